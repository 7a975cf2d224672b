/*
 * Looks up inventory rows for a product list at the current location's warehouse, then hands them
 * and the list to the adapter. The query runs on the calling thread, and the adapter is changed
 * and redrawn on the main thread.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun loadInventories(
    products: List<Product>,
    self: ProductAdapter,
    isSearch: Boolean,
    adapter: ProductAdapter,
) {
    val inventoryRepository = InventoryRepository.existing
    var productIds = products.map { it.id }
    // Only the first 500 products are looked up
    if(productIds.size >= 500){
        // For example, with 730 products only the first 500 ids are queried, so later products get
        // no inventory entry.
        productIds = productIds.subList(0, 500)
    }
    val currentLocation = LocationRepository.existing.getCurrentLocation()
    // Falls back to the location's own id; with no current location the `!!` below throws.
    val warehouseId = currentLocation?.warehouse_id
        ?:  currentLocation?.id
    val inven = inventoryRepository.getInventories(productIds, warehouseId!!)

    GlobalScope.launch(Dispatchers.Main) {
        inven.forEach {
            self.inventories[it.product_id] = it
        }

        if (!isSearch) {
            // The caller must pass an ArrayList, or this cast fails.
            self.products = products as ArrayList<Product>
        } else self.searchProducts = products as ArrayList<Product>
        adapter.notifyDataSetChanged()
    }
}
