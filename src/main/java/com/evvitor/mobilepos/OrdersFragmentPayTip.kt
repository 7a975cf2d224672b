/*
 * Runs a "tip" payout of 0.0 through the fragment and shows a success message only when
 * processPayout reports success.
 */
package com.evvitor.mobilepos

import android.content.Context

internal suspend fun payTip(ordersFragment: OrdersFragment, context: Context) {
    val payoutSuccess = ordersFragment.processPayout("tip", 0.0, "Tip payout")
    if (payoutSuccess) {
        ordersFragment.utils.showSuccess(context, "Success", "Payout processed")
    }
}
