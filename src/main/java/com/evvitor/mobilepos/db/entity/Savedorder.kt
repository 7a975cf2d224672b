/*
 * Holds one saved point-of-sale order's totals, customer, staff, location and extra data, and
 * converts it to and from org.json objects. Incoming data goes to fromJSON, which unwraps the
 * "data" object and passes it to fromJSONData, which overwrites every field in place. toJSON
 * builds the reverse object. The additional field keeps a JSON object as text, which getAdditional
 * and setAdditional read and rewrite one key at a time, and which toJSON embeds as a nested
 * object.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.optDouble1
import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import org.json.JSONObject

/**
 * Every constructor parameter has a default, so an empty instance can be built first and then
 * filled by fromJSONData.
 */
data class Savedorder(
    var all_tax_rates: String = "",
    var discount: Double? =0.0,
    var discount_qty: Double? =0.0,
    var reward_total: Double? =0.0,
    var redeem_total: Double = 0.0,
    var subtotal: Double = 0.0,
    var tax: Double = 0.0,
    var tax_rounding_diff: Double = 0.0,
    var total: Double = 0.0,
    var status : String = "",
    var customer_name: String? = null,
    var customer_id: Int? = null,
    var location_name: String = "",
    var location_id: Int = 0,
    var employee_name: String = "",
    var employee_id: Int = 0,
    var shift_id: Int = 0,
    var reservation_id: Int? = null,
    var pos_id: Int = 0,
    var screen_name: String = "",
    var guid: String = "",
    var selected: Boolean? = null,
    var additional: String = "",
    var order_type : String = "",
    var note : String="",
    var label : String="",
    var pricerule_ids : String="",
    var pricerule_discount : Double= 0.0,
    var cartrule_discount : Double = 0.0,
    var pay_discount : Double? = 0.00,
    var driver_id : Int? = null,
    var inserted_at : Date = Date(0)): DbEntity {
    /**
     * Declared in the body rather than the constructor, so the data class's equals, hashCode, copy
     * and toString ignore it, and two orders that differ only in id compare equal.
     */
    override var id: Int = 0

    /**
     * Expects the payload wrapped as {"data": {...}}. A missing "data" key makes getJSONObject
     * throw JSONException. Returns this same instance, mutated.
     */
    override fun fromJSON(savedData: JSONObject): Savedorder {
        val u = Utils()
        var obj = savedData.getJSONObject("data")
        fromJSONData(obj)
        return this
    }

    fun fromJSONData(obj: JSONObject): Savedorder {
        val u = Utils()
        // id is required. getInt throws JSONException when it is absent or not numeric.
        id = obj.getInt("id")

        all_tax_rates = obj.optString1("all_tax_rates", "")
        discount  = obj.optDouble("discount", 0.0)
        discount_qty  = obj.optDouble("discount_qty", 0.0)
        reward_total  = obj.optDouble("reward_total", 0.0)
        redeem_total  = obj.optDouble("redeem_total", 0.0)
        subtotal  = obj.optDouble("subtotal", 0.0)
        tax  = obj.optDouble("tax", 0.0)
        tax_rounding_diff  = obj.optDouble("tax_rounding_diff", 0.0)
        total  = obj.optDouble("total", 0.0)
        status  = obj.optString1("status", "new")
        customer_name  = obj.optString1("customer_name", "")
        customer_id = obj.optInt1("customer_id")
        // a customer id of 0 means no customer
        if(customer_id == 0) { customer_id = null }
        location_name  = obj.optString1("location_name", "")
        // Plain optInt returns 0 for a missing key, so location_id, employee_id, pos_id and
        // shift_id fall back to 0 rather than null.
        location_id = obj.optInt("location_id")
        employee_name  = obj.optString1("employee_name", "")
        employee_id = obj.optInt("employee_id")
        driver_id = obj.optInt1("driver_id")
        pos_id  = obj.optInt("pos_id")
        screen_name  = obj.optString1("screen_name", "")
        reservation_id  = obj.optInt1("reservation_id")

        // guid is required like id. If it is missing, the throw comes after the earlier fields
        // have already been overwritten.
        guid = obj.getString("guid")
        shift_id  = obj.optInt("shift_id")
        additional  = obj.optString1("additional", "")
        note  = obj.optString1("note", "")
        label  = obj.optString1("label", "")
        order_type  = obj.optString1("order_type", "")

        pricerule_ids  = obj.optString1("pricerule_ids", "")
        pricerule_discount  = obj.optDouble("pricerule_discount", 0.0)
        cartrule_discount  = obj.optDouble("cartrule_discount", 0.0)
        pay_discount = obj.optDouble1("pay_discount", 0.0)

        // An empty or absent inserted_at resets the date to the epoch, Date(0), rather than
        // keeping the previous value.
        if(obj.optString1("inserted_at", "") != "")
            inserted_at = u.parseDateTime(obj.getString("inserted_at"))
        else
            inserted_at = Date(0)

        return this
    }

    override fun toJSON(): JSONObject {
        var obj = JSONObject()
        obj.put("id", id)
        obj.put("guid", guid)
        obj.put("all_tax_rates", all_tax_rates)
        obj.put("discount" , discount  )
        obj.put("discount_qty" , discount_qty  )
        obj.put("reward_total" , reward_total  )
        obj.put("redeem_total" , redeem_total  )
        obj.put("subtotal" , subtotal  )
        obj.put("tax" , tax )
        obj.put("tax_rounding_diff" , tax_rounding_diff)
        obj.put("total" , total )
        obj.put("status" , status )
        obj.put("customer_name" , customer_name )
        // org.json's put removes the key when the value is null. A null customer_id, driver_id,
        // reservation_id or nullable discount is therefore left out of the output rather than
        // written as null.
        obj.put("customer_id" , customer_id )
        obj.put("location_name" , location_name )
        obj.put("location_id" , location_id  )
        obj.put("employee_name" , employee_name )

        obj.put("employee_id" , employee_id  )
        obj.put("driver_id" , driver_id  )
        obj.put("pos_id" , pos_id  )
        obj.put("screen_name" , screen_name )
        obj.put("reservation_id" , reservation_id )
        obj.put("shift_id" , shift_id  )
        obj.put("note" , note )
        obj.put("label" , label )
        obj.put("order_type" , order_type )

        obj.put("pay_discount" , pay_discount )
        obj.put("pricerule_ids" , pricerule_ids )
        obj.put("pricerule_discount" , pricerule_discount )
        obj.put("cartrule_discount" , cartrule_discount )
        // In the UTC form that fromJSONData reads back.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        utc.timeZone = TimeZone.getTimeZone("UTC")
        // The default Date(0) is written as 1970-01-01T00:00:00. That is a non-empty value, so on
        // reading it is parsed rather than taking the empty-string branch.
        obj.put("inserted_at" , utc.format(inserted_at) )

        // Embedded as a nested object, not as a string. Text that is not valid JSON makes the
        // JSONObject constructor throw.
        if(additional.isNotEmpty())
            obj.put("additional", JSONObject(additional))

        return obj
    }


    /**
     * Parses additional again on each call. An empty string gives "" for any key, and text that is
     * not a JSON object throws JSONException.
     */
    fun getAdditional(key: String): String{
        if(additional.isEmpty())
            return ""
        val ax = JSONObject(additional)
        return ax.optString1(key, "")
    }
    /**
     * Starting from empty, setAdditional("table", "5") turns additional into {"table":"5"}. The
     * object is parsed, updated and serialized back, so other keys are kept and a repeated key is
     * overwritten.
     */
    fun setAdditional(key: String, value: String){
        if(additional.isEmpty())
            additional = "{}"
        val ax = JSONObject(additional)
        ax.put(key, value)
        additional = ax.toString()
    }

}
