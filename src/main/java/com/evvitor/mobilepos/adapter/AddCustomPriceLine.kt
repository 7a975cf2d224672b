/*
 * Adds an order line for the product to the current order, using the requested quantity, the
 * optional custom price and the text of the name field, then recalculates totals and may push the
 * order.
 */
package com.evvitor.mobilepos.adapter

import android.widget.EditText

import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService

internal suspend fun addCustomPriceLine(
    lineRepo: OrderlineRepository,
    product: Product,
    orderRepo: OrderRepository,
    requestedQty: Double,
    customPrice: Double?,
    productName: EditText,
    adapter: ProductAdapter
) {
    lineRepo.addOrderItem(product, orderRepo.currentOrder, requestedQty, customPrice, productName.text.toString())
    // Runs before the sync check, so a push only happens after the totals have been recalculated.
    orderRepo.recalcCurrentTotals()
    // Push the updated order when open-order syncing is enabled
    if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
        val order = OrderRepository.getExisting().currentOrder
        OpenorderService.instance!!.sendPush(order, adapter.mContext)
    }
}
