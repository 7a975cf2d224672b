/*
 * Populates a category attribute from JSON, flattening its values and labels arrays into
 * comma-joined strings; toJSON writes nothing back.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class CategoryAttribute(
    var code: String? = "",
    var name: String? = "",
    var type: String? = "",
    var frontend_input: String? = "",
    var values: String? = "",
    var labels: String? = ""
) : DbEntity {
    override var id: Int = 0

    override fun fromJSON(obj: JSONObject): CategoryAttribute {
        id = obj.getInt("id")
        // getString throws JSONException when code, name or frontend_input is missing.
        code = obj.getString("code")
        name = obj.getString("name")
        type = obj.optString1("type", "")
        frontend_input = obj.getString("frontend_input")
        val values = obj.optJSONArray("values")
        // join keeps JSON quoting on string elements, and an absent array leaves the field's
        // previous value.
        if (values != null) this.values = values.join(",")
        val labels = obj.optJSONArray("labels")
        if (labels != null) this.labels = labels.join(",")
        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject()
    }
}
