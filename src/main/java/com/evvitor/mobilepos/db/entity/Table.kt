/*
 * Holds one table record read from JSON. fromJSON fills every field in place and returns the same
 * instance. toJSON returns an empty object and writes no fields back.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class Table(
    var room_id: Int = 0,
    var name: String = "",
    var no: String = "",
    var element_id: String = "",
    var default_shape: String = "",
    var num_seats: Int = 0
) : DbEntity {

    override var id: Int = 0

    override fun fromJSON(obj: JSONObject): Table {
        id = obj.getInt("id")
        room_id = obj.getInt("room_id")
        no = obj.getString("no")
        // name goes through optString1 with an empty default, while the other keys use
        // getInt/getString, which throw JSONException when the key is absent.
        name = obj.optString1("name", "")
        element_id = obj.getString("element_id")
        default_shape = obj.getString("default_shape")
        num_seats = obj.getInt("num_seats")

        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject()
    }


}
