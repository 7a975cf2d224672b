/*
 * Starts assigning an invoice to the order's customer against a balance, or alerts with the
 * customer's name when there are no invoices.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Invoice

import java.util.ArrayList

internal fun ReviewAdapter.assignInvoiceFromBalance(
    context: Context,
    invoices: ArrayList<Invoice>,
    holder: RecyclerView.ViewHolder,
    balance: Double,
) {
    if(invoices.isEmpty()) {
        (Utils()).showAlert( context,"Error",
            "No invoices for customer '${order.customer_name}'")
    } else {
        // A new dialog is built and shown on each call.
        assignInvoiceDialog(context, invoices, holder.itemView, balance).show()
    }
}
