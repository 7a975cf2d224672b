/*
 * Builds a product's stock summary: one "location: qty" line per inventory row, plus the
 * description when the allow_show_description setting is "true". The text is then handed to
 * showQtySuccess in a new coroutine on the main dispatcher.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun loadQtyDisplay(product: Product, adapter: ProductAdapter) {
    // The !! means a warehouse missing from the location cache throws here instead of being
    // skipped.
    val displayInfo = InventoryRepository.existing.getInventories(product.id).map { i ->
        LocationRepository.existing.getLocationFromCache(i.warehouse_id)!!.name + ": " + i.qty.toString()
    }
    var displayText = displayInfo.joinToString("\n")

    if (SettingRepository.existing.getSetting("allow_show_description") == "true") {
        displayText = "$displayText\n${product.description.toString()}"
    }
    GlobalScope.launch(Dispatchers.Main) { showQtySuccess(adapter, displayText) }
}
