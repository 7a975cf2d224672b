/*
 * Fills a customer attribute definition from JSON, turning its values and labels arrays into
 * comma-separated strings. toJSON returns an empty object, so the mapping only goes from JSON to
 * the object.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class Customerattribute(
        var code: String? = "",
        var name: String? = "",
        var type: String? = "",
        var frontend_input: String? = "",
        var values: String? = "",
        var labels: String? = "",
        var show_on_list: Boolean? = null
): DbEntity {
        override var id: Int = 0

        override fun fromJSON(obj: JSONObject): Customerattribute {
                this.id = obj.getInt("id")
                this.code = obj.getString("code")
                this.name = obj.getString("name")
                this.type = obj.optString1("type", "")
                this.frontend_input = obj.getString("frontend_input")
                // Array values are stored as comma-separated strings
                val values = obj.optJSONArray("values")
                // JSONArray.join writes each element in JSON form, so ["a","b"] becomes "a","b"
                // with the quotes kept. When the array is absent, the field keeps its earlier
                // value.
                if (values != null) this.values = values.join(",")
                val labels = obj.optJSONArray("labels")
                if (labels != null) this.labels = labels.join(",")
                // A missing or non-boolean value gives false, so after fromJSON this field is
                // never null.
                show_on_list = obj.optBoolean("show_on_list", false)
                return this
        }

        override fun toJSON(): JSONObject {
                return JSONObject()
        }
}
