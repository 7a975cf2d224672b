/*
 * Holds one device record and fills it from a JSON object in fromJSON, which returns the same
 * instance. Required fields are read with getString/getInt and throw JSONException when absent;
 * optional ones fall back to "" or 0. The selected_* flags are never set by fromJSON and stay null
 * unless assigned elsewhere. toString resolves a parent device through DeviceRepository.existing
 * when proxy_id is set. The additional field keeps a JSON object string that getAdditional and
 * setAdditional read and update one key at a time.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.db.repo.DeviceRepository
import org.json.JSONException
import org.json.JSONObject

data class Device(
    var device_id: String = "",
    var device_name: String = "",
    var device_type: String = "",
    var device_model: String = "",
    var key: String = "",
    var ip_address: String = "",
    var int_addr: String = "",
    var connection_id: String = "",
    var proxy_id: String = "",
    var company_id: Int = 0,
    var location_id: Int = 0,
    var custom_print: String = "",

    var selected_payment: Boolean? = null,
    var selected_print: Boolean? = null,
    var selected_print2: Boolean? = null,
    var selected_print3: Boolean? = null,
    var selected_print4: Boolean? = null,
    var selected_print5: Boolean? = null,
    var selected_print6: Boolean? = null,
    var selected_print7: Boolean? = null,
    var selected_label: Boolean? = null,
    var selected_drawer: Boolean? = null,
    var selected_frontfacing: Boolean? = null,
    var selected_kds: Boolean? = null,
    var selected_kds2: Boolean? = null,
    var selected_kds3: Boolean? = null,
    var selected_kds4: Boolean? = null,
    var selected_scale: Boolean? = null,
    var additional: String = "",
) : DbEntity {

    override var id: Int = 0

    @Throws(JSONException::class)
    override fun fromJSON(obj: JSONObject): Device {
        id = obj.getInt("id")

        device_id = obj.getString("device_id")
        device_name = obj.getString("device_name")
        device_type = obj.getString("device_type")
        device_model = obj.optString1("device_model", "")
        key = obj.getString("key")
        ip_address = obj.getString("ip_address")
        int_addr = obj.getString("int_addr")
        connection_id = obj.optString1("connection_id", "")
        proxy_id = obj.optString1("proxy_id", "")
        company_id = obj.getInt("company_id")
        // optInt gives 0 when location_id is missing or not numeric, whereas company_id throws.
        location_id = obj.optInt("location_id")
        custom_print = obj.optString1("custom_print", "")
        additional = obj.optString1("additional", "")

        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject()
    }

    override fun toString(): String {
        // Example: proxy_id "P1", device_name "Printer"; if the repository finds P1 named "Bar"
        // the result is "Bar Printer", otherwise "P1 Printer".
        if (proxy_id.isNotEmpty()) {
            val parentDevice = DeviceRepository.existing.getDeviceByDeviceId(proxy_id)
            if (parentDevice != null) {
                return "${parentDevice.device_name} $device_name"
            }

            return "$proxy_id $device_name"
        }

        return device_name
    }

    fun getAdditional(key: String): String {
        if (additional.isEmpty()) return ""
        // Parsed again on every call; a malformed additional string makes this throw
        // JSONException.
        val obj = JSONObject(additional)

        return obj.optString1(key, "")
    }

    @Throws(JSONException::class)
    fun setAdditional(key: String, value: String) {
        // Starting from "{}" lets the first key be stored; the whole object is written back, so
        // other keys survive and an existing key is overwritten.
        if (additional.isEmpty()) additional = "{}"
        val obj = JSONObject(additional)
        obj.put(key, value)
        additional = obj.toString()
    }

}
