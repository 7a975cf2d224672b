/*
 * Applies a cash discount percentage to the lines of the stored copy of the order through Totals.
 * It then shows the resulting discount and total in the given TextView on the main dispatcher.
 */
package com.evvitor.mobilepos.adapter

import android.widget.TextView

import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun PaymentmethodAdapter.applyCashDiscount(
    orderRepo: OrderRepository,
    order: Order,
    totals: Totals,
    cashDiscountPercentage: Double,
    cashDiscount: TextView){

    val orderObj = orderRepo.getOrder(order.id)!!
    totals.applyPayDiscountToLines(orderObj.order!!, orderObj.itemList!!, cashDiscountPercentage)
    // The view is only written from a coroutine on the main dispatcher, not from the calling
    // thread.
    GlobalScope.launch (Dispatchers.Main) {
        showCashDiscount(cashDiscount, orderObj)
    }
}
