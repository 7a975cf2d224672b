/*
 * Order holds one point-of-sale order's money totals, customer, location, staff, table and sync
 * fields as mutable properties, and converts itself to and from an org.json JSONObject. fromJSON
 * overwrites this instance in place and returns it, while toJSON builds a new object each call.
 * The field additional keeps extra keyed values as JSON object text. The getAdditional and
 * setAdditional methods parse that text on every call, read or change keys, and write the
 * serialized text back. Between calls, additional must therefore be either empty or valid JSON
 * object text.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.optDouble1
import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import org.json.JSONException
import org.json.JSONObject

/**
 * Being a data class, equals, hashCode, copy and componentN cover only these constructor
 * properties, so the body-declared id never affects equality and is not carried over by copy().
 */
data class Order(
        var all_tax_rates:String="",
        var discount:Double=0.0,
        var discount_qty:Double=0.0, // discount quantity
        var subtotal:Double=0.0,
        var tax:Double=0.0,
        var tax_rounding_diff:Double=0.0,
        var total:Double=0.0,
        var modifiers_total:Double=0.0,
        var reward_total:Double=0.0,
        var redeem_total:Double=0.0,
        var status:String="",
        var customer_name:String? =null,
        var customer_id:Int? =null,
        var customer_guid:String? =null,
        var customer_group:Int? =null,
        var location_name:String="",
        var location_id:Int=0,
        var employee_name:String="",
        var employee_id:Int=0,
        var shift_id:Int=0,
        var reservation_id:Int? =null,
        var pos_id:Int=0,
        var screen_name:String="",
        var table_no:String="",
        var label:String="",
        var note:String="",
        var guid:String = "",
        var selected:Boolean? =null,
        var sync:Boolean=false,
        var dbkey:String="",
        var order_type:String="",
        var invoice_id:Int?=null,
        var additional:String="",
        var last_update:String="",
        var pricerule_ids:String="", // ids of pricerules applied
        var pricerule_discount:Double=0.0, // discount from pricerule
        var cartrule_discount:Double? =0.0, // discount from cartrule
        var pay_discount:Double? =0.0,
        var pay_fee:Double? =0.0,
        var device_id:String="",
        var created_at:String? ="",
        var updated_at:String? =""
): DbEntity {

    // Declared outside the constructor, so two orders with different ids but equal fields compare
    // equal.
    override var id:Int=0 //id of Order entity

    // Only "id" and "guid" are read with getters that throw JSONException when missing; the other
    // keys fall back to defaults. modifiers_total, selected and sync are never read, so they keep
    // whatever this instance already held.
    override fun fromJSON(obj:JSONObject): Order{
        id = obj.getInt("id")
        all_tax_rates = obj.optString1("all_tax_rates","")
        discount = obj.optDouble("discount",0.0)
        discount_qty = obj.optDouble("discount_qty",0.0)
        reward_total = obj.optDouble("reward_total",0.0)
        redeem_total = obj.optDouble("redeem_total",0.0)
        subtotal = obj.optDouble("subtotal",0.0)
        tax = obj.optDouble("tax",0.0)
        tax_rounding_diff = obj.optDouble("tax_rounding_diff",0.0)
        total = obj.optDouble("total",0.0)
        status = obj.optString1("status","new")
        customer_name = obj.optString1("customer_name","")
        customer_id = obj.optInt1("customer_id")
        // A customer id of 0 is stored as null, so a zero from the source is never kept as a
        // customer reference.
        if(customer_id==0) customer_id = null
        customer_guid = obj.optString1("customer_guid","")
        customer_group = obj.optInt1("customer_group", null)
        location_name = obj.optString1("location_name","")
        location_id = obj.optInt("location_id")
        employee_name = obj.optString1("employee_name","")
        employee_id = obj.optInt("employee_id")
        pos_id = obj.optInt("pos_id")
        screen_name = obj.optString1("screen_name","")
        table_no = obj.optString1("table_no","")
        reservation_id = obj.optInt1("reservation_id")
        guid = obj.getString("guid")
        shift_id = obj.optInt("shift_id")
        dbkey = obj.optString1("dbkey", "")
        order_type = obj.optString1("order_type", "")
        invoice_id = obj.optInt1("invoice_id")
        label = obj.optString1("label", "")
        // The platform optDouble returns the 0.0 fallback when the key is absent or its value is
        // not numeric.
        pay_discount = obj.optDouble("pay_discount",0.0)
        pay_fee = obj.optDouble("pay_fee",0.0)
        pricerule_ids = obj.optString1("pricerule_ids","")
        pricerule_discount = obj.optDouble("pricerule_discount",0.0)
        cartrule_discount = obj.optDouble("cartrule_discount",0.0)
        additional = obj.optString1("additional","")
        note = obj.optString1("note", "")
        device_id = obj.optString1("device_id", "")
        created_at = obj.optString1("created_at", "")
        updated_at = obj.optString1("updated_at", "")

        // last_update is replaced only by a non-empty incoming value, so a missing or empty one
        // keeps the current value.
        if(obj.optString1("last_update","").isNotEmpty())
            last_update = obj.optString1("last_update","")

        return this
    }

    // modifiers_total, selected and sync are not written. For nullable properties that are null,
    // JSONObject.put with a null value removes the key, so fields such as customer_id or
    // invoice_id are omitted rather than sent as null.
    override fun toJSON():JSONObject {
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("guid", guid)
        obj.put("all_tax_rates", all_tax_rates)
        obj.put("discount", discount)
        obj.put("discount_qty", discount_qty)
        obj.put("reward_total", reward_total)
        obj.put("redeem_total", redeem_total)
        obj.put("subtotal", subtotal)
        obj.put("tax", tax)
        obj.put("tax_rounding_diff", tax_rounding_diff)
        obj.put("total", total)
        obj.put("status", status)
        obj.put("customer_name", customer_name)
        obj.put("customer_id", customer_id)
        obj.put("customer_guid", customer_guid)
        obj.put("customer_group", customer_group)
        obj.put("location_name", location_name)
        obj.put("location_id", location_id)
        obj.put("employee_name", employee_name)
        obj.put("employee_id", employee_id)
        obj.put("pos_id", pos_id)
        obj.put("screen_name", screen_name)
        obj.put("table_no", table_no)
        obj.put("reservation_id", reservation_id)
        obj.put("shift_id", shift_id)
        obj.put("dbkey", dbkey)
        obj.put("order_type", order_type)
        obj.put("invoice_id", invoice_id)
        obj.put("label", label)
        obj.put("pricerule_ids", pricerule_ids)
        obj.put("pricerule_discount", pricerule_discount)
        obj.put("cartrule_discount", cartrule_discount)
        obj.put("note", note)
        obj.put("device_id", device_id)
        obj.put("pay_discount", pay_discount)
        obj.put("pay_fee", pay_fee)
        obj.put("created_at", created_at)
        obj.put("updated_at", updated_at)
        // additional is nested as a parsed object, not a string, and JSONObject throws
        // JSONException here if the stored text is not a valid JSON object.
        if(additional.isNotEmpty()) obj.put("additional", JSONObject(additional))

        obj.put("last_update", last_update)
        return obj
    }

    // Returns "" when no extras exist; otherwise the lookup falls back to "" for an absent key.
    fun getAdditional(key:String):String{
        if(additional.isEmpty()) return ""
        val addObj = JSONObject(additional)
        return addObj.optString1(key, "")
    }

    // Returns 0 when additional is empty, before any parsing is attempted.
    fun getAdditionalInt(key:String):Int{
        if(additional.isEmpty()) return 0
        val addObj = JSONObject(additional)
        return addObj.optInt1(key, 0)!!
    }

    fun getAdditionalDouble(key:String):Double{
        if(additional.isEmpty()) return 0.0
        val addObj = JSONObject(additional)
        return addObj.optDouble1(key, 0.0)!!
    }

    // Seeding "{}" lets the parse succeed on a fresh order, and put replaces an existing key. For
    // example, "" with ("tip", "5") becomes {"tip":"5"}.
    fun setAdditional(key:String, value:String){
        if(additional.isEmpty()) additional = "{}"
        val additionalObj = JSONObject(additional)
        additionalObj.put(key, value)

        additional = additionalObj.toString()
    }

    // Both keys are written in one parse and serialize pass; if key2 equals key, value2 overwrites
    // value.
    @Throws(JSONException::class)
    fun setAdditional2(key:String, value:String, key2:String, value2:String){
        if(additional.isEmpty()) additional = "{}"
        val additionalObj = JSONObject(additional)
        additionalObj.put(key, value)
        additionalObj.put(key2, value2)

        additional = additionalObj.toString()
    }

    // Same flow as the String overload, but the value is stored as a JSON number, not text.
    fun setAdditional(key:String, value:Int){
        if(additional.isEmpty()) additional = "{}"
        val additionalObj = JSONObject(additional)
        additionalObj.put(key, value)

        additional = additionalObj.toString()
    }

    // JSONObject.put rejects NaN and infinite doubles with JSONException, leaving additional
    // unchanged because the write-back is not reached.
    fun setAdditional(key:String, value:Double){
        if(additional.isEmpty()) additional = "{}"
        val additionalObj = JSONObject(additional)
        additionalObj.put(key, value)

        additional = additionalObj.toString()
    }

    // Each key's value type is fixed by position: slots 1, 3, 4 and 5 take Doubles, and slots 2
    // and 6 take Ints. All six land in the same object before one write-back, so a repeated key
    // keeps the later slot's value.
    @Throws(JSONException::class)
    fun setAdditionalEbt(key1:String, value1:Double, key2:String, value2:Int, key3:String, value3:Double,
                         key4:String, value4:Double, key5:String, value5:Double, key6:String, value6:Int){
        if(additional.isEmpty()) additional = "{}"
        val additionalObj = JSONObject(additional)

        additionalObj.put(key1, value1)
        additionalObj.put(key2, value2)
        additionalObj.put(key3, value3)
        additionalObj.put(key4, value4)
        additionalObj.put(key5, value5)
        additionalObj.put(key6, value6)

        additional = additionalObj.toString()
    }

    // With empty extras this returns without seeding "{}", and removing an absent key leaves the
    // serialized text's contents unchanged.
    fun removeAdditional(key:String){
        if(additional.isEmpty()) return
        val additionalObj = JSONObject(additional)
        additionalObj.remove(key)

        additional = additionalObj.toString()
    }

    // Replaces the data class's generated field listing, so the text depends only on screen_name
    // run through Utils().formatScreen.
    override fun toString(): String {
        return Utils().formatScreen(screen_name, 20, true)
    }

}
