/*
 * Charges cash for whatever is still unpaid on the current order, opens the drawer and may submit
 * the order. When the cached cc method marks EBT as tax-free, the EBT tax is reset first. If that
 * changes the total, the new total and additional amount are copied onto the current order and the
 * due and charge displays are refreshed.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository

@Suppress("unused")
internal suspend fun PaymentmethodAdapter.cashPaymentAction(orderRepo: OrderRepository, repo: OrderpaymentRepository,
        isRefund: Boolean, paymentMethod: PaymentMethod) {

    val ccMethod = PaymentMethodRepository.existing.getMethodFromCache("cc")
    if (ccMethod?.getParam("ebt_taxfree") == "true" || ccMethod?.getParam("ebt_taxfree") == "ebt_taxfree") {
        val order = OrderRepository.existing.currentOrder
        val newData = orderRepo.resetEbtTax(order, true)
        if(!Utils().moneyEqual(order.total, newData!!.order!!.total)) {
            order.total = newData.order!!.total
            order.additional = newData.order!!.additional
            setTotalDue(order)
            setCharge(totalDue)
        }
    }
    val order = OrderRepository.getInstance(context)!!.currentOrder
    val totalPaid = repo.totalPaid(order.id)

    var chargeAmount = order.total - totalPaid
    // For example, total 10.00 with 4.00 paid charges 6.00, and a refund total of -5.00 with
    // nothing paid charges -5.00. A fully paid order charges nothing and opens no drawer.
    if ((chargeAmount > 0) || (order.total < 0 && chargeAmount < 0)) {
        repo.createOrAddCashPayment(order, chargeAmount, false, isRefund)
        openDrawer(paymentMethod)

        val validation = Validation()
        // The order is submitted only when the autosubmit param is "true" and the order's payments
        // validate.
        if(paymentMethod.getParam("autosubmit") == "true") {
            if (validation.validateOrderPayments(order).result) {
                (context as MainActivity).submitOrderLocked()
            }
        }
    }
}
