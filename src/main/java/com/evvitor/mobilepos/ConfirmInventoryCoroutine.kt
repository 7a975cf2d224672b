/*
 * Shows an inventory confirmation dialog for a product and, once the dialog invokes its callback,
 * adds the requested quantity to the order on an IO-dispatched coroutine. Inside that coroutine
 * the steps run in order: add the order line, recalculate totals, play the success sound, then
 * push the order only when the sync_open_orders setting equals the string "true".
 */
package com.evvitor.mobilepos

import android.content.Context

import com.evvitor.mobilepos.adapter.ProductAdapter
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ConfirmInventoryCoroutine(private val context: Context, private val orderlineRepo: OrderlineRepository, private val product: Product, private val order: Order, private val requestedQty: Double, private val orderRepo: OrderRepository, private val deviceManager: DeviceManager) {

    fun start() {
        val confirmInventoryDialog = ProductAdapter(context).confirmInventoryDialog {
            GlobalScope.launch(Dispatchers.IO) {
                orderlineRepo.addOrderItem(
                    product,
                    order,
                    requestedQty
                )
                // Totals are recalculated after the line is added so they include the new
                // quantity.
                orderRepo.recalcCurrentTotals()
                deviceManager.playSuccessSound()
                val openOrdersEnabled = SettingRepository.getExisting().getSetting("sync_open_orders")
                if (openOrdersEnabled == "true") {
                    OpenorderService.instance.sendPush(order, context)
                }
            }
        }
        confirmInventoryDialog.show()
    }
}
