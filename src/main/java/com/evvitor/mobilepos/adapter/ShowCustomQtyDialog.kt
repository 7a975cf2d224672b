/*
 * Extension on ProductAdapter that builds the custom quantity dialog from the product, its
 * inventory, tier prices and both repositories, then shows it at once.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.Tierprice
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository

internal fun ProductAdapter.showCustomQtyDialog(
    product: Product,
    orderRepo: OrderRepository,
    productInventory: Inventory?,
    lineRepo: OrderlineRepository,
    tierPrices: List<Tierprice>,
) {
    // The built dialog is not kept, so the caller gets no handle to it.
    enterCustomQtyDialog(product, orderRepo, productInventory, lineRepo, tierPrices).show()
}
