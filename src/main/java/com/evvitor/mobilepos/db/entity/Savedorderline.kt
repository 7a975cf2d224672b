/*
 * Stores one line of a saved order as a Room entity: product identity, quantity, prices,
 * discounts, tax, returned and refunded amounts, and printing state. fromJSON fills the fields in
 * place from a JSONObject, and toJSON writes them back under the same keys. Both leave out
 * print_result, printed and print_error, so printing state stays on this device. Two string fields
 * hold JSON objects of their own: setPrintResult builds up per-printer outcomes in print_result,
 * and getAdditional and setAdditional read and write key/value pairs in additional. Each of these
 * calls parses the stored string again and writes it back.
 */
package com.evvitor.mobilepos.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evvitor.mobilepos.db.DbConverters
import com.evvitor.mobilepos.optDouble1
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.printing.TextPrinting
import org.json.JSONObject

@Entity(tableName = "savedorderline")
@TypeConverters(DbConverters::class)
data class Savedorderline (
    var name :                  String = "",    // product name
    var guid :                  String = "",    // product guid
    var discount :              Double = 0.0,   // discount
    var discount_type :         Int    = 0,
    var discount_value:         Double = 0.0,
    var price :                 Double = 0.0,   // price per unit
    var pricerule_discount :    Double = 0.0,   // discount due to price rule
    var qty :                   Double = 0.0,   // product quantity
    var sku :                   String = "",    // product sku
    var subtotal :              Double = 0.0,   // without tax and discount
    var tax :                   Double = 0.0,   // value of tax for line
    var tax_rounding_diff:      Double = 0.0,
    var tax_percentage :        Double = 0.0,
    var tax_class_type:         Int = 0,
    var tax_class_id :          Int = 0,        // id of tax class if available
    var tax_params :            String? = "",   // tax params in JSON if available
    var total :                 Double = 0.0,   // with discount and taxes
    var product_id :            Int = 0,        // database Id, not guid
    var enable_custom_price :   Boolean?= false,
    var category_id :           Int = 0,
    var warehouse_id :          Int = 0,
    var gcno :                  String = "",
    var returned :              Double = 0.0,   // returned qty
    var refunded :              Double = 0.0,   // refunded amount
    var order_id:               Int = 0,
    var note:                   String = "",
    var printer_ids:            String = "",
    var print_result:           String = "",    // result of printout in JSON
    var printed:                Boolean = false,
    var pay_discount :          Double? = 0.0,
    var print_error :           String = "",
    var additional :            String = ""     // additional key/value pairs as JSON object

) : DbEntity {
    // A value of 0 lets Room generate the key on insert. fromJSON overwrites id with the incoming
    // value, so an entity filled from JSON is inserted under that id instead of a generated one.
    @PrimaryKey(autoGenerate = true) override var id :Int = 0

    // Fills this instance in place and returns it. A missing key read with getInt, getString or
    // getDouble throws JSONException; opt keys fall back to 0, 0.0, "" or false. print_result, printed
    // and print_error are not read, so they keep their current values.
    override fun fromJSON(obj: JSONObject): Savedorderline {
        id = obj.getInt("id")
        guid = obj.optString1("guid", "")
        name = obj.getString("name")
        discount = obj.optDouble("discount", 0.0)
        discount_type = obj.optInt("discount_type")
        discount_value = obj.optDouble("discount_value", 0.0)
        price = obj.getDouble("price")
        pricerule_discount = obj.optDouble("pricerule_discount", 0.0)
        qty = obj.getDouble("qty")
        sku = obj.getString("sku")
        subtotal = obj.getDouble("subtotal")
        tax = obj.getDouble("tax")
        tax_rounding_diff = obj.optDouble("tax_rounding_diff", 0.0)
        tax_percentage = obj.getDouble("tax_percentage")
        tax_class_type = obj.getInt("tax_class_type")
        tax_class_id = obj.optInt("tax_class_id")
        tax_params = obj.optString1("tax_params", "")
        total = obj.getDouble("total")
        product_id = obj.getInt("product_id")
        enable_custom_price = obj.optBoolean("enable_custom_price", false)
        category_id = obj.optInt("category_id")
        warehouse_id = obj.optInt("warehouse_id")
        gcno = obj.optString1("gcno", "")
        returned = obj.optDouble("returned", 0.0)
        refunded = obj.optDouble("refunded", 0.0)
        order_id = obj.getInt("order_id")
        note = obj.optString1("note", "")
        printer_ids = obj.optString1("printer_ids", "")
        pay_discount = obj.optDouble1("pay_discount", 0.0)
        additional= obj.optString1("additional", "")
        return this
    }

    // Writes the keys that fromJSON reads, so the result can be read back. For the nullable fields
    // tax_params, enable_custom_price and pay_discount, org.json's put removes the key when the
    // value is null, so a null field is simply absent from the output.
    override fun toJSON(): JSONObject{
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("guid", guid)
        obj.put("name", name)
        obj.put("discount", discount)
        obj.put("discount_type", discount_type)
        obj.put("discount_value", discount_value)
        obj.put("price", price)
        obj.put("pricerule_discount", pricerule_discount)
        obj.put("pay_discount", pay_discount)
        obj.put("qty", qty)
        obj.put("sku", sku)
        obj.put("subtotal", subtotal)
        obj.put("tax", tax)
        obj.put("tax_rounding_diff", tax_rounding_diff)
        obj.put("tax_percentage", tax_percentage)
        obj.put("tax_class_type", tax_class_type)
        obj.put("tax_class_id", tax_class_id)
        obj.put("tax_params", tax_params)
        obj.put("total", total)
        obj.put("product_id", product_id)
        obj.put("enable_custom_price", enable_custom_price)
        obj.put("category_id", category_id)
        obj.put("warehouse_id", warehouse_id)
        obj.put("gcno", gcno)
        obj.put("returned", returned)
        obj.put("refunded", refunded)
        obj.put("order_id", order_id)
        obj.put("note", note)
        obj.put("printer_ids", printer_ids)
        obj.put("additional", additional)
        return  obj
    }

    // Merges one printer's outcome into the JSON kept in print_result. An empty string starts a
    // new object, and any other content must be valid JSON or the constructor throws
    // JSONException. Keys carry the printer id, so several printers build up in one object and a
    // repeat call for the same id replaces its result key. For example, printer 3 reporting a
    // non-success result with message "offline" adds "result_3" and "error_3":"offline".
    fun setPrintResult(printerId:Int, result: TextPrinting.PrintResult){
        var obj : JSONObject
        if(print_result.isEmpty()){
             obj = JSONObject()
        }else{
             obj = JSONObject(print_result)
        } 

        obj.put("result_$printerId", result.result)
        // Only the exact string "success" skips storing the message. Any other result, including a
        // different spelling or case, stores it.
        if(result.result != "success"){
            obj.put("error_$printerId", result.message)
        }
        print_result = obj.toString()
    }

    // Returns "" when additional is empty or the key is missing. Otherwise it parses the whole
    // string on every call, and text that is not a JSON object throws JSONException.
    fun getAdditional(key: String) : String{
        if(additional.isEmpty()){
            return ""
        } 
        val obj = JSONObject(additional)
        return obj.optString1(key, "")
    }   
    // Starting from "{}" lets the first write work on an empty field: setAdditional("k", "v") on
    // "" leaves {"k":"v"}. Writing an existing key replaces its value, and all values are stored
    // as strings.
    fun setAdditional(key: String, value:String){
        if(additional.isEmpty()){
            additional="{}"
        } 
        val obj = JSONObject(additional)
        obj.put(key, value)
        additional = obj.toString()
    }

}
