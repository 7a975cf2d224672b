/*
 * Acts as the proceed callback once a quantity is chosen, adding the product to the current order
 * or handing the quantity to a custom handler. When inventory is given, validation can block the
 * add with an alert, let it through on the orders tab, or defer it behind a confirmation dialog.
 * The shared proceed step either opens the custom-price dialog on the main thread or adds the
 * line, recalculates totals, optionally plays a sound and optionally pushes the open order.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QtyProceedHandler(
    private val customProceed: ((Double) -> Unit)?,
    private val inventory: Inventory?,
    private val product: Product,
    private val adapter: ProductAdapter,
    private val lineRepo: OrderlineRepository,
    private val orderRepo: OrderRepository
) : (Double, Boolean) -> Unit {

    override fun invoke(qty: Double, playSound: Boolean) {
        // A custom handler replaces everything below, including the inventory check, the sound and
        // the open-order push.
        if (customProceed != null) {
            customProceed.invoke(qty)
            return
        }

        val validation = Validation()

        // Built as a lambda so it can run right away or be handed to the confirmation dialog to
        // run later.
        val proceed: () -> Unit = {
            if (product.enable_custom_price == true) {
                GlobalScope.launch(Dispatchers.Main) {
                    adapter.enterCustomPriceDialog(product, orderRepo, qty, lineRepo).show()
                }
            } else {
                // The totals are recalculated after the line is added, so the pushed order
                // reflects the new quantity.
                lineRepo.addOrderItem(product, orderRepo.currentOrder, qty)
                orderRepo.recalcCurrentTotals()
                if (playSound) {
                    DeviceManager.getInstance().playSuccessSound()
                }
                // Only the exact string "true" turns on the push; any other value skips it.
                if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
                    val order = orderRepo.currentOrder
                    OpenorderService.getInstance().sendPush(order, adapter.mContext)
                }
            }
        }

        if (inventory != null) {
            val validateInventory = validation.validateProductInventory(
                product.id,
                inventory.warehouse_id,
                qty
            )
            if (!validateInventory.result) {
                // A failed inventory check is tolerated on the orders tab (refunds)
                val isRefund = adapter.mContext is MainActivity &&
                        (adapter.mContext as MainActivity).mCurrentTab == MainActivity.TAB_ORDERS
                if (!isRefund) {
                    Utils().showAlert(adapter.mContext, "Inventory validation failed", validateInventory.message)
                    return
                }
            }
            // Reached both after a pass and after a failure tolerated on the orders tab. The
            // return stops proceed from running here as well as from the dialog.
            if (validateInventory.message == "show_confirm_dialog") {
                GlobalScope.launch(Dispatchers.Main) {
                    showInventoryConfirm(adapter, proceed)
                }
                return
            }
        }

        proceed()
    }
}
