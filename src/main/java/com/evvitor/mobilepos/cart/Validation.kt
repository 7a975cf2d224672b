/*
 * Checks an order, its payments, its stock and the current session before a point-of-sale step
 * continues, and returns each outcome as a ValidationResult holding a pass flag and a user-facing
 * message. validateOrderPayments loads the order's payments and hands them to validatePayments,
 * which compares the sum paid with the order total. validateInventory groups order lines into
 * product and warehouse pairs and sends each pair to validateProductInventory. Other checks read
 * the current employee, location, shift and clock-in sheet, or a bundle's selection limits. Data
 * and settings come from repository singletons reached through `existing`, and the class keeps no
 * state between calls.
 */
package com.evvitor.mobilepos.cart

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.repo.BundleItemRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import kotlin.math.abs

class Validation {
    /**
     * A true result can still carry a message: validateProductInventory returns a stock-creation
     * prompt or the "show_confirm_dialog" marker while passing.
     */
    class ValidationResult (
        val result      : Boolean,
        val message:    String  = ""
    )

    fun validateOrder(order: Order): ValidationResult {
        /**
         * Zero means the id is unassigned, and only the first missing id is reported.
         */
        if( order.employee_id  == 0 ) return ValidationResult(false,"Employee is not assigned on the order.")
        if( order.location_id  == 0 ) return ValidationResult(false,"Location is not assigned on the order.")
        if( order.shift_id     == 0 ) return ValidationResult(false,"Shift is not assigned on the order.")

        return ValidationResult(true)
    }

    /**
     * Wasted orders pass without checks. Other payments add amount minus change, so amount 50 with
     * change 5.5 counts as 44.5. A cc_auth row marks a pending authorization only if it has an
     * auth code.
     */
    fun validatePayments(order: Order,payments: List<Orderpayment>): ValidationResult {
        var paid    = 0.0
        var auth    = false
        val utils   = Utils()
        if( order.status == "wasted" ) return ValidationResult(true)
        for(payment in payments){
            if( payment.method_code != "cc_auth" ){
                paid = paid + (payment.amount - payment.change)
            } else {
                // an authorization is pending until a matching "cc" payment exists
                auth = auth || if( payment.auth_code.isNotEmpty() ) {
                    payments.none { object_it ->
                        object_it.auth_code     == payment.auth_code && object_it.method_code == "cc"
                    }
                } else false
            }
        }

        // The order passes when paid equals the total within moneyEqual or its magnitude reaches
        // the total's. With a total of -20, a paid amount of -20 or -25 passes. The
        // pending-authorization text is shown only when the payments fall short.
        if( utils.moneyEqual(paid,order.total) || abs(paid) >= abs(order.total) ){
            return ValidationResult(true)
        } else {
            return if( auth ) {
                ValidationResult(result = false,message = "There is a pending authorization on the order. Please, press 'Start transaction' button in 'Credit cards' section to finalize the authorization.")
            } else {
                ValidationResult(result = false,message = "The order is not fully paid. Please, check the review section, last lines there show the order total and how much of it was paid.")
            }
        }
    }

    fun validateOrderPayments( order: Order ): ValidationResult {
        val repo        = OrderpaymentRepository.existing
        // Authorization rows are loaded too, so validatePayments can detect pending
        // authorizations.
        val payments    = repo.getOrderPaymentsInclAuth(order)
        return validatePayments(order,payments)
    }

    /**
     * The inventory query runs before the freepos check, but in freepos mode the method passes
     * with an empty message.
     */
    fun validateProductInventory(productId: Int, warehouseId: Int, qty: Double): ValidationResult {
        val repoInventory   = InventoryRepository.existing
        val list            = repoInventory.getInventory(productId,warehouseId)
        val freepos         = Loader.existing.service.isFreepos()
        if( freepos ) return ValidationResult(true)
        val repoSetting     = SettingRepository.existing
        val dialog          = repoSetting.getSetting("allow_backorders") == "dialog"

        // checking if the stock exists
        if( list.isEmpty() && repoSetting.getSetting("backorders_on_new") != "true" ) {
            val repoProduct = ProductRepository.existing
            val product     = repoProduct.getById(productId)
            return ValidationResult(
                false,
                "Inventory management is enabled, but no stock entry exists for the product ID ${productId}(${product?.name})."
            )
        }

        // With backorders_on_new set to "true", a missing stock row passes. The message holds a
        // prompt only when allow_backorders is "dialog".
        if( list.isEmpty() && repoSetting.getSetting("backorders_on_new") == "true" ) {
            val msg = if(dialog) "No stock exists on the product. Create a new stock entry?" else ""
            return ValidationResult(true,msg)
        }

        // Only the first inventory row for the product and warehouse is compared.
        val available   = list[0].qty
        // checking if the quantity is available in stock (available is less than requested and backorders disabled)
        if( available < qty && !list[0].backorders ) {
            val repoProduct = ProductRepository.existing
            val product     = repoProduct.getById(productId)
            // If 2.0 is available and 5.0 is requested, the message says only 2.0 is available.
            // Zero or negative stock gives "Product not in stock."
            val error = if(available > 0.0) "Requested quantity ${qty}, but only $available is available."
                        else "Product not in stock."
            return ValidationResult(
                false,
                "Inventory validation for product ID ${productId}(${product?.name}) failed. $error"
            )
        }

        // Reaching this line with too little stock means the row allows backorders. The marker
        // asks the caller to confirm, and the result stays true.
        val msg = if( available < qty && dialog ) "show_confirm_dialog" else ""
        return ValidationResult(true,msg)
    }

