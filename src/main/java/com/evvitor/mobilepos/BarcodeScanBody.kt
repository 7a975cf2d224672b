/*
 * Resolves one scanned code to a customer card or a product and then hands the match to
 * BarcodeScanProceed through the finishProcessing lambda. A 15-character code can be taken as a
 * membership card when the settings allow it. Any other code goes through a chain of lookups: zero
 * padding, check-digit removal, UPC-E expansion, a variable-price geometry from the variable_sku
 * setting, and case changes. A miss can open a quick-create dialog. Several matches are narrowed
 * by the stock at the current location, or the user picks one. Age checks can defer the hand-off
 * to a dialog that runs finishProcessing later.
 */
package com.evvitor.mobilepos

import android.content.Context

import com.evvitor.mobilepos.cart.Barcodes
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.CategoryAttributeRepository
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.ProductAttributeRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.TaxRepository
import com.evvitor.mobilepos.scale.ScaleOperations

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun DeviceManager.barcodeScanBody(
    barcode: String,
    settingRepo: SettingRepository,
    currentOrderOpt: Order?,
    context: Context,
    productRepo: ProductRepository,
    orderRepo: OrderRepository,
    validation: Validation,
) {
    // A 15-character code only counts as a card when disable_membership_codes is not "true" and
    // allow_customer_assign is "true". Every code that enters this branch returns here and never
    // reaches the product lookup.
    if (barcode.length == 15 && settingRepo.getSetting("disable_membership_codes") != "true" &&
        settingRepo.getSetting("allow_customer_assign") == "true"
    ) {
        val customer = CustomerRepository.existing.getByMemebershipCardNo(barcode)
        if (customer != null) {
            if (currentOrderOpt == null) {
                Utils().showAlert(context.applicationContext, "Error", "No current order. Start an order, then rescan the card.")
                return
            }
            val orderLines = OrderlineRepository.existing.getOrderlinesAndModifiers(currentOrderOpt.id)
            CustomerRepository.existing.updateCustomer(
                currentOrderOpt,
                customer,
                orderLines
            )
            return
        }

        // No customer has this card, but the order already has a customer_guid, so the card is
        // linked to that customer on the main thread. The `!!` holds because an empty fallback
        // means currentOrderOpt was non-null.
        if ((currentOrderOpt?.customer_guid ?: "").isNotEmpty()) {
            val order = currentOrderOpt!!
            GlobalScope.launch(Dispatchers.Main) {
                barcodeScanCardAssign(this@barcodeScanBody, barcode, order)
            }
            return
        }

        Utils().showAlert(context.applicationContext, "Error", "Customer not found. Use 'Assign', assign customer, then rescan the card. It'll link to chosen customer.")
        return
    }

    // Each later lookup runs only while products is still empty, so the first variant that matches
    // wins. Example: "012345678905" (12 digits) first tries "0012345678905", then "12345678905",
    // then the two-zero forms below.
    var products = productRepo.getByBarcode(barcode)
    if (products.isEmpty() && (barcode.length == 13 || barcode.length == 12 || barcode.length == 11)) {
        products = productRepo.getByBarcode("0"+barcode)
    }
    if (products.isEmpty() && (barcode.length == 13 || barcode.length == 12) && barcode.substring(0,1) == "0") {
        products = productRepo.getByBarcode(barcode.substring(1))
    }
    // For 12 digits, pad to 14 characters. If the check digit is valid, also try the 11-digit body
    // padded with one or two zeros.
    if (products.isEmpty() && barcode.length == 12) {
        products = productRepo.getByBarcode("00"+barcode)
        val checkDigit = Barcodes.checkEanUpcDigit(barcode)
        if (products.isEmpty() && checkDigit) {
            products = productRepo.getByBarcode("0"+barcode.dropLast(1))
        }
        if (products.isEmpty() && checkDigit) {
            products = productRepo.getByBarcode("00"+barcode.dropLast(1))
        }
    }
    if (products.isEmpty() && barcode.length == 6) {
        // A 6-digit UPC-E code gets a check digit computed over "0"+barcode. The code with that
        // digit appended is tried, then the same with a leading zero.
        val checkDigit = Barcodes.getUpceDigit("0"+barcode)
        products = productRepo.getByBarcode(barcode+checkDigit.toString())
        if (products.isEmpty()) {
            products = productRepo.getByBarcode("0"+barcode+checkDigit.toString())
        }
    }
    // This strips every leading zero, so "000123" is looked up as "123". The check-digit test uses
    // the full scanned code, but the digit is dropped from the stripped form.
    if (products.isEmpty() && barcode.startsWith("0")) {
        val removeZerosInFront = barcode.trimStart('0')
        products = productRepo.getByBarcode(removeZerosInFront)
        if (products.isEmpty() && Barcodes.checkEanUpcDigit(barcode)) {
            products = productRepo.getByBarcode(removeZerosInFront.dropLast(1))
        }
    }
    // A valid 13-digit EAN is also tried without its check digit, as a 12-character key.
    if (products.isEmpty() && barcode.length == 13 && Barcodes.checkEanUpcDigit(barcode)) {
        products = productRepo.getByBarcode(barcode.dropLast(1))
    }

    // specify a pattern to look for and grab special fields in barcode
    // multiple variable geometrys in case have 13 and 11 etc, using comma; the first one matching the barcode length is used
    var variableSkuIfUsed = SettingRepository.existing.getSetting("variable_sku")
    var varSkuDetermined: String? = null
    // A comma-separated setting lists several geometries, and the first one whose length equals
    // the barcode length is used. A setting without a comma must itself match the barcode length
    // to be used below.
    if (!variableSkuIfUsed.isNullOrEmpty() && variableSkuIfUsed.contains(",")) {
        val geometries = variableSkuIfUsed.split(",")
        for (geometry in geometries) {
            if (geometry.length == barcode.length) {
                varSkuDetermined = geometry
                break
            }
        }
    }
    var variableBcDecodedOpt: ScaleOperations.VariableSkuParseResult? = null
    var wasVariablePriceScan = false
    // Variable decoding is tried only after every plain lookup has failed.
    if (products.isEmpty() && (variableSkuIfUsed != null && ((variableSkuIfUsed.length == barcode.length) || varSkuDetermined != null))) {
        val scaleOperations = ScaleOperations(context)

        if (varSkuDetermined != null) {
            variableSkuIfUsed = varSkuDetermined
        }
        variableBcDecodedOpt = scaleOperations.parseVariableSku(barcode, variableSkuIfUsed)
        if (variableBcDecodedOpt?.sku != null) {
            products = productRepo.getByBarcode(variableBcDecodedOpt.sku!!)
            if (products.isEmpty())
                // Retries with the parsed sku turned into an Int and back, which drops leading
                // zeros, so "00123" becomes "123".
                products = productRepo.getByBarcode(variableBcDecodedOpt.sku!!.toInt().toString())
            // if found stuff, then set up the variable price
            if (products.isNotEmpty() && (variableBcDecodedOpt.price ?: 0.0) > 0.0) {
                // A price above zero overrides each match's price in memory and replaces its sku
                // with the full scanned code. The flag tells BarcodeScanProceed that the price
                // came from the barcode.
                wasVariablePriceScan = true
                for (prod in products) {
                    prod.price = variableBcDecodedOpt.price!!
                    prod.sku = barcode  // keep the scanned barcode as the SKU
                }
            }
        }
    }

    // The lowercase and uppercase retries only run when the code has a non-digit character. Both
    // use the device's default locale.
    val notDigits = barcode.filter { !it.isDigit() }
    if (products.isEmpty() && notDigits.isNotEmpty()) {
        val barcodeLower = barcode.lowercase(Locale.getDefault())
        products = productRepo.getByBarcode(barcodeLower)
    }
    if (products.isEmpty() && notDigits.isNotEmpty()) {
        val barcodeUpper = barcode.uppercase(Locale.getDefault())
        products = productRepo.getByBarcode(barcodeUpper)
    }
    // The lambda below captures the var products, so it sees the later reassignments from
    // quick-create or the user's pick when it finally runs.
    val locationRepo = LocationRepository.existing
    val inventories = InventoryRepository.existing


    // in all other cases, the finish scaner needs to run
    // here we pass in a lambda function that runs at the end of the long process.
    // this might happen after the user selected an appropriate product or after quick-add
    // so just outside the check for found > 0, when things are settled
    val finishProcessing = {
        BarcodeScanProceed(context, this, products, locationRepo, inventories, variableBcDecodedOpt, validation, barcode, wasVariablePriceScan, settingRepo)()
    }


    // The alert and error sound always play for a miss. Quick-create opens unless
    // scan_error_dialog_skip is "true" or no activity is current. Its callback runs
    // finishProcessing with the new product, bypassing the duplicate and age checks, while this
    // function has already returned.
    if (products.isEmpty()) {
        Utils().showAlert(context.applicationContext, "", "Barcode "+barcode+" not found")
        playErrorSound()
        if (SettingRepository.existing.getSetting("scan_error_dialog_skip") != "true") {
            val scanActivity = MainApplication.currentActivity()
            if (scanActivity != null) {
                val categories = CategoryRepository.existing.getAllCategories()
                val allTaxes = TaxRepository.existing.getAllCached()
                Utils().quickCreateProduct(scanActivity, barcode, categories, allTaxes) { resultProd ->
                    products = listOf(resultProd)
                    finishProcessing()
                }
            }
        }
        return
    }
    var foundProdDetermined = 0
    if (products.size > 1) {
        // with duplicates, take the one product that has positive stock in this location's warehouse,
        // otherwise let the user choose
        val currentLocation = locationRepo.getCurrentLocation()!!
        val locationWhId = currentLocation.warehouse_id ?: 0
        // Example: three products share the barcode and only one inventory row comes back with
        // positive stock in the location's warehouse, so that row's product_id is chosen. Two or
        // more rows, or no warehouse, fall through to user selection. A current location must
        // exist here.
        if (locationWhId > 0 && settingRepo.getSetting("force_select_on_dup") != "true") {
            val productIds = products.map { it.id }
            val invFiltLocation = inventories.getPositiveInventories(productIds, locationWhId)
            if (invFiltLocation.size == 1)
                foundProdDetermined = invFiltLocation[0].product_id
        }
        // The product the user picks goes through the age check below, as a single match does.
        // A cancelled pick leaves the scan waiting, and nothing is added.
        if (foundProdDetermined == 0) {
            // Suspends until selectProduct's callback resumes with the chosen product.
            products = listOf(suspendCoroutine { cont ->
                Utils().selectProduct(context, products) { resultProd -> cont.resume(resultProd) }
            })
        } else products = listOf(products.firstOrNull{it.id == foundProdDetermined}!!)
    }



    // ALL of the following is to verify age as necessary.
    val currentOrderOpt = orderRepo.getCurrentOrderOpt()
    // currentOrderOpt is reloaded from orderRepo, shadowing the parameter, so a customer or flag
    // set above is seen. The product-level prompt needs the product's age_verify to be "true" and
    // the order not yet age_verified.
    if (ProductAttributeRepository.existing.hasAgeVerify() && products[0].getAdditional("age_verify") == "true") {
        if (currentOrderOpt?.getAdditional("age_verified") != "true") {
            GlobalScope.launch(Dispatchers.Main) {
                barcodeScanConfirmAge(this@barcodeScanBody, currentOrderOpt, orderRepo, finishProcessing)
            }
            return  // ensure finishScanner happens after age verification
        }
    }
    // when the product has no age_verify attribute, look at its category
    if (CategoryAttributeRepository.existing.hasAgeVerify() && currentOrderOpt?.getAdditional("age_verified") != "true") {
        // The category check applies only when the product's own age_verify is null or empty. A
        // product marked "false" under a category marked "true" therefore skips the prompt.
        if (products[0].getAdditional("age_verify").isNullOrEmpty()) {
            val categoryId = products[0].category_id
            // With no category_id, or no category found, category stays null and the scan proceeds
            // without a prompt.
            val category = if (categoryId != null) CategoryRepository.existing.getById(categoryId).firstOrNull() else null
            if (category?.getAdditional("age_verify") == "true") {
                GlobalScope.launch(Dispatchers.Main) {
                    ConfirmAgeCoroutine(this@barcodeScanBody, currentOrderOpt, orderRepo, finishProcessing).start()
                }
                return
            }
        }
    }



    // can proceed; run the final lambda inside of which the scanner routine will run
    finishProcessing()
}
