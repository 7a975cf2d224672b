/*
 * Records a cash payment for the current order, then opens the drawer for the chosen method.
 * Before that, if the card method reports EBT tax free, the EBT tax is reset on the order. Only
 * when this changes the total are the order's total and additional copied over and the adapter's
 * due and charge refreshed.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import kotlin.jvm.internal.Ref

internal suspend fun payCash(orderRepo: OrderRepository, adapter: PaymentmethodAdapter, orderpaymentRepo: OrderpaymentRepository, amount: Ref.DoubleRef, isRefund: Boolean, paymentMethod: PaymentMethod) {
    val ccMethod = PaymentMethodRepository.existing.getMethodFromCache("cc")!!
    val order = OrderRepository.existing.getCurrentOrder()

    //if ebt tax free remove ebt tax from order
    if (ccMethod.isEbtTaxFree()) {
        val newData = orderRepo.resetEbtTax(order, true)!!
        if (!Utils().moneyEqual(order.total, newData.order!!.total)) {
            order.total = newData.order!!.total
            order.additional = newData.order!!.additional
            adapter.setTotalDue(order)
            // The charge is set from the total due, so the total due must be refreshed first.
            adapter.setCharge(adapter.totalDue)
        }
    }

    // The amount is read from the ref's element when the payment is created.
    orderpaymentRepo!!.createOrAddCashPayment(order,
        amount.element, false, isRefund)

    adapter.openDrawer(paymentMethod)
}
