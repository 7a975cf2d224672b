/*
 * Runs the checks that gate adding a product to the current order and, when all pass, hands off to
 * ProductProceedAction through the proceed lambda. Blocking problems such as a missing order,
 * failed payment validation, a lock or a missing required cart item stop with an alert. For
 * locations with a warehouse, the quantity comes from the inventory increment or the scale weight
 * and is validated against stock. Checks needing user input post a dialog on the main thread with
 * proceed and return without adding; proceed reads the shared mutable quantity and inventory.
 */
package com.evvitor.mobilepos.adapter

import kotlin.jvm.internal.Ref
import androidx.cardview.widget.CardView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.CategoryAttributeRepository
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.ProductAttributeRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.TierpriceRepository
import com.evvitor.mobilepos.scale.ScaleOperations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun productAddToCart(adapter: ProductAdapter,
                     product: Product,
                     settingRepo: SettingRepository,
                     validation: Validation,
                     productCardView: CardView?) {
    val orderlineRepo = OrderlineRepository.getInstance(adapter.mContext)!!
    val orderRepo = OrderRepository.getInstance(adapter.mContext)!!
    // An empty result means the selected order no longer exists; firstOrNull turns that into the
    // stale-data alert instead of a crash.
    val currentOrderData = orderRepo.currentOrderAndItems.firstOrNull()
    val tierPrices = TierpriceRepository.getExisting().getByProductId(product.id)

    if (currentOrderData == null) {
        Utils().showAlert(adapter.mContext, "Error", "Stale data. Use 'back' button to re-select the order.")
        return
    }

    // Adding is refused while payment validation fails, and its message is shown unchanged.
    val validatePayments = OrderpaymentRepository.getExisting().getOrderPaymentsForValidation(currentOrderData.order!!)
    if (!validatePayments.result) {
        Utils().showAlert(adapter.mContext, "Error", validatePayments.message)
        return
    }

    val isLocked = OrderRepository.getExisting().checkLock(currentOrderData.order!!.id)
    if (isLocked) {
        Utils().showAlert(adapter.mContext, "Error", "The system locks cart editing for 30 seconds after the credit card transaction is initiated. Wait for it to expire.")
        return
    }

    // An employee is assigned only to an empty cart or to an order with employee_id 0, so a
    // started order keeps its employee; location and shift are set on every add.
    val doAssigment = currentOrderData.itemList.isNullOrEmpty() || currentOrderData.order!!.employee_id == 0
    if (doAssigment) {
        orderRepo.assignOrderEmployee()
    }
    orderRepo.assignOrderLocationAndShift()

    var prodQuantity = 1.0
    // If getCurrentLocation returns null, the !! throws; a null warehouse_id becomes 0, which
    // skips the inventory, scale and stock checks.
    val warehouseId = LocationRepository.getExisting().getCurrentLocation()!!.warehouse_id ?: 0
    var prodInventory: Inventory? = null

    // quantity and inventory are read when the lambda runs, after the checks below
    val proceed: () -> Unit = {
        // The action reads the inventory and quantity as they are when proceed runs.
        val inventoryRef = Ref.ObjectRef<Inventory?>().apply { element = prodInventory }
        val qtyRef = Ref.DoubleRef().apply { element = prodQuantity }
        ProductProceedAction(product, adapter, orderRepo, inventoryRef, orderlineRepo, currentOrderData!!, qtyRef, settingRepo, productCardView, tierPrices)()
    }

    if (ProductAttributeRepository.getExisting().hasCheckCartItems()) {
        // A check_cart_item value that is not a number parses to null, which matches no non-null
        // product id, so the add is refused.
        if ((product.getAdditional("check_cart_item") ?: "").length > 0) {
            val validateProductID = (product.getAdditional("check_cart_item") ?: "").toIntOrNull()
            val productIDs = OrderlineRepository.getExisting().getOrderItems(orderRepo.getCurrentOrder()).map { it.product_id }
            if (!productIDs.contains(validateProductID)) {
                Utils().showAlert(adapter.mContext, "Error", "The cart does not contain a required product.")
                return
            }
        }
    }

    if (warehouseId > 0) {
        //check inventory for product
        val inventory = InventoryRepository.getExisting().getInventory(product.id, warehouseId)
        if (inventory.isNotEmpty()) {
            prodInventory = inventory.first()
            // A positive qty_increment replaces the default quantity, e.g. an increment of 0.5
            // adds 0.5 instead of 1.0.
            if (prodInventory!!.qty_increment > 0.0) {
                prodQuantity = inventory.first().qty_increment
            }
        }

        //check if device has set for scale
        if ((DeviceRepository.getExisting().scaleDevice() != null) && ((settingRepo.getSetting("scale_mode") == "weigh_all") || (product.getAdditional("do_weigh") == "true"))) {
            val scaleDevice = DeviceRepository.getExisting().scaleDevice()!!
            val measureData = ScaleOperations(adapter.mContext).readWeight(scaleDevice)
            if (measureData.result != "success") {
                Utils().showAlert(adapter.mContext, "Error reading scale", measureData.message)
                return
            } else {
                // The scale weight minus tare replaces any increment quantity: a weight of 1.25
                // with tare_weight 0.05 gives 1.2, and an unparsable tare counts as 0.0, giving
                // 1.25.
                var tareWeight = 0.0
                if ((product.getAdditional("tare_weight") ?: "").isNotEmpty()) {
                    tareWeight = (product.getAdditional("tare_weight") ?: "").toDoubleOrNull() ?: 0.0
                }
                prodQuantity = (measureData.weight - tareWeight)
            }
        }

        //validate product available in inventory
        val result = validation.validateProductInventory(product.id, warehouseId, prodQuantity)
        // A failed stock check is ignored when the context is a MainActivity on TAB_ORDERS;
        // otherwise the failure is shown on the main thread and the add stops.
        if (!result.result) {
            var isRefund = false
            if (adapter.mContext is MainActivity) {
                isRefund = adapter.mContext.mCurrentTab == MainActivity.TAB_ORDERS
            }
            if (!isRefund) {
                GlobalScope.launch(Dispatchers.Main) {
                    showInventoryFailure(adapter, result)
                }
                return
            }
        }
        if ((result.message == "show_confirm_dialog") && (product.enable_custom_qty != true)) {
            // With no inventory row, qty_increment is null, which differs from 0.0, so the dialog
            // still appears. Returning here skips the age checks below.
            if (prodInventory?.qty_increment != 0.0) {
                GlobalScope.launch(Dispatchers.Main) {
                    showInventoryConfirm(adapter, proceed)
                }
                return
            }
        }
    }

    // check age verify for product
    val hasAgeVerify = ProductAttributeRepository.getExisting().hasAgeVerify()
    val currentOrder = orderRepo.getCurrentOrderOpt()
    val orderIsAgeVerified = (currentOrder?.getAdditional("age_verified") == "true")
    // This check needs the age-verify attribute to exist, the product flagged true, and the order
    // not yet marked age_verified.
    if (hasAgeVerify && (product.getAdditional("age_verify") == "true") && !orderIsAgeVerified) {
        GlobalScope.launch(Dispatchers.Main) {
            showAgeDialog(adapter, currentOrder, orderRepo, proceed)
        }
        return
    }
    // check category age verify for product
    val hasAgeVerifyCategory = CategoryAttributeRepository.getExisting().hasAgeVerify()
    // The category flag applies only when the product has no age_verify value, so a product value
    // such as false overrides the category; a product without category_id is never checked.
    if (hasAgeVerifyCategory && ((product.getAdditional("age_verify") ?: "").isEmpty())) {
        val category = if (product.category_id != null) CategoryRepository.getExisting().getById(product.category_id!!)
            .firstOrNull() else null
        val catIsAgeVerify = category?.getAdditional("age_verify") == "true"
        if (catIsAgeVerify && !orderIsAgeVerified) {
            GlobalScope.launch(Dispatchers.Main) {
                showAgeDialog2(adapter, currentOrder, orderRepo, proceed)
            }
            return
        }
    }
    // No check needed a dialog, so the add runs now with the final quantity and inventory.
    proceed()
}
