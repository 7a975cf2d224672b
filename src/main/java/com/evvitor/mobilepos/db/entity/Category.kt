/*
 * Holds a category record read from and written back to JSON, with a free-form JSON blob in
 * additional that is read and edited one key at a time. fromJSON fills the fields in place and
 * returns the same instance, so a default-constructed Category can be populated in one chained
 * call. toJSON nests additional as an object rather than a string.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class Category(
    var name: String = "",
    var description: String = "",
    var sort_order: Int? = 0,
    var parent_id: Int? = 0,
    var picture: String = "",
    var printer_ids: String = "",
    var status: String = "",
    var additional: String = ""
) : DbEntity {
    override var id: Int = 0

    override fun fromJSON(obj: JSONObject): Category {
        // getInt throws JSONException when id is missing, so only the id is mandatory in the
        // input.
        id = obj.getInt("id")
        name = obj.optString1("name", "")
        description = obj.optString1("description", "")
        picture = obj.optString1("picture", "")
        printer_ids = obj.optString1("printer_ids", "")
        // An absent or non-numeric sort_order becomes 99999 rather than the constructor default of
        // 0.
        sort_order = obj.optInt("sort_order", 99999)
        parent_id = obj.optInt1("parent_id")
        status = obj.optString1("status", "")
        additional = obj.optString1("additional", "")
        return this
    }

    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("name", name)
        obj.put("description", description)
        obj.put("sort_order", sort_order)
        obj.put("parent_id", parent_id)
        obj.put("picture", picture)
        obj.put("printer_ids", printer_ids)
        obj.put("status", status)
        obj.put(
                "additional",
                if (additional.isNotEmpty()) JSONObject(additional) else JSONObject()
        )
        return obj
    }

    override fun toString(): String {
        return name
    }

    fun getAdditional(key: String): String {
        if (additional.isEmpty()) return ""
        val av = JSONObject(additional)
        return av.optString1(key, "")
    }

    fun setAdditional(key: String, value: String) {
        // Seeds an empty blob with "{}" so the parse below succeeds; the whole blob is reparsed
        // and reserialized on every call.
        if (additional.isEmpty()) additional = "{}"
        val av = JSONObject(additional)
        av.put(key, value)
        additional = av.toString()
    }
}
