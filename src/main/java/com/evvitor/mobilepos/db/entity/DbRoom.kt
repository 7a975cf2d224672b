/*
 * Holds a room row read from JSON, where fromJSON overwrites all four fields in place and returns
 * the same instance.
 */
package com.evvitor.mobilepos.db.entity

import org.json.JSONException
import org.json.JSONObject

data class DbRoom(
    var location_id: Int = 0,
    var name: String = "",
    var data: String = ""
) : DbEntity {
    override var id: Int = 0
    @Throws(JSONException::class)
    override fun fromJSON(obj: JSONObject): DbRoom {
        // Each get call throws JSONException on a missing key, leaving fields set earlier already
        // changed.
        this.id = obj.getInt("id")
        this.location_id = obj.getInt("location_id")
        this.name = obj.getString("name")
        this.data = obj.getString("data")
        return this
    }
    override fun toJSON(): JSONObject {
        return JSONObject()
    }
}
