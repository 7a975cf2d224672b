/*
 * Marks the adapter's order as wasted and submits it, but refuses any order that has payments.
 * When the waste-reason settings are non-empty, the spinner must hold a real choice. That choice
 * is saved to the order's additional data before the status changes.
 */
package com.evvitor.mobilepos.adapter

import android.widget.Spinner
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository

internal class WasteOrderTask(private val adapter: CartAdapter, private val wasteReasonsSettings: String?, private val reasonsSpinner : Spinner) {
    operator fun invoke(){
        val hasPayments = OrderpaymentRepository.existing.getOrderPayments(adapter.order).isNotEmpty()
        if( hasPayments ) {
            Utils().showAlert(
                adapter.mContext,
                "Error",
                "Cannot waste order with payments."
            )
            return
        }

        if( !wasteReasonsSettings.isNullOrEmpty() ) {
            // "Select reason" counts as the unselected placeholder. The cast assumes the spinner's
            // items are strings.
            if (reasonsSpinner.selectedItem as String  == "Select reason") {
                Utils().showAlert(
                    adapter.mContext,
                    "Error",
                    "Waste reason selection is mandatory."
                )
                return
            }

            val selectedWasteReason = (reasonsSpinner.selectedItem as String)
            adapter.order.setAdditional("waste_reason", selectedWasteReason)
            OrderRepository.existing.updateOrderAdditional(adapter.order)
        }

        // The status is set on the in-memory order and in the repository before the activity
        // submits the order.
        adapter.order.status = "wasted"
        OrderRepository.existing.updateOrderStatus(adapter.order.id, "wasted")
        (adapter.mContext as MainActivity).submitOrderLocked()
    }
}
