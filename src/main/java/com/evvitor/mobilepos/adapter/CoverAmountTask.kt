/*
 * Spreads the given amount over the invoices from last to first, loading each into the adapter's
 * cart until the amount runs out, then refreshes the paid-invoice display on the main thread.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import com.evvitor.mobilepos.db.entity.Invoice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class CoverAmountTask(
    private val amount: Double?,
    private val invoicesArray: ArrayList<Invoice>,
    private val adapter: ReviewAdapter,
    private val itemView: View,
) {
    fun invoke() {
        var money = amount
        for (invoice in invoicesArray.reversed()) {
            if (invoice.id == 0) continue
            val remainingAmount = invoice.total - invoice.amount_paid

            // The amount must be non-null or this throws; an invoice whose remainder is below the
            // money left is loaded for its whole remainder.
            if (remainingAmount < money!!) {
                if (invoice.amount_paid > 0.0) {
                    val discount = remainingAmount / invoice.total
                    adapter.loadCartFromInvoice(invoice, discount, .0, remainingAmount)
                } else {
                    adapter.loadCartFromInvoice(invoice, null, .0, remainingAmount)
                }
                money -= remainingAmount
            } else {
                // Example: money 150, remainders 100 then 80 (total 80): the first takes 100,
                // leaving 50; the second gets 50/80 = 0.625 and 50, and the loop stops.
                val discount = money / invoice.total
                adapter.loadCartFromInvoice(invoice, discount, .0, money)
                break
            }
        }

        GlobalScope.launch(Dispatchers.Main) {
            adapter.displayPaidInvoiceData(itemView)
        }
    }
}
