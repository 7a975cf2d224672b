/*
 * Handles a quantity tap on a cart row. On a modifier row it adds one to that modifier and saves
 * it. It then recalculates the item and the order totals, and pushes the order when open-order
 * sync is on. Any other row toggles which orderline is current.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineModifierRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService

fun CartAdapter.onCartItemQtyChanged(gridItem: CartAdapter.gridItem, cartItem: Orderline) {

    val r = OrderlineRepository.existing
    val mr = OrderlineModifierRepository.existing
    val or = OrderRepository.existing

    if (gridItem.modifier != null) {
        val theModifier = gridItem.modifier!!
        theModifier.qty += 1
        mr.update(gridItem.modifier)

        // The item is recalculated with the line's modifier list, which now carries the new
        // quantity.
        r.calcItem(this.order, gridItem.orderitem.item!!, gridItem.orderitem.modifierList ?: emptyList())
        or.recalcCurrentTotals()
        // Only the exact string "true" turns on the push; null or any other value skips it.
        if (SettingRepository.existing.getSetting("sync_open_orders") == "true") {
            OpenorderService.instance!!.sendPush(
                OrderRepository.existing.getCurrentOrder(),
                mContext
            )
        }

    } else if (cartItem.selected == true) {
        // Tapping the already selected line clears the current orderline; otherwise the tapped
        // line becomes current.
        r.resetCurrentOrderline()
    }else {
        r.updateCurrentOrderline(cartItem)
    }
}
