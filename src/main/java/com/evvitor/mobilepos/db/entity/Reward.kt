/*
 * Holds a reward rule with its scope, exclusions and subtotal limits, read from server JSON.
 * fromJSON fills this instance in place and returns it. toJSON writes no fields.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optDouble1
import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class Reward(
    var name: String = "",
    var mode: String = "",
    var category_ids: String? = "",
    var customergroup_ids: String? = "",
    var excluding_category_ids: String? = "",
    var excluding_product_ids: String? = "",
    var excluding_customergroup_ids: String? = "",
    var action_type: String = "",
    var amount: Double = 0.0,
    var max: Double? = 0.0,
    var min_subtotal: Double? = 0.0,
    var max_subtotal: Double? = 0.0,
    var max_per_transaction: Double? = 0.0,
    var auto_create_gc :Boolean ?= false
) : DbEntity {
    /**
     * Outside the constructor, so id is not part of equals, hashCode or copy.
     */
    override var id: Int = 0

    override fun fromJSON(obj: JSONObject): Reward {
        // id, name, action_type and amount are read with get methods, so a missing key throws
        // JSONException; the other fields tolerate absence.
        id = obj.getInt("id")
        name = obj.getString("name")
        mode = obj.optString1("mode", "")
        category_ids = obj.optString1("category_ids", "")
        customergroup_ids = obj.optString1("customergroup_ids", "")
        excluding_category_ids = obj.optString1("excluding_category_ids", "")
        excluding_product_ids = obj.optString1("excluding_product_ids", "")
        excluding_customergroup_ids = obj.optString1("excluding_customergroup_ids", "")
        action_type = obj.getString("action_type")
        amount = obj.getDouble("amount")
        // Plain optDouble yields NaN when max is absent, and optBoolean yields false; min_subtotal
        // instead falls back to 0.0.
        max = obj.optDouble("max")
        auto_create_gc = obj.optBoolean("auto_create_gc")
        min_subtotal = obj.optDouble("min_subtotal", 0.0)
        max_subtotal = obj.optDouble1("max_subtotal")
        max_per_transaction = obj.optDouble1("max_per_transaction")


        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject()
    }


}
