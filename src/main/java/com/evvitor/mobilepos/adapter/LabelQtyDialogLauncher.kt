/*
 * Opens the quantity dialog for a product and, once a quantity is entered, turns that quantity
 * into weight digits inside the SKU, renders a PDF label and sends it to the configured Brother
 * label printer on an IO coroutine. The SKU, price and cash price come in as shared Ref holders,
 * so the rewritten SKU is written back into the same holder the caller passed. Printing needs a
 * label device, then USB permission, then external-storage permission. If any of these is missing,
 * the launch alerts or requests the permission and ends without printing.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.printing.BrotherPrinting
import com.evvitor.mobilepos.printing.PdfLabel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class LabelQtyDialogLauncher(
    private val adapter: ProductAdapter,
    private val product: Product,
    private val variableSkuFormat: String,
    private val sku: Ref.ObjectRef<String>,
    private val label: PdfLabel,
    private val price: Ref.DoubleRef,
    private val cashPrice: Ref.ObjectRef<Double?>,
    private val jsonLabelConfig: JSONObject
) {

    fun run() {
        adapter.enterCustomQtyDialog(
            product,
            OrderRepository.getExisting(),
            null,
            OrderlineRepository.getExisting(),
            emptyList(),
            { qty ->
                GlobalScope.launch(Dispatchers.IO) {
                    // The number of W characters in the format sets the width of the weight field.
                    // For example, four W's give a width of 4 and the mask "WWWW". The mask only
                    // matches in the SKU if those W's sit next to each other.
                    val weightLength = variableSkuFormat.count { it == 'W' }
                    val weightMask = "W".repeat(weightLength)
                    // Stripping dots, commas and dollar signs leaves only the digits of the
                    // formatted quantity. If formatMoney gave "$1.25", the result is "125", which
                    // padStart below turns into "0125". A value longer than the width is not cut,
                    // so it lengthens the SKU.
                    val weightValue = Utils().formatMoney(qty)
                        .replace(".", "")
                        .replace(",", "")
                        .replace("$", "")

                    // Put the zero-padded weight digits where the W mask sits in the SKU
                    sku.element = sku.element.replace(weightMask, weightValue.padStart(weightLength, '0'))
                    // Every D becomes 0, and then the first '0' anywhere in the SKU becomes '1'.
                    // That first zero may be an original digit, a former D or a weight digit.
                    sku.element = sku.element.replace("D", "0").replaceFirst('0', '1')

                    val s = label.generate(
                        sku.element,
                        product.name,
                        price.element,
                        cashPrice.element,
                        product.description ?: "",
                        jsonLabelConfig
                    )

                    val pdfPrinting = BrotherPrinting(adapter.mContext)
                    // Checked only after the label PDF is already generated. With no label device
                    // set, the user gets an alert and nothing is printed.
                    val labelPrinter = DeviceRepository.getExisting().currentLabelDevice
                    if (labelPrinter == null) {
                        Utils().showAlert(adapter.mContext, "Error", "Labels printer is not set")
                        return@launch
                    }

                    // Each missing permission only triggers a request and nothing prints, so the
                    // quantity has to be entered again once it is granted.
                    if (pdfPrinting.checkUsbPermission(labelPrinter)) {
                        if (pdfPrinting.checkExtStoragePermission()) {
                            val result = pdfPrinting.print(
                                labelPrinter,
                                s,
                                label.getConfigString(jsonLabelConfig, "brother_paper_size")
                            )
                            // Any result text other than exactly "success" is treated as a
                            // failure, and its message is shown.
                            if (result.result != "success") {
                                Utils().showAlert(adapter.mContext, "Error", result.message)
                            }
                        } else {
                            pdfPrinting.requestExtStoragePermission()
                        }
                    } else {
                        pdfPrinting.requestUsbPermission(labelPrinter)
                    }
                }
            }
        ).show()
    }
}
