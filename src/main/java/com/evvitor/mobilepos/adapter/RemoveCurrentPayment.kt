/*
 * Deletes the current order's payment for a method code. When a cash discount is in force, it
 * removes the pay discount from every line and recalculates totals without refreshing the display.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository

fun PaymentmethodAdapter.removeCurrentPayment(paymentmethodRepo : PaymentMethodRepository, paymentMethodCode: String, repo : OrderpaymentRepository, orderpaymentRepo : OrderpaymentRepository, cashDiscountPercentage: Double, orderRepo : OrderRepository){
    val paymentMethod = paymentmethodRepo.getByCode(paymentMethodCode)
    val payment = repo.getCurrentOrderPayment(paymentMethodCode)
    val order: Order = OrderRepository.getExisting().currentOrder
    // A missing payment skips deletion, but the discount reset below still runs.
    payment?.let {
        repo.delete(it)
        if(paymentMethod?.getParam("allow_overpayment") == "true") {
            orderpaymentRepo.calcChange(order)
        }

    }
    if (cashDiscountPercentage > 0) {
        // An adapter with an empty list is enough here, as only its reset method is called.
        val discountAdapter = DiscountItemsAdapter(context, ArrayList())
        var finalOrder = orderRepo.getOrder(order.id)
        finalOrder!!.order!!.apply {
            finalOrder?.itemList?.forEach {

                discountAdapter.resetPayDiscount(this, it)
            }
            orderRepo.recalcTotalsWithoutDisplay(this, finalOrder.itemList!!)
        }
    }
}
