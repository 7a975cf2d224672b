/*
 * Holds one modifier attached to an order line and converts it to and from JSON. fromJSON
 * overwrites this instance's fields in place and returns it; toJSON writes the same seven keys
 * back, id included.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class OrderlineModifier(
        var qty: Double = 0.0,
        var order_item_id: Int = 0,
        var modifier_id: Int = 0,
        var name: String = "",
        var price: Double = 0.0,
        var modgroup_name: String = ""
) : DbEntity {
    // Kept out of the constructor so equals, hashCode, toString and copy ignore it
    override var id: Int = 0

    /**
     * If id, name, modifier_id, order_item_id or price is missing, the get calls throw
     * JSONException, which can leave earlier fields already overwritten.
     */
    override fun fromJSON(obj: JSONObject): OrderlineModifier {
        id = obj.getInt("id")
        // An absent or non-numeric qty becomes 0.0 instead of throwing.
        qty = obj.optDouble("qty", 0.0)
        name = obj.getString("name")
        modifier_id = obj.getInt("modifier_id")
        order_item_id = obj.getInt("order_item_id")
        price = obj.getDouble("price")
        // An absent modgroup_name becomes an empty string instead of throwing.
        modgroup_name = obj.optString1("modgroup_name", "")
        return this
    }

    override fun toJSON(): JSONObject {
        val output = JSONObject()
        output.put("id", id)
        output.put("qty", qty)
        output.put("name", name)
        output.put("modifier_id", modifier_id)
        output.put("order_item_id", order_item_id)
        output.put("price", price)
        output.put("modgroup_name", modgroup_name)
        return output
    }
}
