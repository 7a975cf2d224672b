/*
 * Picks either the custom quantity dialog or the custom price dialog for a product and shows it at
 * once; only the price dialog receives requestedQty.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.Tierprice
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository

internal fun ProductAdapter.showCustomQtyOrPriceDialog(
    productInventory: Inventory?,
    product: Product,
    orderRepo: OrderRepository,
    lineRepo: OrderlineRepository,
    tierPrices: List<Tierprice>,
    requestedQty: Double,
) {
    // A zero quantity increment always asks for a custom quantity.
    if (productInventory != null) {
        // With no inventory record this check is skipped and the product flag alone decides.
        if (productInventory.qty_increment == 0.0) {
            enterCustomQtyDialog(product, orderRepo, productInventory, lineRepo, tierPrices).show()
            return
        }
    }

    // A null flag counts as disabled here, so it also opens the price dialog.
    if (product.enable_custom_qty != true) {
        enterCustomPriceDialog(product, orderRepo, requestedQty, lineRepo).show()

    }
    else {
        enterCustomQtyDialog(product, orderRepo, productInventory, lineRepo, tierPrices).show()

    }
}
