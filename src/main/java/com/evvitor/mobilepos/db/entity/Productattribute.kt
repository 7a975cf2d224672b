/*
 * Reads a product attribute from JSON and flattens its value and label arrays into comma-joined
 * strings; toJSON emits an empty object, so conversion only goes one way.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class Productattribute(var code: String? = "",
                            var name: String? = "",
                            var type: String? = "",
                            var frontend_type: String? = "",
                            var values: String? = "",
                            var labels: String? = "",
                            var uicolsize: Int? = null): DbEntity {
    override fun fromJSON(obj: JSONObject): Productattribute {
        // id, code and name are required, and getInt or getString throws a JSONException when one
        // is missing.
        id = obj.getInt("id")
        code = obj.getString("code")
        name = obj.getString("name")
        type = obj.optString1("type", "")
        frontend_type = obj.optString1("frontend_input", "")
        // join writes each element in JSON form, so strings keep their quotes: ["S","M"] becomes
        // "S","M".
        var jsonArray = obj.optJSONArray("values");
        // A missing array leaves the previous values in place instead of clearing them.
        if (jsonArray != null) {
            values = jsonArray.join(",");
        }

        jsonArray = obj.optJSONArray("labels");
        if (jsonArray != null) {
            labels = jsonArray.join(",");
        }
        uicolsize = obj.optInt1("uicolsize", null)
        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject()
    }

    override var id: Int = 0

}
