/*
 * Adds one unit of the product to the current order, with optional custom price and reload number,
 * then recalculates the order totals.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository

fun giftcardReloadOrder(orderlineRepo: OrderlineRepository,
                        product: Product,
                        orderRepo: OrderRepository,
                        customPrice: Double?,
                        reloadGcNo: String?) {
    orderlineRepo.addOrderItem(product,
        orderRepo.currentOrder,
        1.0,
        customPrice,
        "",
        null,
        reloadGcNo)
    // Without this step, the order totals would not include the new line.
    orderRepo.recalcCurrentTotals()
}
