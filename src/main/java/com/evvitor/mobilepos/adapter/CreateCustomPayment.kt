/*
 * Records a payment of the adapter's totalDue against the current order using the given method
 * code. When that method's "taxfree" parameter is "true", the order is first switched to the
 * taxfree type and its totals are recalculated.
 */
package com.evvitor.mobilepos.adapter

import android.widget.EditText

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository

fun PaymentmethodAdapter.createCustomPayment(
    paymentmethodRepo: PaymentMethodRepository,
    paymentMethodCode: String,
    order: Order,
    orderpaymentRepo: OrderpaymentRepository,
    orderRepo: OrderRepository,
    isRefund: Boolean,
    checkNoElem: EditText?
){
    //apply taxfree when the payment method is marked taxfree
    val paymentMethod = paymentmethodRepo.getByCode(paymentMethodCode)
    if (paymentMethod?.getParam("taxfree") == "true") {
        val orderRepository = OrderRepository.existing

        order.order_type = "taxfree"
        orderRepository.updateOrderType(order.id, "taxfree")
        val newData = orderRepository.reloadAndRecalcTotalsAndItems(order)

        // The due amount and charge are reset only when the recalculated total differs under
        // moneyEqual, so the payment below uses the updated totalDue.
        if (!Utils().moneyEqual(order.total, newData!!.order!!.total)) {
            order.total = newData.order!!.total

            this.setTotalDue(order)
            this.setCharge(totalDue)
        }
    }
    //apply payment
    orderpaymentRepo.createOrAddCustomPayment(paymentMethodCode, orderRepo.currentOrder, totalDue, false, isRefund, checkNoElem?.text?.toString())
}
