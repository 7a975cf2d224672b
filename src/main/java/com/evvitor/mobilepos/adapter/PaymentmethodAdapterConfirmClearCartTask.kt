/*
 * Clears the current order only when its payment check passes. It logs the old total, deletes the
 * order's lines, attaches a newly created customer, resets the order's additional data to "{}" and
 * recalculates totals, all through the shared repository singletons.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.LogRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository

internal class PaymentmethodAdapterConfirmClearCartTask(
    private val adapter: PaymentmethodAdapter,
) {
    suspend operator fun invoke() {
        val order = OrderRepository.existing.getCurrentOrder()
        // A cart that already has payments must not be cleared
        val cartValidation = OrderpaymentRepository.existing.getOrderPaymentsForValidation(order)
        if (!cartValidation.result) {
            Utils().showAlert(
                adapter.context,
                "Error",
                "Can't clear cart with payments.",
            )
            // Returning here leaves the order, its lines and its customer unchanged.
            return
        }

        val logRepo = LogRepository.existing
        // Logged before anything changes, so the recorded total is the order's total before
        // clearing.
        logRepo.addLog("cart_clear", "order", order.id, "Total: " + order.total)
        OrderlineRepository.existing.deleteByOrderId(order.id)
        val customer = CustomerRepository.existing.createNew()
        CustomerRepository.existing.updateCustomer(
            order,
            customer,
            emptyList(),
        )
        order.additional = "{}"
        OrderRepository.existing.updateOrderAdditional(order)
        // Runs after the lines are deleted and the order is updated, so the recomputed totals no
        // longer count the deleted lines.
        OrderRepository.existing.recalcCurrentTotals()
    }
}
