/*
 * Converts a customer group between JSON and this object, reading id, name and custom_tax strictly
 * and the wholesale fields through the optional helpers. toString returns only the name.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optDouble1
import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class Customergroup(
        var name: String = "",
        var custom_tax: Boolean = false,
        var wholesale_pricing: String? = "",
        var wholesale_margin: Double? = 0.0
): DbEntity {
        override var id: Int = 0

        override fun fromJSON(obj: JSONObject): Customergroup {
                this.id = obj.getInt("id")
                this.name = obj.getString("name")
                // getBoolean also accepts the strings "true" and "false" in any case, and throws
                // for a missing key or any other value.
                this.custom_tax = obj.getBoolean("custom_tax")
                this.wholesale_pricing = obj.optString1("wholesale_pricing", "")
                this.wholesale_margin = obj.optDouble1("wholesale_margin", 0.0)
                return this
        }

        override fun toJSON(): JSONObject {
                val obj = JSONObject()
                obj.put("id", this.id)
                obj.put("name", this.name)
                obj.put("custom_tax", this.custom_tax)
                // JSONObject.put with a null value removes the key, so a null wholesale_pricing is
                // left out of the output.
                obj.put("wholesale_pricing", this.wholesale_pricing)
                obj.put("wholesale_margin", this.wholesale_margin ?: 0.0)
                return obj
        }

        override fun toString(): String {
                return name
        }
}
