package com.evvitor.mobilepos.db.entity

/**
 * A product row with the inventory rows whose product_id is its id.
 */
class ProductWithInventory {
    var product: Product? = null
    var inventories: List<Inventory>? = null
}
