/*
 * Deletes every line of the current order, but only after that order's payments pass validation;
 * otherwise the adapter shows the validation message and nothing changes.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.repo.LogRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository

internal class ClearOrderItems(private val adapter: CartAdapter) {
    operator fun invoke() {
        val order = OrderRepository.existing.getCurrentOrder()
        val validatePayments = OrderpaymentRepository.existing.getOrderPaymentsForValidation(order)
        if (!validatePayments.result) {
            adapter.refreshViewOnErr(validatePayments.message)
            return
        }

        // The logged total comes from the order read before deletion, and totals are recalculated
        // after the delete so they match the emptied order.
        LogRepository.existing.addLog("cart_clear", "order", order.id, "Total: ${order.total}")
        OrderlineRepository.existing.deleteByOrderId(order.id)
        OrderRepository.existing.recalcCurrentTotals()
    }
}
