/*
 * Processes one barcode scan for the current order, as an object that is called with no arguments.
 * It first checks the order's payments and fills in location, shift and employee. It then either
 * hands off to a dialog coroutine and returns, or settles a quantity itself. That quantity starts
 * at 1.0 and can be overridden, in turn, by the inventory increment, a per-barcode quantity field,
 * a scale reading and a weight parsed from a variable SKU. The result is added to an existing
 * plain line or to a new line, then totals are recalculated and the open order may be pushed.
 */
package com.evvitor.mobilepos

import android.content.Context
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.TierpriceRepository
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.scale.ScaleOperations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Adds the scanned product to the current order after payment and inventory validation
internal class BarcodeScanProceed(
    private val context: Context,
    private val deviceManager: DeviceManager,
    private var products: List<Product>,
    private val locationRepo: LocationRepository,
    private val inventoryRepo: InventoryRepository,
    private var parseResult: ScaleOperations.VariableSkuParseResult?,
    private val validation: Validation,
    private val barcode: String,
    private var isVariableSkuItem: Boolean,
    private val settingRepo: SettingRepository
) : () -> Unit {

    /**
     * Repositories come from their existing singletons, and the order they return here is the
     * object that every later step changes and pushes.
     */
    override fun invoke() {
        val orderlineRepositoryInstance = OrderlineRepository.getExisting()
        val orderRepositoryInstance = OrderRepository.getExisting()
        val currentOrder = orderRepositoryInstance.getCurrentOrder()

        // payment validation for the current order
        val validationResult =
            OrderpaymentRepository.getExisting().getOrderPaymentsForValidation(currentOrder)
        // A failed payment check returns before location, shift or employee are assigned, so the
        // order is left unchanged.
        if (!validationResult.result) {
            Utils().showAlert(context.applicationContext, "", validationResult.message)
            deviceManager.playErrorSound()
            return
        }

        // set order location and shift
        orderRepositoryInstance.assignOrderLocationAndShift()

        // set employee ID
        if (currentOrder.employee_id == 0) {
            // An employee is assigned only when employee_id is 0, so an order that already has one
            // keeps it.
            orderRepositoryInstance.assignOrderEmployee()
        }

        // Stays empty when always_add_separate_line is "true" or the item is a variable SKU, which
        // forces a new line further down.
        var matchingLines: List<OrderlineAndModifiers> =
            ArrayList()
        // Only the first product is used, so products must not be empty or this throws
        // IndexOutOfBoundsException.
        val product = products[0]
        var requestedQty = 1.0 // default quantity
        // A null current location throws NullPointerException here.
        val location = locationRepo.getCurrentLocation()!!
        // A null warehouse_id becomes 0, which skips every inventory, increment, barcode-quantity
        // and scale step below.
        val locationId = location.warehouse_id ?: 0
        var inventories: List<Inventory> = ArrayList()

        val tierPrices = TierpriceRepository.getExisting().getByProductId(product.id)

        // With no warehouse, inventories stays empty.
        if (locationId > 0) {
            inventories = inventoryRepo.getInventory(product.id, locationId)
        }

        // custom quantity without a weight from the variable SKU
        if (product.enable_custom_qty == true && (parseResult == null || parseResult!!.weight == null)) {
            // The dialog runs on the main thread and the scan returns at once, so totals, sounds
            // and the push are not handled here for this path.
            GlobalScope.launch(Dispatchers.Main) {
                TieredQtyDialogCoroutine(context, product, orderRepositoryInstance, inventories, orderlineRepositoryInstance, tierPrices).start()
            }
            return
        }

        // custom price without a price from the variable SKU
        if (product.enable_custom_price == true && (parseResult == null || parseResult!!.price == null)) {
            // The action is built first but runs only when inventory passes, when refund mode
            // applies, or when there is no warehouse.
            val customPriceAction = CustomPriceDialogAction(
                context,
                product,
                orderRepositoryInstance,
                orderlineRepositoryInstance
            )

            if (locationId > 0) {
                // At this point requestedQty is still the default 1.0, so the check is for a
                // single unit.
                val inventoryValidationResult: Validation.ValidationResult =
                    validation.validateProductInventory(product.id, locationId, requestedQty)

                // Refund mode means the context is MainActivity and its current tab is TAB_ORDERS.
                // In that mode a failed inventory check does not block the scan.
                val isRefundMode = context is MainActivity
                        && (context as MainActivity).mCurrentTab == MainActivity.TAB_ORDERS

                if (!inventoryValidationResult.result && !isRefundMode) {
                    deviceManager.playErrorSound()
                    Utils().showAlert(
                        context.applicationContext,
                        "Inventory validation failed.",
                        inventoryValidationResult.message
                    )
                } else {
                    customPriceAction()
                }
            } else {
                customPriceAction()
            }
            return
        }

        // inventory-based qty/increment logic
        if (locationId > 0) {
            // This local settingRepo shadows the constructor property only inside this block. The
            // service-charge check further down uses the constructor's repository.
            val settingRepo = SettingRepository.getExisting()

            // increment from inventory
            if (inventories.isNotEmpty() && inventories[0].qty_increment > 0.0) {
                // A positive increment replaces 1.0. An increment of exactly 0.0 leads instead to
                // the quantity dialog near the end of this block.
                requestedQty = inventories[0].qty_increment
            }

            // check additional fields sku_0..sku_6 and their qty fields
            val additionalFields = listOf("sku_0", "sku_1", "sku_2", "sku_3", "sku_4", "sku_5", "sku_6")
            // The loop never breaks, so when several sku fields equal the barcode, the last one
            // with a parseable quantity wins.
            for (field in additionalFields) {
                if (product.getAdditional(field) == barcode) {
                    if (product.getAdditional("${field}_qty").length > 0) {
                        // For example, sku_2 matching with sku_2_qty "6" gives 6.0, while "abc"
                        // keeps the previous quantity.
                        requestedQty = product.getAdditional("${field}_qty").toDoubleOrNull() ?: requestedQty
                    }
                }
            }

            // read the scale when weighing all items or this product
            val scaleDevice = DeviceRepository.getExisting().scaleDevice()
            // The scale is read only if a scale device exists and either scale_mode is "weigh_all"
            // or the product's do_weigh is "true".
            if (scaleDevice != null && (settingRepo.getSetting("scale_mode") == "weigh_all"
                        || product.getAdditional("do_weigh") == "true")
            ) {
                val measureResult =
                    ScaleOperations(context).readWeight(DeviceRepository.getExisting().scaleDevice()!!)
                // On a failed reading an alert is shown, and the scan continues with the quantity
                // chosen so far.
                if (measureResult.result != "success") {
                    Utils().showAlert(
                        context,
                        "Error reading scale",
                        measureResult.message
                    )
                } else {
                    // subtract optional tare weight from product
                    var tareWeight = 0.0
                    if (product.getAdditional("tare_weight").length > 0) {
                        tareWeight = product.getAdditional("tare_weight").toDoubleOrNull() ?: 0.0
                    }
                    // For example, a weight of 1.25 with tare_weight "0.05" gives 1.2. A missing
                    // or unparseable tare subtracts 0.0.
                    requestedQty = measureResult.weight - tareWeight
                }
            }

            // if parse result with weight > 0 use that weight
            if (parseResult != null && (parseResult!!.weight ?: 0.0) > 0.0) {
                // A positive parsed weight overrides the scale reading, barcode quantities and the
                // increment.
                requestedQty = parseResult!!.weight!!
            }

            // The check is run on the final computed quantity.
            val inventoryValidationResult =
                validation.validateProductInventory(product.id, locationId, requestedQty)

            val isRefundMode = context is MainActivity
                    && (context as MainActivity).mCurrentTab == MainActivity.TAB_ORDERS

            if (!inventoryValidationResult.result && !isRefundMode) {
                deviceManager.playErrorSound()
                Utils().showAlert(
                    context.applicationContext,
                    "Inventory validation failed.",
                    inventoryValidationResult.message
                )
                return
            }

            // "show_confirm_dialog" flow
            if (inventoryValidationResult.message == "show_confirm_dialog") {
                // Reached only when the check passed or refund mode applies. The confirm coroutine
                // gets the computed quantity and takes over adding it, so this method returns.
                GlobalScope.launch(Dispatchers.Main) {
                    ConfirmInventoryCoroutine(
                        context, orderlineRepositoryInstance, product, currentOrder, requestedQty,
                        orderRepositoryInstance, deviceManager
                    ).start()
                }
                return
            }

            // Because this runs after validation, the check used 1.0 or a barcode, scale or SKU
            // quantity rather than an increment.
            if (inventories.isNotEmpty() && inventories[0].qty_increment == 0.0) {
                // show dialog to choose between increment and unit
                GlobalScope.launch(Dispatchers.Main) {
                    QtyDialogCoroutine(
                        context, product, orderRepositoryInstance, inventories,
                        orderlineRepositoryInstance
                    ).start()
                }
                return
            }
        }

        // check always_add_separate_line setting
        if (SettingRepository.getExisting().getSetting("always_add_separate_line") != "true" && !isVariableSkuItem) {
            // matching lines without modifiers that are not child lines
            val allMatchingLines =
                orderlineRepositoryInstance.getOrderLineByProductId(currentOrder.id, products[0].id)
            // Only lines with no modifiers and no parent_id qualify, so modified lines and child
            // lines are never merged into.
            matchingLines = allMatchingLines.filter { line ->
                line.modifierList.isNullOrEmpty() && line.item!!.parent_id == null
            }
        }

        // if matching line found increment qty, otherwise create new
        if (matchingLines.isNotEmpty() && matchingLines[0].item!!.product_id == products[0].id) {
            // For example, an existing qty of 2.0 plus a requestedQty of 0.5 gives 2.5.
            matchingLines[0].item!!.qty += requestedQty
            // The quantity change is applied before calcItem recalculates the line with its
            // modifiers.
            orderlineRepositoryInstance.applyQtyChange(currentOrder, matchingLines[0].item!!)

            val line = matchingLines[0].item!!
            val modifiers = matchingLines[0].modifierList!!
            orderlineRepositoryInstance.calcItem(currentOrder, line, modifiers)

            // keep the service charge fee line in step with the item qty
            if (settingRepo.getSetting("service_charge") == "true") {
                val lineItem = matchingLines[0].item!!
                // Fee lines are looked up as children of the matched line. Only the first child
                // has its qty set to the parent's new qty and is then recalculated with no
                // modifiers.
                val feeItems = orderlineRepositoryInstance.getByParentID(
                    lineItem.order_id, lineItem.id
                )
                if (feeItems.isNotEmpty()) {
                    val fee = feeItems.first()
                    fee.qty = matchingLines[0].item!!.qty
                    orderlineRepositoryInstance.calcItem(currentOrder, fee, emptyList())
                }
            }
        } else {
            // A new line is used when nothing matched, when a separate line is forced, or when the
            // item is a variable SKU.
            orderlineRepositoryInstance.addOrderItem(
                products[0],
                currentOrder,
                requestedQty
            )
        }

        // Totals and the success sound happen only on this direct path. Every dialog branch
        // returned earlier.
        orderRepositoryInstance.recalcCurrentTotals()
        deviceManager.playSuccessSound()

        // push the open order when open order sync is enabled
        if (SettingRepository.getExisting()
                .getSetting("sync_open_orders") == "true"
        ) {
            // The push sends the order object fetched at the start of invoke.
            OpenorderService.getInstance().sendPush(currentOrder, context)
        }
    }
}
