/*
 * Recomputes the order's pay discount across its lines, then shows the discount and the total in
 * the given TextView on the main dispatcher.
 */
package com.evvitor.mobilepos.adapter

import android.widget.TextView

import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun updateCashDiscount(
    orderRepo: OrderRepository, order: Order, totals: Totals,
    gcDiscountPercentage: Double, cashDiscount: TextView
) {
    // calculate pay discount
    val fullOrder = orderRepo.getOrder(order.id)
    // The !! operators throw if the order, its order record or its item list is missing.
    val fullOrderOrder = fullOrder!!.order!!
    val itemList = fullOrder!!.itemList!!
    // The text below reads pay_discount and total from this same order object.
    totals.applyPayDiscountToLines(fullOrderOrder, itemList, gcDiscountPercentage)

    // update disscount text
    GlobalScope.launch(Dispatchers.Main) {
        // A null pay_discount is shown as 0.0.
        cashDiscount.text = "CASH DISCOUNT: ${Utils().formatMoney(fullOrder.order!!.pay_discount?:0.0)}\nTOTAL: ${Utils().formatMoney(fullOrder.order!!.total)}"
    }


}
