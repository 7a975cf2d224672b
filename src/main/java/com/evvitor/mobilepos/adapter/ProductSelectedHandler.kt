/*
 * Reacts to a product pick by adding it to the current order in a background coroutine. The
 * quantity lives in a Ref shared with the caller, so any change made before the coroutine reads it
 * is used.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.ProductWithInventory
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ProductSelectedHandler(
    private val lineRepo: OrderlineRepository,
    private val orderRepo: OrderRepository,
    private val requestedQty: Ref.DoubleRef,
) : (ProductWithInventory?) -> Unit {
    override fun invoke(selectedProduct: ProductWithInventory?) {
        // A null pick adds nothing and starts no coroutine.
        if (selectedProduct == null) return
        // IO keeps the order-line insert and the totals recalculation off the UI thread.
        GlobalScope.launch(Dispatchers.IO) {
            addOrderItemAndRecalc(lineRepo, selectedProduct, orderRepo, requestedQty)
        }
    }
}
