/*
 * Calls show on what the adapter's confirmClearCart returns.
 */
package com.evvitor.mobilepos.adapter

internal class ShowClearCartConfirm(private val adapter: PaymentmethodAdapter) {
    suspend fun execute() {
        adapter.confirmClearCart().show()
    }
}
