/*
 * Maps a coupon record to and from org.json objects through the DbEntity contract. fromJSON fills
 * this instance in place and returns it, and toJSON builds a fresh object. The additional field
 * holds a JSON object serialized as a string. getAdditional and setAdditional parse that string on
 * every call to read or write one key, and toJSON embeds it as a nested object.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class Coupon(
        var code: String = "",
        var pricerule_id: Int = 0,
        var is_single_use: Boolean? = null,
        var single_use_per_customer: Boolean? = null,
        var used: Boolean? = null,
        var customer_id: Int? = null,
        var additional: String = "") : DbEntity {

    override var id = 0

    /**
     * Throws a JSONException if "id" is absent, since getInt has no default. The three flags come
     * back false rather than null when their keys are missing, so after parsing they are never
     * null.
     */
    override fun fromJSON(obj: JSONObject): Coupon {
        id = obj.getInt("id")
        code = obj.optString1("code","")!!
        pricerule_id = obj.optInt1("pricerule_id",0) ?: 0
        is_single_use = obj.optBoolean("is_single_use",false)
        single_use_per_customer = obj.optBoolean("single_use_per_customer",false)
        used = obj.optBoolean("used",false)
        customer_id = obj.optInt1("customer_id")
        additional = obj.optString1("additional","")!!
        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject().apply {
            put("id", id)
            put("code", code)
            put("pricerule_id", pricerule_id)
            put("is_single_use", is_single_use)
            put("single_use_per_customer", single_use_per_customer)
            put("used", used)
            put("customer_id", customer_id)
            put("additional", additional)

            // Replaces the plain string written just above with a nested object. A non-empty
            // additional that is not valid JSON makes the JSONObject constructor throw here.
            if(additional.isNullOrEmpty()) {
                put("additional", JSONObject())
            }
            else {
                put("additional", JSONObject(additional))
            }
        }
    }

    override fun toString(): String {
        return code
    }

    /**
     * An empty additional yields "" without parsing. Otherwise the whole string is parsed again,
     * and a missing key also gives "".
     */
    fun getAdditional(key: String): String {
        if(additional.isEmpty()){
            return ""
        }
        else {
            val json = JSONObject(additional)
            return json.optString1(key, "")!!
        }
    }

    /**
     * An empty string is first turned into "{}", so a first call such as setAdditional("a", "1")
     * yields {"a":"1"}. Later calls add keys or overwrite existing ones, and the result is
     * re-serialized.
     */
    fun setAdditional(key: String, value: String ){
        if(additional.isNullOrEmpty()) {
            additional = "{}"
        }
        val json = JSONObject(additional)
        json.put(key, value)
        additional = json.toString()
    }

    fun setIs_single_use(b: Boolean){
        is_single_use = b
    }
}
