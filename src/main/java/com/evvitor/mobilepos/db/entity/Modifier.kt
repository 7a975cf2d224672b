/*
 * Holds a priced modifier and converts it to and from org.json objects. The additional field keeps
 * a JSON object as text, which toJSON nests as an object and the two accessors parse and rewrite
 * one key at a time.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optDouble1
import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class Modifier(
    var name: String = "",
    var price: Double = 0.00,
    var qty: Double? = 0.00,
    var product_id: Int? = 0,
    var modifiergroup_id: Int? = 0,
    var icon: String? = "",
    var sort_order: Int? = 0,
    var additional: String? = ""   // json object
) : DbEntity {
    override var id: Int = 0

    /**
     * A missing id, name or price makes getInt, getString or getDouble throw JSONException, while
     * the other keys use the optional readers.
     */
    override fun fromJSON(obj: JSONObject): Modifier {
        id = obj.getInt("id")
        name = obj.getString("name")
        price = obj.getDouble("price")
        qty = obj.optDouble1("qty")
        modifiergroup_id = obj.optInt1("modifiergroup_id")
        product_id = obj.optInt1("product_id")
        additional = obj.optString1("additional", "")
        icon = obj.optString1("icon", "")
        sort_order = obj.optInt1("sort_order", 0)
        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject().apply {
            put("id", id)
            put("name", name)
            put("price", price)
            // org.json removes a key put with a null value, so a null qty, product_id,
            // modifiergroup_id, sort_order or icon is left out.
            put("qty", qty)
            put("product_id", product_id)
            put("modifiergroup_id", modifiergroup_id)
            put("sort_order", sort_order)
            if (!additional.isNullOrEmpty()) {
                // Text that is not a JSON object makes the JSONObject constructor throw here.
                put("additional", JSONObject(additional!!))
            } else {
                put("additional", JSONObject())
            }
            put("icon", icon)
        }
    }


    fun getAdditional(key: String): String {
        return if (additional.isNullOrEmpty()) {
            ""
        } else {
            val obj = JSONObject(additional!!)
            obj.optString1(key, "")
        }
    }

    /**
     * Starts from an empty object when needed, then adds or overwrites the key, e.g. null
     * additional with ("note", "x") becomes {"note":"x"}.
     */
    fun setAdditional(key: String, value: String) {
        if (additional.isNullOrEmpty()) {
            additional = "{}"
        }
        val obj = JSONObject(additional!!)
        obj.put(key, value)
        additional = obj.toString()
    }
}
