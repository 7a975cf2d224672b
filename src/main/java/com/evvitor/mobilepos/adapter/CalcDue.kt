/*
 * Returns what is still owed on an order: its total minus the recorded payments, never below zero.
 * For example, a total of 10.0 with 12.0 paid gives 0.0.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository

fun PaymentmethodAdapter.calcDue(orderpaymentRepo: OrderpaymentRepository, order: Order): Double {
    val paidAmount = orderpaymentRepo.totalPaid(order.id)
    return if (order.total> paidAmount) order.total - paidAmount else 0.0
}
