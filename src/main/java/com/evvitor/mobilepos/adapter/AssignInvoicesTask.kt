/*
 * Loads each invoice with a nonzero id into the adapter's cart, picking the loadCartFromInvoice
 * arguments by how much is already paid, then refreshes the paid-invoice display on the main
 * thread.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import com.evvitor.mobilepos.db.entity.Invoice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class AssignInvoicesTask(
    private val invoicesArray: ArrayList<Invoice>,
    private val adapter: ReviewAdapter,
    private val itemView: View,
) {
    fun invoke() {
        invoicesArray.forEach {
            invoice ->
            if (invoice.id == 0) return@forEach
            val paid = invoice.amount_paid > 0.0
            when {
                !paid -> adapter.loadCartFromInvoice(invoice, null, .0, invoice.total)

                // A total near zero with money already paid passes -1.0 and the paid amount
                // instead, which also keeps the division in the else branch away from a near-zero
                // total.
                abs(invoice.total) < 0.01 && invoice.amount_paid > 0.01 ->
                    adapter.loadCartFromInvoice(invoice, -1.0, invoice.amount_paid, .0)

                else -> {
                    // Example: total 100 and paid 40 give 0.6 here and 60 as the last argument.
                    val discount = (invoice.total - invoice.amount_paid) / invoice.total
                    adapter.loadCartFromInvoice(
                        invoice,
                        discount,
                        .0,
                        invoice.total - invoice.amount_paid,
                    )
                }
            }
        }

        GlobalScope.launch(Dispatchers.Main) {
            adapter.displayPaidInvoiceData(itemView)
        }
    }
}
