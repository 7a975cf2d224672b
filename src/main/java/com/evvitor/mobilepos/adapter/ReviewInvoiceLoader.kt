/*
 * Collects the order customer's invoices for the review adapter: it sums the open balance, drops
 * invoices already linked to the order, and hands both back to the adapter on the main thread.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.db.entity.Invoice
import com.evvitor.mobilepos.network.Loader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ReviewInvoiceLoader(private val adapter: ReviewAdapter, private val context: Context, private val holder: RecyclerView.ViewHolder) {
    fun load() {
        val service = Loader.existing.service
        val invoices = service.loadInvoices(adapter.order.customer_guid!!)
        val pendingInvoices: ArrayList<Invoice> = ArrayList()
        var balance = 0.0

        // The first entry is an empty invoice
        pendingInvoices.add(Invoice())
        // Linked ids are stored as one comma-separated string, so ids are compared as text; an id
        // of 12 matches only an exact "12" entry.
        val alreadyLinked = adapter.order.getAdditional("invoice_ids").split(",")
        for (i in 0 until invoices.length()) {
            val invoice = Invoice()
            val obj = invoices.getJSONObject(i)
            val parsed = invoice.fromJSON(obj)
            // The balance counts every invoice, linked or not; a total of 100.0 with 40.0 paid
            // adds 60.0.
            balance += parsed.total - parsed.amount_paid
            if (!alreadyLinked.contains(parsed.id.toString())) {
                pendingInvoices.add(parsed)
            }
        }

        GlobalScope.launch(Dispatchers.Main) {
            adapter.assignInvoiceFromBalance(context, pendingInvoices, holder, balance)
        }
    }
}
