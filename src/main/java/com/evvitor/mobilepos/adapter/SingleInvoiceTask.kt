/*
 * Loads one invoice into the adapter's cart, passing the unpaid fraction and remainder when
 * something is paid, or null and the full total otherwise, then refreshes the paid display on the
 * main thread.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import com.evvitor.mobilepos.db.entity.Invoice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SingleInvoiceTask(
    private val invoice: Invoice,
    private val adapter: ReviewAdapter,
    private val itemView: View,
) {
    fun invoke() {
        if (invoice.amount_paid > 0.0) {
            val discount = (invoice.total - invoice.amount_paid) / invoice.total
            adapter.loadCartFromInvoice(invoice, discount, .0, invoice.total - invoice.amount_paid)
        } else {
            adapter.loadCartFromInvoice(invoice, null, .0, invoice.total)
        }

        GlobalScope.launch(Dispatchers.Main) {
            adapter.displayPaidInvoiceData(itemView)
        }
    }
}
