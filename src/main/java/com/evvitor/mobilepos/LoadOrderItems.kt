/*
 * Copies each saved order line and its modifiers into the given order as a new line, then
 * recalculates that line and the order totals.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineModifierRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.ProductRepository

suspend fun loadOrderItems(
    items: List<SavedorderlineAndModifiers>,
    orderRepo: OrderRepository,
    productRepo: ProductRepository,
    orderlineRepo: OrderlineRepository,
    order: Order,
    modifierRepo: ModifierRepository,
    orderlineModifierRepo: OrderlineModifierRepository
) {
    items.forEach { it ->
        orderRepo.assignOrderEmployee()
        orderRepo.assignOrderLocationAndShift()
        // Throws a null-pointer exception if the saved line's product can no longer be found.
        val product = productRepo.getById(it.item!!.product_id)!!
        // The saved quantity carries over, and the returned id links the modifiers and the reload
        // below.
        val newItemId = orderlineRepo.addOrderItem(product, order, it.item!!.qty)
        if (it.modifierList!!.isNotEmpty()) {
            it.modifierList!!.forEach { m ->
                val mod = modifierRepo.getById(m.modifier_id).first()
                orderlineModifierRepo.addModifier(order, newItemId, product, mod)
            }
        }
        // Reload the new line with its modifiers to recalculate it
        val newItem = orderlineRepo.getById(newItemId.toInt()).first()
        orderlineRepo.calcItem(order, newItem.item!!, newItem.modifierList!!)
        // Totals are recalculated after every item rather than once at the end.
        orderRepo.recalcCurrentTotals()
    }
}
