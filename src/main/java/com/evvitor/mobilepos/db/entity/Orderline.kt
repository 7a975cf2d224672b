/*
 * Holds one order line of a point-of-sale order: product, quantity, price, discount, tax, reward
 * and payment-adjustment figures, along with per-printer print status. fromJSON and toJSON move
 * the line to and from a JSONObject. The print_result, additional and tax_params fields are JSON
 * objects kept as text, and each is parsed and rewritten whole by its helper pair. setPrintResult
 * records the outcome for one printer, getPrintResult reads it back, and formatPrintResult turns
 * the outcomes for the relevant printers and every KDS from DeviceRepository into one status
 * string.
 */
package com.evvitor.mobilepos.db.entity

import android.util.Log
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.optDouble1
import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.printing.TextPrinting
import org.json.JSONException
import org.json.JSONObject

/**
 * Nullable constructor fields are kept as null in memory but, like every constructor field, they
 * take part in the data-class equals, hashCode, copy and toString.
 */
data class Orderline(
    var name: String = "",
    var guid: String = "",
    var discount: Double = 0.0,
    var discount_type: Int = 0,
    var discount_value: Double = 0.0,
    var discount_reason: String? = null,
    var price: Double = 0.0,
    var custom_price: Double? = null,
    var cost: Double = 0.0,
    var qty: Double = 0.0,
    var sku: String = "",
    var subtotal: Double = 0.0,
    var tax: Double = 0.0,
    var tax_percentage: Double = 0.0,
    var tax_class_type: Int = 0,
    var tax_class_id: Int = 0,
    var total: Double = 0.0,
    var tax_rounding_diff: Double = 0.0,
    var discount_rounding_diff: Double = 0.0,
    var product_id: Int = 0,
    var product_price: Double? = 0.0,
    var enable_custom_price: Boolean? = false,
    var category_id: Int? = 0,
    var vendor_id: Int? = 0,
    var warehouse_id: Int? = null,
    var gcno: String = "",
    var reward_gcno: String? = null,
    var reward_amount: Double? = 0.0,
    var redeem_amount: Double? = 0.0,
    var reward_id: Int? = null,
    var note: String = "",
    var returned: Double = 0.0,
    var refunded: Double = 0.0,
    var order_id: Int = 0,
    var selected: Boolean? = null,
    var print: Boolean = true,
    var print_result: String = "", //json string
    var printer_ids: String = "", // comma-separated printer ids or device ids
    var parent_id: Int? = null,
    var parent_product_id: Int? = null,
    var pricerule_id: Int? = null,
    var pricerule_discount: Double = 0.0,
    var cartrule_id: Int? = null,
    var cartrule_discount: Double = 0.0,
    var pay_discount: Double? = 0.0,
    var pay_discount_percentage: Double? = 0.0,
    var pay_fee: Double? = 0.0,
    var pay_fee_percentage: Double? = 0.0,
    var invoice_id: Int? = null,
    var additional: String = "", //json string
    var tax_params: String = "", //json string
) : DbEntity {

    // Declared in the body rather than the constructor, so id is left out of equals, hashCode and
    // copy; two lines differing only by id compare equal.
    override var id: Int = 0

    // Overwrites this instance in place and returns it. getInt, getDouble and getString throw
    // JSONException when id, name, price, qty, subtotal, tax, tax_percentage, tax_class_type,
    // total, product_id or order_id is missing; fields assigned before the failing key keep their
    // new values.
    override fun fromJSON(obj: JSONObject): Orderline {
        this.apply {
            id = obj.getInt("id")
            guid = obj.optString1("guid", "")
            name = obj.getString("name")
            discount = obj.optDouble("discount", 0.0)
            discount_value = obj.optDouble("discount_value", 0.0)
            discount_type = obj.optInt("discount_type")
            discount_reason = obj.optString1("discount_reason", "")
            price = obj.getDouble("price")
            cost = obj.optDouble("cost", 0.0)
            qty = obj.getDouble("qty")
            sku = obj.optString1("sku", "")
            subtotal = obj.getDouble("subtotal")
            tax = obj.getDouble("tax")
            tax_rounding_diff = obj.optDouble("tax_rounding_diff", 0.0)
            discount_rounding_diff = obj.optDouble("discount_rounding_diff", 0.0)
            tax_percentage = obj.getDouble("tax_percentage")
            tax_class_type = obj.getInt("tax_class_type")
            tax_class_id = obj.optInt("tax_class_id", 0)
            total = obj.getDouble("total")
            product_id = obj.getInt("product_id")
            product_price = obj.optDouble("product_price", 0.0)
            custom_price = obj.optDouble1("custom_price")
            category_id = obj.optInt1("category_id")
            vendor_id = obj.optInt1("vendor_id")
            warehouse_id = obj.optInt1("warehouse_id")
            gcno = obj.optString1("gcno", "")
            returned = obj.optDouble("returned", 0.0)
            refunded = obj.optDouble("refunded", 0.0)
            order_id = obj.getInt("order_id")
            print_result = obj.optString1("print_result", "")
            // A missing print flag defaults to true, so lines from sources without the flag are
            // treated as printable.
            print = obj.optBoolean("print", true)
            printer_ids = obj.optString1("printer_ids", "")
            parent_id = obj.optInt1("parent_id")
            parent_product_id = obj.optInt1("parent_product_id")

            reward_id = obj.optInt1("reward_id")
            reward_amount = obj.optDouble1("reward_amount")
            redeem_amount = obj.optDouble1("redeem_amount")
            reward_gcno = obj.optString1("reward_gcno", "")
            note = obj.optString1("note", "")
            pricerule_id = obj.optInt1("pricerule_id")
            pricerule_discount = obj.optDouble("pricerule_discount", 0.0)
            cartrule_id = obj.optInt1("cartrule_id")
            cartrule_discount = obj.optDouble("cartrule_discount", 0.0)
            additional = obj.optString1("additional", "")
            tax_params = obj.optString1("tax_params", "")
            invoice_id = obj.optInt1("invoice_id")
            pay_discount = obj.optDouble("pay_discount", 0.0)
            pay_fee = obj.optDouble("pay_fee", 0.0)
            pay_fee_percentage = obj.optDouble("pay_fee_percentage", 0.0)
            pay_discount_percentage = obj.optDouble("pay_discount_percentage", 0.0)
        }
        return this
    }

    // print_result is read, modified and written back as text, so entries for other printers
    // survive. For example, printer 4 failing with "Timeout" adds "result_4":"error" and
    // "error_4":"Timeout".
    fun setPrintResult(printerId: Int, result: TextPrinting.PrintResult) {
        val jsonObject = if(print_result.isEmpty()) JSONObject() else JSONObject(print_result)
        jsonObject.put("result_$printerId", result.result)
        // An error text is stored only for failures. A later success leaves an old error key in
        // place, but getPrintResult ignores it once the result is success.
        if(result.result != "success" && result.result != "pending"){
            jsonObject.put("error_$printerId", result.message)
        }
        print_result = jsonObject.toString()
    }

    // Returns null only when nothing has been recorded for any printer. Any stored result other
    // than "pending" or "success" is reported as "error", with the stored error text or an empty
    // message.
    fun getPrintResult(printerId: Int): TextPrinting.PrintResult? {
        if(print_result.isEmpty()){
            return null
        }
        val jsonObject = JSONObject(print_result)
        // A printer with no entry in a non-empty print_result falls to the "error" default and is
        // reported as failed.
        val result = jsonObject.optString1("result_$printerId", "error")
        if(result == "pending"){
            return TextPrinting.PrintResult(result)
        }else if(result != "success"){
            return TextPrinting.PrintResult("error", jsonObject.optString1("error_$printerId", ""))
        }
        return TextPrinting.PrintResult("success")
    }

    // Returns "Not printed" before anything is recorded. It returns "" when no printer_ids are
    // set, no mainPrinter is given and no KDS exists. Otherwise it builds the list of printer ids
    // to report on and returns a short status.
    fun formatPrintResult(mainPrinter: Device? = null): String {
        val printerIds = printer_ids
        if(print_result.isEmpty() ){
            return "Not printed"
        }

        val allKdss = DeviceRepository.getExisting().allKds()
        val allKitchenPrinters = DeviceRepository.getExisting().allKitchenPrinters()
        // With no printer_ids set, only the passed mainPrinter, if any, is checked, alongside the
        // KDS devices.
        val selectedPrinters = if(printerIds.isEmpty()){
            if(mainPrinter == null && allKdss.isEmpty()){
                return ""
            }else{
                if(mainPrinter != null){
                    listOf(mainPrinter.id)
                }else{
                    emptyList()
                }
            }
        }else{
            // Entries may match either a kitchen printer's numeric id or its device_id. For
            // example, "3,KP-A" selects the printer with id 3 and the printer whose device_id is
            // "KP-A". Entries matching no kitchen printer are dropped silently.
            val selectedIds = printerIds.split(",")
            allKitchenPrinters.filter {
                selectedIds.contains(it.id.toString()) || selectedIds.contains(it.device_id)
            }.map { it.id}
        }

        // Every KDS is always included, whatever printer_ids says.
        val printers = selectedPrinters + allKdss.map { it.id }

        var formattedSuccess = ""
        var formattedErr = ""
        var formatPending = ""
        printers.forEach { id ->
            val result = getPrintResult(id)
            var message = result?.message ?: ""
            // Failures with no stored message are shown with the "Network ..." placeholder.
            if(message.isEmpty()){
                message = "Network ..."
            }
            if(result?.result == "success") {
                formattedSuccess += "$id: Success\n"
            }else if(result?.result == "pending"){
                formatPending += "$id: Pending\n"
            }
            else{
                formattedErr += "$id: $message\n"
            }
        }

        Log.e("ACADIA", "formattedErr: $formattedErr, formattedSuccess: $formattedSuccess, formattedPending: $formatPending")

        // "Success" means no errors and nothing pending. This also covers an empty printer list,
        // for example when printer_ids match no kitchen printer and there is no KDS. "Pending"
        // means only pending entries. Any mix returns the per-printer lines, e.g. "2: Success\n5:
        // Paper out\n".
        return if(formattedErr.isEmpty() && formatPending.isEmpty()){
            "Success"
        }else if(formattedErr.isEmpty() && formattedSuccess.isEmpty()){
            "Pending"
        }else{
            formattedSuccess + formatPending + formattedErr
        }
    }

    // Android's JSONObject.put with a null value removes the key, so null fields such as
    // custom_price, warehouse_id or reward_id are left out of the output instead of being written
    // as JSON null.
    override fun toJSON(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        jsonObject.put("guid", guid)
        jsonObject.put("name", name)
        jsonObject.put("discount", discount)
        jsonObject.put("discount_value", discount_value)
        jsonObject.put("discount_type", discount_type)
        jsonObject.put("discount_reason", discount_reason)
        jsonObject.put("price", price)
        jsonObject.put("cost", cost)
        jsonObject.put("qty", qty)
        jsonObject.put("sku", sku)
        jsonObject.put("subtotal", subtotal)
        jsonObject.put("tax", tax)
        jsonObject.put("tax_rounding_diff", tax_rounding_diff)
        jsonObject.put("discount_rounding_diff", discount_rounding_diff)
        jsonObject.put("tax_percentage", tax_percentage)
        jsonObject.put("tax_class_type", tax_class_type)
        jsonObject.put("tax_class_id", tax_class_id)
        jsonObject.put("total", total)
        jsonObject.put("product_id", product_id)
        jsonObject.put("product_price", product_price)
        jsonObject.put("custom_price", custom_price)
        jsonObject.put("category_id", category_id)
        jsonObject.put("vendor_id", vendor_id)
        jsonObject.put("warehouse_id", warehouse_id)
        jsonObject.put("gcno", gcno)
        jsonObject.put("reward_gcno", reward_gcno)
        jsonObject.put("reward_amount", reward_amount)
        jsonObject.put("redeem_amount", redeem_amount)
        jsonObject.put("reward_id", reward_id)
        jsonObject.put("note", note)
        jsonObject.put("returned", returned)
        jsonObject.put("refunded", refunded)
        jsonObject.put("order_id", order_id)
        jsonObject.put("print", print)
        // print_result, additional and tax_params are written as strings holding JSON, not as
        // nested objects.
        jsonObject.put("print_result", print_result)
        jsonObject.put("printer_ids", printer_ids)
        jsonObject.put("parent_id", parent_id)
        jsonObject.put("parent_product_id", parent_product_id)
        jsonObject.put("pricerule_id", pricerule_id)
        jsonObject.put("pricerule_discount", pricerule_discount)
        jsonObject.put("cartrule_discount", cartrule_discount)
        jsonObject.put("cartrule_id", cartrule_id)
        jsonObject.put("additional", additional)
        jsonObject.put("tax_params", tax_params)
        jsonObject.put("invoice_id", invoice_id)
        jsonObject.put("pay_discount", pay_discount)
        jsonObject.put("pay_discount_percentage", pay_discount_percentage)
        jsonObject.put("pay_fee", pay_fee)
        // The pay_fee_tax key is written from the same value as pay_fee_percentage, and fromJSON
        // does not read it back.
        jsonObject.put("pay_fee_tax", pay_fee_percentage)
        jsonObject.put("pay_fee_percentage", pay_fee_percentage)
        return jsonObject
    }

    // An empty additional string means no keys. Malformed text makes the JSONObject constructor
    // throw JSONException.
    fun getAdditional(key: String): String {
        if(additional.isEmpty()){
            return ""
        }
        val jsonObject = JSONObject(additional)
        return jsonObject.optString1(key, "")
    }

    // Every value is stored as a string, so callers must convert numbers themselves. Setting an
    // existing key replaces its value and keeps the other keys.
    fun setAdditional(key: String, value: String) {
        if(additional.isEmpty()){
            additional = "{}"
        }
        val jsonObject = JSONObject(additional)
        jsonObject.put(key, value)
        additional = jsonObject.toString()
    }

    // Works the same way as getAdditional, but on tax_params.
    fun getTaxParam(key: String): String {
        if(tax_params.isEmpty()){
            return ""
        }
        val jsonObject = JSONObject(tax_params)
        return jsonObject.optString1(key, "")
    }

    @Throws(JSONException::class)
    fun setTaxParam(key: String, value: String) {
        if(tax_params.isEmpty()){
            tax_params = "{}"
        }
        val jsonObject = JSONObject(tax_params)
        jsonObject.put(key, value)
        tax_params = jsonObject.toString()
    }

}
