package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService

/**
 * Sets a line's qty and recalculates the line and the order totals. It also updates a service
 * charge child line and may push the order.
 */
suspend fun CartAdapter.applyCustomQty(
    gi: CartAdapter.gridItem,
    qty: Double,
    productRepo: ProductRepository,
    lineRepo: OrderlineRepository,
    orderRepo: OrderRepository
) {
    // update parent qty
    gi.orderitem.item!!.qty = qty
    productRepo.getById(gi.orderitem.item!!.product_id)
    // The qty must be written first, since the qty change and calcItem read it from the item.
    lineRepo.applyQtyChange(order, gi.orderitem.item!!)
    // recalc the line with its modifiers
    lineRepo.calcItem(order, gi.orderitem.item!!, gi.orderitem.modifierList ?: emptyList())
    // update order totals
    orderRepo.recalcCurrentTotals()
    val settingRepo = SettingRepository.getExisting()
    // a service charge line is a child of the changed line and follows its qty
    if(settingRepo.getSetting("service_charge")=="true")
    {
        // Only the first line whose parent_id matches is updated; any other children keep their
        // old qty.
        val feeItem = gridItems.firstOrNull { it.orderitem.item!!.parent_id == gi.orderitem.item!!.id }
        if (feeItem != null) {
            feeItem.orderitem.item!!.qty = qty
            lineRepo.calcItem(order, feeItem.orderitem.item!!, listOf())
            // The totals are recalculated again because the fee line changed after the first
            // recalc.
            orderRepo.recalcCurrentTotals()
        }
    }
    // The push comes after every recalc, so the sent order carries final totals; any value other
    // than "true" skips it.
    if(settingRepo.getSetting("sync_open_orders")=="true") {
        // push the updated order
    OpenorderService.instance.sendPush(
        order,
        mContext
    )
    }
}
