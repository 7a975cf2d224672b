/*
 * Calls popAllFragments on the adapter's MainActivity; the cast throws ClassCastException if
 * adapter.context is any other context.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.MainActivity

internal class PaymentmethodAdapterGetChildViewPopTask(
    private val adapter: PaymentmethodAdapter,
) {
    suspend operator fun invoke() {
        val activity = adapter.context as MainActivity
        activity.popAllFragments()
    }
}
