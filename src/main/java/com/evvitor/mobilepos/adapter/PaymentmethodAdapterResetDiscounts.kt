/*
 * Clears the pay discount from each line of the current order using a new, empty discount adapter,
 * then recalculates the order totals from its lines.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.repo.OrderRepository

internal suspend fun resetDiscountItems(paymentmethodAdapter: PaymentmethodAdapter, orderRepo: OrderRepository) {
    val discountAdapter = DiscountItemsAdapter(paymentmethodAdapter.context, ArrayList())
    var fullOrder = orderRepo.getOrder(orderRepo.getCurrentOrder().id)!!

    for (item in fullOrder.itemList ?: emptyList())
        discountAdapter.resetPayDiscount(fullOrder.order!!, item)

    orderRepo.recalcTotals(fullOrder.order!!, fullOrder.itemList!!)
}
