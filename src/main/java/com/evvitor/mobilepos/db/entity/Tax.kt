/*
 * Holds a tax record that converts both ways with JSON. fromJSON fills the fields in place and
 * returns this, and toJSON rebuilds an object from them. params keeps raw JSON text, which
 * getParam parses again on each lookup.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class Tax(
    var name: String = "",
    var percentage: Double = 0.0,
    var type: Int = 0,
    var status: Boolean = false,
    var params: String = ""
) : DbEntity {

    override var id: Int = 0

    override fun fromJSON(obj: JSONObject): Tax {
        this.id = obj.getInt("id")
        this.name = obj.getString("name")
        this.percentage = obj.getDouble("percentage")
        this.type = obj.getInt("type")
        this.status = obj.getBoolean("status")
        this.params = obj.optString1("params", "")

        return this
    }

    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        obj.put("id", this.id)
        obj.put("name", this.name)
        obj.put("percentage", this.percentage)
        obj.put("type", this.type)
        obj.put("status", this.status)
        // An empty params string is written as an empty object, so the output always has a params
        // object; non-empty text that is not valid JSON makes JSONObject throw.
        if (params.isNotEmpty()){
            obj.put("params", JSONObject(params))
        }else{
            obj.put("params", JSONObject())
        }

        return obj
    }

    fun getParam(key: String): String{
        if (this.params.isEmpty()) return ""
        return JSONObject(params).optString1(key, "")
    }

    override fun toString(): String {
        return this.name
    }
}
