/*
 * Models a shift record as a DbEntity that converts to and from JSON. The record covers the
 * employee, the drawer and closing amounts, the start and end times, the location and the device.
 * Free-form extra keys live in the additional string, which holds serialized JSON object text and
 * is edited through getAdditional and setAdditional. toJSON writes times as GMT "yyyy-MM-dd
 * HH:mm:ss" text, and fromJSON reads them back through Utils.parseDateTime.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import org.json.JSONObject

data class Shift(
        var event: String = "",
        var guid: String = "",
        var employee_id: Int = 0,
        var employee_name: String = "",
        var drawer_amount: Double? = 0.0,
        var start_time: Date = Date(0),
        var end_time: Date? = null,
        var parent_id: Int = 0,
        var closing_amount: Double? = 0.0,
        var location_id: Int? = 0,
        var status: String? = "",
        var parent_guid: String = "",
        var pay_category: String? = "",
        var device_id: String? = "",
        var additional: String = ""
        ) : DbEntity {

    override var id: Int = 0

    /**
     * Parses additional on every call. An empty string returns "" for any key without parsing, and
     * non-object text throws JSONException.
     */
    fun getAdditional(key: String): String {
        if(additional.isEmpty()) return ""
        val o = JSONObject(additional)
        return o.optString1(key, "")
    }
    /**
     * Starts from an empty object when additional is empty, then re-serializes after put, so an
     * existing key is overwritten. For example, setting "a" to "1" on "" leaves {"a":"1"}.
     */
    fun setAdditional(key: String, value: String) {
        if(additional.isEmpty()) additional = "{}"
        val o = JSONObject(additional);
        o.put(key, value);
        additional = o.toString();
    }
    override fun toJSON(): JSONObject {
        val o = JSONObject()
        // The pattern has no zone suffix, so the GMT zone set next is all that makes the written
        // times UTC.
        val utc = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        utc.timeZone = TimeZone.getTimeZone("gmt")

        o.put("event", event)
        o.put("guid", guid)
        o.put("employee_id", employee_id)
        o.put("employee_name", employee_name)
        o.put("drawer_amount", drawer_amount)
        o.put("start_time", utc.format(start_time))
        // A null end_time is passed to put as null, and org.json then leaves the key out instead
        // of writing JSON null. The nullable amounts and ids below behave the same way.
        o.put("end_time", end_time?.let { utc.format(it) })
        o.put("parent_id", parent_id)
        o.put("closing_amount", closing_amount)
        o.put("location_id", location_id)
        o.put("parent_guid", parent_guid)
        o.put("pay_category", pay_category)
        o.put("device_id", device_id)
        if(additional.isNotEmpty())
            // Embedded as a nested object rather than a string, so additional must hold JSON
            // object text or this throws.
            o.put("additional", JSONObject(additional))
        return o
    }

    /**
     * Overwrites this instance and returns it. id, event, guid, employee_id and employee_name are
     * required and throw JSONException when absent.
     */
    override fun fromJSON(obj: JSONObject): Shift {
        val utils = Utils()

        id = obj.getInt("id")
        event = obj.getString("event")
        guid = obj.getString("guid")
        employee_id = obj.getInt("employee_id")
        employee_name = obj.getString("employee_name")
        drawer_amount = obj.optDouble("drawer_amount", 0.0)
        // An absent or empty start_time becomes the epoch Date(0), matching the constructor
        // default, while end_time becomes null.
        start_time = if (obj.optString1("start_time", "") != "") utils.parseDateTime(obj.getString("start_time")) else Date(0);
        end_time = if (obj.optString1("end_time", "") != "") utils.parseDateTime(obj.getString("end_time")) else null;
        parent_id = obj.optInt("parent_id")
        closing_amount = obj.optDouble("closing_amount", 0.0)
        location_id = obj.optInt1("location_id")
        parent_guid = obj.optString1("parent_guid", "")
        pay_category = obj.optString1("pay_category","")
        device_id = obj.optString1("device_id", "")
        additional = obj.optString1("additional", "")
        return this
    }
}
