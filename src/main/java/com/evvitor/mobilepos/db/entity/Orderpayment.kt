/*
 * Models one payment recorded against an order (amounts, card details and a free-form additional
 * string) and converts it to and from a flat JSONObject through the DbEntity toJSON/fromJSON pair.
 * fromJSON fills the receiver in place and returns it, so it can be chained onto a fresh instance.
 * getAdditional/setAdditional read and update additional by key, parsing and re-serializing it on
 * every call.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class Orderpayment(
    var amount: Double = 0.0,
    var change: Double = 0.0,
    var refunded: Double = 0.0,
    var tax_refunded: Double = 0.0,
    var method_code: String = "",
    var name: String = "",
    var card_type: String = "",
    var host_code: String = "",
    var digits: String = "",
    var ref_num: String = "",
    var auth_code: String = "",
    var card_name: String = "",
    var device_id: String = "",
    var additional: String = "",
    var tip_amount: Double = 0.0,
    var adjusted: Double = 0.0,
    var cashback: Double = 0.0,
    var fee: Double = 0.0,
    var total_paid: Double = 0.0,
    var order_id: Int? = null
): DbEntity {
    /**
     * Declared in the body, so id is left out of the data class equals, hashCode, copy and
     * toString.
     */
    override var id: Int = 0

    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("name", name)
        obj.put("amount", amount)
        obj.put("change", change)
        obj.put("refunded", refunded)
        obj.put("tax_refunded", tax_refunded)
        obj.put("method_code", method_code)
        obj.put("card_type", card_type)
        obj.put("host_code", host_code)
        obj.put("digits", digits)
        obj.put("ref_num", ref_num)
        obj.put("auth_code", auth_code)
        obj.put("card_name", card_name)
        obj.put("device_id", device_id)
        obj.put("tip_amount", tip_amount)
        obj.put("adjusted", adjusted)
        obj.put("cashback", cashback)
        obj.put("fee", fee)
        obj.put("total_paid", total_paid)
        obj.put("order_id", order_id)
        obj.put("additional", additional)

        return obj
    }

    /**
     * id, name, amount, method_code and order_id use get* calls, which throw JSONException when
     * the key is missing or not convertible. Every other field falls back to 0.0 or an empty
     * string.
     */
    override fun fromJSON(obj: JSONObject): Orderpayment {
        id = obj.getInt("id")
        name = obj.getString("name")
        amount = obj.getDouble("amount")
        change = obj.optDouble("change", 0.0)
        refunded = obj.optDouble("refunded", 0.0)
        tax_refunded = obj.optDouble("tax_refunded", 0.0)
        method_code = obj.getString("method_code")
        card_type = obj.optString1("card_type", "")
        host_code = obj.optString1("host_code", "")
        digits = obj.optString1("digits", "")
        ref_num = obj.optString1("ref_num", "")
        auth_code = obj.optString1("auth_code", "")
        card_name = obj.optString1("card_name", "")
        device_id = obj.optString1("device_id", "")
        additional = obj.optString1("additional", "")
        tip_amount = obj.optDouble("tip_amount", 0.0)
        adjusted = obj.optDouble("adjusted", 0.0)
        cashback = obj.optDouble("cashback", 0.0)
        fee = obj.optDouble("fee", 0.0)
        total_paid = obj.optDouble("total_paid", 0.0)
        order_id = obj.getInt("order_id")

        return this
    }

    // additional holds a JSON object of extra key/value pairs
    fun getAdditional(key: String): String {
        // An empty string means no extras were stored, and JSONObject("") would throw, so parsing
        // is skipped.
        if (additional.isEmpty())
            return ""
        return JSONObject(additional).optString1(key, "")
    }

    /**
     * The property getter already compiles to getAdditional(), so this overload needs its own JVM
     * name to avoid a clash.
     */
    @JvmName("additionalJson") fun getAdditional(): String = additional

    fun setAdditional(key: String, value: String) {
        if (additional.isEmpty())
            // Seeding "{}" makes the first call parse; e.g. setAdditional("a", "b") on an empty
            // field leaves {"a":"b"}.
            additional = "{}"
        val obj = JSONObject(additional)
        // An existing key is overwritten, so only the last value is kept.
        obj.put(key, value)
        additional = obj.toString()
    }
}
