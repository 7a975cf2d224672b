/*
 * Adds the selected product to the current order, then recalculates that order's totals.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.ProductWithInventory
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import kotlin.jvm.internal.Ref

internal fun addOrderItemAndRecalc(
    lineRepo: OrderlineRepository,
    selectedProduct: ProductWithInventory,
    orderRepo: OrderRepository,
    requestedQty: Ref.DoubleRef
) {
    // product!! throws if the wrapper holds no product, and the quantity is read from the shared
    // Ref when this runs.
    lineRepo.addOrderItem(selectedProduct.product!!, orderRepo.currentOrder, requestedQty.element)
    orderRepo.recalcCurrentTotals()
}
