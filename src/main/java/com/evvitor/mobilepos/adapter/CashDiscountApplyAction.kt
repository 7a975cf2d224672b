/*
 * Applies a cash discount percentage to the lines of the order found by the adapter's current
 * order id. It then writes the resulting pay discount and total into an optional text view from a
 * coroutine on the main dispatcher.
 */
package com.evvitor.mobilepos.adapter

import android.widget.TextView
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("unused")
internal fun PaymentmethodAdapter.applyCashDiscountAction(orderRepo: OrderRepository, totals: Totals,
        cashDiscountPercentage: Double, cashDiscount: TextView?) {
    val orderAndPayments = orderAndPayments
    val orderCopy = orderRepo.getOrder(orderAndPayments!!.order!!.id)!!
    totals.applyPayDiscountToLines(orderCopy.order!!, orderCopy.itemList!!, cashDiscountPercentage)
    GlobalScope.launch(Dispatchers.Main) { //for UI
        // A null pay_discount is shown as zero, and a null cashDiscount view skips the update.
        cashDiscount?.text = "CASH DISCOUNT: ${Utils().formatMoney(orderCopy.order!!.pay_discount ?: 0.00)}\n" +
                "TOTAL: ${Utils().formatMoney(orderCopy.order!!.total)}"
    }
}
