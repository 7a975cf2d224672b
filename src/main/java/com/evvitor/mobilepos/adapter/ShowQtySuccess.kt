/*
 * Shows the given quantity text in a success dialog titled Qty.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils

internal suspend fun showQtySuccess(adapter: ProductAdapter, displayText: String) {
    Utils().showSuccess(adapter.mContext, "Qty", displayText)
}
