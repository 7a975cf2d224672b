/*
 * Recalculates the order with a card processing fee and, if the total changed, pushes the new
 * total into the adapter's due and charge amounts and into the order itself.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import kotlin.jvm.internal.Ref

fun PaymentmethodAdapter.ccProcessFee(order: Order, paymentMethod : PaymentMethod, blockExecution : Ref.BooleanRef){
    val dueAndOrder = OrderpaymentRepository.getExisting()
        .ccProcessFee(order, paymentMethod)

    if (!Utils().moneyEqual(dueAndOrder.total, order.total)) {
        setTotalDue(dueAndOrder)
        setCharge(totalDue)
        order.total = dueAndOrder.total

    }
    // Cleared on every path, including when the totals already match.
    blockExecution.element = false
}
