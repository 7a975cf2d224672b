/*
 * Represents a seat on a table that is read from JSON and is displayed by its name, or by a label
 * built from element_id.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.cart.Utils

import org.json.JSONObject

data class Seat(
    var table_id: Int = 0,
    var name: String = "",
    var element_id: String = ""
) : DbEntity {
    override var id: Int = 0

    /**
     * name is not read, so it keeps its earlier value, which is empty on a new instance, and
     * toString then uses element_id.
     */
    override fun fromJSON(obj: JSONObject): Seat {
        id = obj.getInt("id")
        table_id = obj.getInt("table_id")
        element_id = obj.getString("element_id")
        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject()
    }

    override fun toString(): String {
        if (name.isNotEmpty())
            return name

        return Utils().formatSeat(element_id)
    }


}
