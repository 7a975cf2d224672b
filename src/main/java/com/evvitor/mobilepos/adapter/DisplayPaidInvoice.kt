/*
 * Passes the holder's item view to the paid-invoice display.
 */
package com.evvitor.mobilepos.adapter

import androidx.recyclerview.widget.RecyclerView

internal fun ReviewAdapter.displayPaidInvoice(holder: RecyclerView.ViewHolder) {
    displayPaidInvoiceData(holder.itemView)
}
