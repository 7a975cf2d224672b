/*
 * Saves a gift card payment row for an order without contacting any card service. The card number
 * goes into auth_code, and the amount fills both total_paid and amount.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository

suspend fun addGiftCardPayment(
    orderpaymentRepo: OrderpaymentRepository,
    order: Order,
    giftCardNo: String,
    eftAmount: Double,
    isReturn: Boolean
) {

    val orderpayment = orderpaymentRepo.createPayment(order, "gc", "Gift card")
    orderpayment.auth_code = giftCardNo
    orderpayment.total_paid = eftAmount
    orderpayment.amount = eftAmount

    // Returns are marked only by the is_refund flag, and the amount is stored as passed.
    if (isReturn) {
        orderpayment.setAdditional("is_refund","true")
    }

    // insert into table
    orderpaymentRepo.insert(orderpayment)
}
