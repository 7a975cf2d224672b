/*
 * Prints one product's price label while holding the caller's lock. The price is the matching
 * rule's price or the list price, then raised by the card method's bump unless the category is
 * excluded, with a cash price derived from any cash discount. A variable SKU format whose S count
 * equals the SKU length hands off to the label quantity dialog on the main thread. Otherwise a PDF
 * label goes to the current label device after permission checks.
 */
package com.evvitor.mobilepos.adapter

import kotlin.jvm.internal.Ref
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.PriceruleRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.printing.BrotherPrinting
import com.evvitor.mobilepos.printing.PdfLabel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

internal suspend fun printProductLabel(lock: Any, adapter: ProductAdapter, labelConfig: String, product: Product) {
    try {
        // Jobs sharing this lock run one at a time; the early returns inside still release it.
        synchronized(lock) {
            val jsonLabelConfig = JSONObject(labelConfig)
            val label = PdfLabel(adapter.mContext)

            val priceruleRepo = PriceruleRepository.existing
            val priceRule = priceruleRepo.getMatchingPriceRule(product.id,
                                                       product.category_id,
                                                       product.vendor_id)

            val methodRepo = PaymentMethodRepository.existing
            val ccMethod = methodRepo.getByCode("cc")
            val cashMethod = methodRepo.getByCode("cash")

            var price = if (priceRule != null) priceruleRepo.getRuleProductPrice(product.price, priceRule) else product.price
            var cashPrice: Double? = null

            // Example: price 10.00 with a bump percentage of 3 gives 10 * 103 / 100 = 10.30; a
            // percentage that doesn't parse as a number leaves the price unchanged.
            if (ccMethod?.getParam("price_bump") == "true") {
                var priceIncrease: Double? = ccMethod.getParam("price_bump_percentage")!!.toDoubleOrNull()
                val bumpPriceExcl = ccMethod.getParam("price_bump_exclude")
                if ((bumpPriceExcl ?: "").isNotEmpty()) {
                    val excludeCategories = bumpPriceExcl?.split(",")
                    // A product with no category is matched as "0", so listing 0 in the exclusion
                    // list excludes uncategorised products.
                    if (excludeCategories!!.contains((product.category_id ?: 0).toString())) {
                        priceIncrease = null
                    }
                }
                if (priceIncrease != null)
                    price = price * (100 + priceIncrease) /  100
            }
            val cashDiscountPercentage = cashMethod?.getParam("cash_discount_percentage")?.toDoubleOrNull() ?: 0.0
            if (cashDiscountPercentage > 0.0) {
                // The discount applies after the bump: 10.30 with a 4 percent discount gives 10.30
                // * 0.96 = 9.888.
                cashPrice = price* (1 - cashDiscountPercentage / 100)
            }


            val variableSkuFormat = SettingRepository.existing.getSetting("variable_sku") ?: ""
            var sku = product.sku
            if (variableSkuFormat.isNotEmpty()) {

                // Fill the 'S' placeholders with the SKU and the 'P' placeholders with the zero-padded price
                if (variableSkuFormat.count { c -> c == 'S' } == sku.length) {
                    // Only a contiguous run of S exactly as long as the SKU is replaced; scattered
                    // S characters stay in the result.
                    val barcodeMask = "S".repeat(sku.length)
                    sku = variableSkuFormat.replace(barcodeMask, sku)

                    val priceLength = variableSkuFormat.count { c -> c == 'P' }
                    val priceMask = "P".repeat(priceLength)
                    // Uses product.price, not the ruled or bumped price, stripped to digits: if
                    // formatMoney yields $1,234.50 this becomes 123450, left-padded with zeros to
                    // the P count; longer values are not truncated.
                    val priceValue = Utils().formatMoney(product.price)
                        .replace(".", "")
                        .replace(",", "")
                        .replace("$", "")
                        .padStart( priceLength, '0')

                    sku = sku.replace(priceMask, priceValue)

                    // In this branch the dialog takes the values in Ref holders and handles the
                    // label, and the return skips the direct print below.
                    GlobalScope.launch(Dispatchers.Main) { LabelQtyDialogLauncher(adapter, product, variableSkuFormat, Ref.ObjectRef<String>().apply { element = sku }, label,
                        Ref.DoubleRef().apply { element = price }, Ref.ObjectRef<Double?>().apply { element = cashPrice }, jsonLabelConfig).run() }
                    return
                }
            }

            // Reached when no variable format is set or its S count differs from the SKU length,
            // so the plain SKU is printed.
            val pdfLabel = label.generate(sku, product.name, price, cashPrice, product.description?: "", jsonLabelConfig)
            val printing = BrotherPrinting(adapter.mContext)

            val labelPrinter = DeviceRepository.existing.currentLabelDevice
            if (labelPrinter == null) {
                Utils().showAlert(adapter.mContext, "Error", "Labels printer is not set")
                return
            }
            // A missing permission is only requested here; nothing prints on this call, so the job
            // must be started again once it is granted.
            if (printing.checkUsbPermission(labelPrinter)) {
                if (printing.checkExtStoragePermission()) {
                    val paperSize = label.getConfigString(jsonLabelConfig, "brother_paper_size")
                    val result = printing.print(labelPrinter, pdfLabel, paperSize)
                    if (result.result != "success") {
                        Utils().showAlert(adapter.mContext, "Error", result.message)
                    }
                } else {
                    printing.requestExtStoragePermission()
                }
            } else {
                printing.requestUsbPermission(labelPrinter)
            }
        }
    } catch (e: Exception) {
        // Failures in parsing labelConfig, in the !! lookups and in printing all end here as an
        // alert with the exception text.
        Utils().showAlert(adapter.mContext, "Exception", e.toString())
    }
}
