/*
 * Links a product to one child by id, carrying its variation attribute ids and values as strings
 * filled in place from JSON; toJSON returns an empty object.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class ConfigurableItem(
    var product_id: Int,
    var child_id: Int,
    var variation_attribute_ids: String = "",
    var variation_attribute_values: String = ""
) : DbEntity {
    override var id: Int = 0

    override fun fromJSON(obj: JSONObject): ConfigurableItem {
        id = obj.getInt("id")
        // This overwrites the required constructor values, and getInt throws if the key is
        // missing.
        product_id = obj.getInt("product_id")
        child_id = obj.getInt("child_id")
        variation_attribute_ids = obj.optString1("variation_attribute_ids", "")
        variation_attribute_values = obj.optString1("variation_attribute_values", "")
        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject()
    }
}
