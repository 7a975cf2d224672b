/*
 * Holds one log record and converts it to and from org.json objects. fromJSON fills this same
 * instance and returns it, while toJSON builds a new object that leaves out id, sync and status.
 */
package com.evvitor.mobilepos.db.entity

import org.json.JSONObject

data class Log(
    var entity_type: String = "",
    var action: String = "",
    var entity_id: Int = 0,
    var employee_id: Int = 0,
    var location_id: Int = 0,
    var timestamp: String = "",
    var device_id: String = "",
    var trace: String = "",
    var sync: Boolean = false,
    var status: String = ""
) : DbEntity {
    /**
     * Read by fromJSON and shown by toString, but never written by toJSON.
     */
    override var id: Int = 0

    /**
     * Every key read here except entity_type must be present; getInt and getString throw JSONException otherwise.
     * Keys not read here keep their current values.
     */
    override fun fromJSON(obj: JSONObject): Log {
        id = obj.getInt("id")
        // An absent key keeps the current value, so a Log built with entity_type "sale" stays
        // "sale".
        entity_type = obj.optString("entity_type", entity_type)
        action = obj.getString("action")
        entity_id = obj.getInt("entity_id")
        employee_id = obj.getInt("employee_id")
        location_id = obj.getInt("location_id")
        timestamp = obj.getString("timestamp")
        device_id = obj.getString("device_id")
        trace = obj.getString("trace")
        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject().apply {
            put("entity_type", entity_type)
            put("action", action)
            put("entity_id", entity_id)
            put("employee_id", employee_id)
            put("location_id", location_id)
            put("timestamp", timestamp)
            put("device_id", device_id)
            put("trace", trace)
        }
    }

    override fun toString(): String {
        // Shows only id, entity_type and action, e.g. "Log #7, order, create".
        return "Log #$id, $entity_type, $action"
    }
}
