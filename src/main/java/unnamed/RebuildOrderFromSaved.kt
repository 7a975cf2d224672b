package unnamed

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineModifierRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService

/**
 * Loads the lines of a saved order (with their modifiers) into the current cart order.
 * Products that no longer exist are skipped and reported in a single alert.
 */
internal fun rebuildOrderFromSaved(
    allItems: List<com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers>,
    orderRepo: OrderRepository,
    orderlineRepo: OrderlineRepository,
    order: Order,
    modifierRepo: ModifierRepository,
    orderlineModifierRepo: OrderlineModifierRepository,
    adapter: OrderViewAdapter,
) {
    // Collects one line per missing product or modifier. The alert after the loop appears only if this is
    // non-empty, so all skipped items are reported together.
    var errMsg = ""
    var item: com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers
    var product: com.evvitor.mobilepos.db.entity.Product
    val iterator: Iterator<com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers> = allItems.iterator()
    while (iterator.hasNext()) {
        item = iterator.next()
        // Employee, location and shift are assigned on every pass, before that pass adds its line.
        orderRepo.assignOrderEmployee()
        orderRepo.assignOrderLocationAndShift()

        val foundProduct = ProductRepository.existing.getById(item.item!!.product_id)
        product = when {
            foundProduct == null -> {
                val sb = StringBuilder()
                sb.append(errMsg)
                sb.append("Product ")
                sb.append(item.item!!.name)
                sb.append(" was deleted. Failed to load it into the cart.\n")
                errMsg = sb.toString()
                // Skips this saved line and its modifiers. The other lines still load.
                continue
            }
            else -> foundProduct
        }
        // Custom-price products keep the saved price. Other products are added without a price, so
        // the repository supplies it.
        val newItemId = if (product.enable_custom_price == true) {
            orderlineRepo.addOrderItem(product, order, item.item!!.qty, item.item!!.price)
        } else {
            orderlineRepo.addOrderItem(product, order, item.item!!.qty)
        }

        if (item.modifierList!!.isNotEmpty()) {
            val modifierIterator: Iterator<com.evvitor.mobilepos.db.entity.SavedorderlineModifier> = item.modifierList!!.iterator()
            while (modifierIterator.hasNext()) {
                val savedModifier = modifierIterator.next()
                // A saved modifier that no longer exists is skipped and reported with the other
                // missing items.
                val rawMod = modifierRepo.getById(savedModifier.modifier_id).firstOrNull()
                if (rawMod == null) {
                    errMsg += "Modifier " + savedModifier.modifier_id + " of " + item.item!!.name +
                        " was deleted. Failed to load it into the cart.\n"
                    continue
                }
                orderlineModifierRepo.addModifier(order, newItemId, product, rawMod)
            }
        }
        // The line is reloaded after its modifiers are added, so calcItem sees them.
        val newItem = orderlineRepo.getById(newItemId.toInt()).first()
        orderlineRepo.calcItem(order, newItem.item!!, newItem.modifierList!!)
    }

    // Totals are recalculated once, after all lines are in. The push runs only when the setting is
    // exactly "true".
    orderRepo.recalcCurrentTotals()
    if (SettingRepository.existing.getSetting("sync_open_orders") == "true") {
        OpenorderService.instance.sendPush(order, adapter.mContext)
    }
    if (errMsg.length > 0) {
        Utils().showAlert(adapter.context, "Error", errMsg)
    }
}
