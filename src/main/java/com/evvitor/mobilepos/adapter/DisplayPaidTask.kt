/*
 * Refreshes the adapter's paid-invoice display on the calling thread, not through a coroutine.
 */
package com.evvitor.mobilepos.adapter

import android.view.View

internal class DisplayPaidTask(
    private val adapter: ReviewAdapter,
    private val itemView: View,
) {
    fun invoke() {
        adapter.displayPaidInvoiceData(itemView)
    }
}
