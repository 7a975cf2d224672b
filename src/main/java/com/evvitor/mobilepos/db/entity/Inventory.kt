/*
 * Mirrors one product's stock record in a warehouse as JSON: fromJSON fills this instance in place
 * and returns it, and toJSON writes every field back under the same keys that fromJSON reads.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1

import org.json.JSONObject

data class Inventory(
    var product_id: Int = 0,
    var warehouse_id: Int = 0,
    var qty: Double = 0.0,
    var last_qty: Double = 0.0,
    var qty_increment: Double = 0.0,
    var backorders: Boolean = true,
    var is_unlimited:  Boolean = false,
    var event: String = "",
    var type: String = ""
) : DbEntity {
    override var id: Int = 0

    /**
     * id, product_id, warehouse_id, qty and backorders are required, and their getters throw
     * JSONException if any is missing; the other fields fall back to defaults.
     */
    override fun fromJSON(obj: JSONObject): Inventory {
        id = obj.getInt("id")
        product_id = obj.getInt("product_id")
        warehouse_id = obj.getInt("warehouse_id")
        qty = obj.getDouble("qty")
        last_qty = obj.optDouble("last_qty", 0.0)
        qty_increment = obj.optDouble("qty_increment", 0.0)
        backorders = obj.getBoolean("backorders")
        is_unlimited = obj.optBoolean("is_unlimited", false)
        event = obj.optString1("event", "")
        type = obj.optString1("type", "")
        return this
    }

    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("product_id", product_id)
        obj.put("warehouse_id", warehouse_id)
        obj.put("qty", qty)
        obj.put("last_qty", last_qty)
        obj.put("qty_increment", qty_increment)
        obj.put("backorders", backorders)
        obj.put("is_unlimited", is_unlimited)
        obj.put("event", event)
        obj.put("type", type)
        return obj
    }

    /**
     * Assigns is_unlimited, just as setting the property directly would.
     */
    fun setIs_unlimited(v: Boolean) {
        is_unlimited = v
    }

}
