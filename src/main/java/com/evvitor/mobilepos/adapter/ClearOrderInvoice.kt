/*
 * Unlinks the order from its invoice and redraws the row's paid-invoice display.
 */
package com.evvitor.mobilepos.adapter

import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.db.repo.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun ReviewAdapter.clearOrderInvoice( holder: RecyclerView.ViewHolder) {
        // Cleared in memory first so the repository receives that same null.
        order.invoice_id = null
        (OrderRepository.existing).updateInvoiceId( order.id, order.invoice_id)
        GlobalScope.launch(Dispatchers.Main) {
            displayPaidInvoice(holder)
        }
}