    /**
     * This method collects every failing product and warehouse pair and joins their messages with
     * newlines, instead of stopping at the first failure.
     */
    fun validateInventory(order: Order): ValidationResult {
        var result  = true
        var message = ""
        val repo    = OrderlineRepository.existing
        val lines   = repo.getOrderItems(order)
        if( order.status == "wasted" ) return ValidationResult(true)

        // iterating through products
        for (productId in lines.map{ it.product_id }.distinct()) {
            // lines of the current product
            val rows = lines.filter { it.product_id == productId }
            // iterating through warehouses
            for (warehouseId in rows.map { it.warehouse_id }.distinct() ) {
                // Lines with no warehouse are never checked against inventory.
                if (warehouseId != null) {
                    // Calculating the qty for the warehouse
                    val qty = rows.filter { it.warehouse_id == warehouseId }.sumOf { it.qty }
                    // Validating stock qty
                    val validationResult = validateProductInventory(productId, warehouseId, qty)
                    if( !validationResult.result ) {
                        result = false
                        message += validationResult.message + "\n"
                    }
                }
            }
        }
        return ValidationResult(result,message)
    }

    /**
     * The checks run in a fixed order, and only the first failure is reported.
     */
    fun validateSelections() : ValidationResult {
        val employeeRepo = EmployeeRepository.existing
        val locationRepo = LocationRepository.existing
        val shiftRepo    = ShiftRepository.existing
        val settingRepo  = SettingRepository.existing
        if( employeeRepo.getCurrentEmployee() == null )  return ValidationResult(false,"Employee is not selected in the settings")
        if( locationRepo.getCurrentLocation() == null )  return ValidationResult(false,"Location is not selected in the settings")
        if( shiftRepo.getCurrentShift()       == null )  return ValidationResult(false,"Shift is not started. Please, start the shift in the Settings section.")
        // A clock-in sheet is required only when force_clock_in is "true".
        if( settingRepo.getSetting("force_clock_in") == "true" && shiftRepo.getCurrentSheet() == null ) return ValidationResult(false,"You are not clocked in. Please, clock in first.")
        return ValidationResult(true)
    }

    fun validateBundleAdd(bundleProductId: Int) : ValidationResult {
        val repoBundleItems = BundleItemRepository.existing
        val items           = repoBundleItems.getByProductId(bundleProductId)
        for(bundleItem in items ) {
            // Items whose min and max are both null or zero are unconstrained and skipped.
            if( (bundleItem.max              ?: 0) > 0 || (bundleItem.min              ?: 0) > 0 ) {
                // the selection is limited in some way
                val max = bundleItem.max      ?: 1
                val min = bundleItem.min      ?: 1
                val map = OrderRepository.existing.getSelectionProducts(bundleProductId,bundleItem.id)
                // This counts distinct selected products, not their quantities.
                val qty = map.size
                if( qty > max ) return ValidationResult(false,"Selection ${bundleItem.item_title} allows maximum of $max products")
                if( qty < min ) return ValidationResult(false,"Selection ${bundleItem.item_title} requires a minimum of $min products")
                // calculating the total quantity of products in the selection
                var total = 0.0
                for(productId in map.keys) {
                    // A null quantity counts as one.
                    total += map[productId] ?: 1.0
                }
                // When the item's qty is positive, the total must equal it exactly. For example,
                // qty 4.0 with selections of 2.0 and 1.0 totals 3.0 and fails.
                if( (bundleItem.qty ?: 0.0) > 0.0 && total != bundleItem.qty ) {
                    return ValidationResult(false,"Selection ${bundleItem.item_title} quantity is set to ${bundleItem.qty}, but has $total products.")
                }
            }
        }
        return ValidationResult(true)
    }
}
