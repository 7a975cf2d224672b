/*
 * Reloads the order by id, applies a payment discount percentage to its lines through the totals
 * helper, then shows the discount and total on screen. Both steps work on the same loaded order
 * object, and nothing happens if the reload finds no order.
 */
package com.evvitor.mobilepos.adapter

import android.widget.TextView
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun applyCashDiscount(
    orderRepo: OrderRepository,
    currentOrder: Order,
    totals: Totals,
    cashDiscountPercentage: Double,
    cashButtons: CashViewItemsAdapter,
    cashDiscount: TextView
) {
    val fullOrder = orderRepo.getOrder(currentOrder.id)
    if (fullOrder != null) {
        totals.applyPayDiscountToLines(
            fullOrder.order!!,
            fullOrder.itemList!!,
            cashDiscountPercentage
        )

        // The display step runs on the main dispatcher because it writes to views.
        GlobalScope.launch(Dispatchers.Main) {
            showCashDiscount(cashButtons, fullOrder, cashDiscount)
        }
    }
}
