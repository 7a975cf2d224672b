/*
 * Converts an employee record between backend JSON and this data class. fromJSON overwrites the
 * fields in place and returns the same instance. toJSON builds a fresh object, drops a zero
 * sort_order and location_id, and nests additional as a JSON object. The additional field holds
 * JSON object text that getAdditional and setAdditional parse on each call and rewrite one key at
 * a time.
 */
package com.evvitor.mobilepos.db.entity

import androidx.room.Ignore
import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import org.json.JSONException
import org.json.JSONObject

data class Employee(
    var name: String = "",
    var email: String = "",
    var phone: String = "",
    var position: String = "",
    var address: String = "",
    var city: String = "",
    var state: String = "",
    var country: String = "",
    var pin: String = "",
    var sort_order: Int = 0,
    var last_name: String = "",
    var selected: Boolean? = null,
    var cart_permission: String = "",
    var allow_tables: String = "",
    var drawer_id: Int? = 0,
    var location_id: Int = 0,
    var additional: String? = ""
) : DbEntity {
    /**
     * Because id is declared in the body, it is left out of the data class equals, hashCode and
     * copy.
     */
    override var id: Int = 0

    // Not stored: set when the employee's pin is accepted; roles come from the backend's "roles".
    @Ignore var last_clocked_in: Long? = null
    @Ignore var roles: List<Role>? = null

    class Role(val name: String)

    override fun toString(): String {
        return name
    }

    @Throws(JSONException::class)
    override fun fromJSON(obj: JSONObject): Employee {
        id = obj.getInt("id")
        name = obj.getString("name")
        email = obj.optString1("email", "")
        phone = obj.optString1("phone", "")
        position = obj.optString1("position", "")
        address = obj.optString1("address", "")
        city = obj.optString1("city", "")
        state = obj.optString1("state", "")
        country = obj.optString1("country", "")
        pin = obj.optString1("pin", "")
        // optInt yields 0 when the key is missing or not numeric, and toJSON turns that 0 back
        // into an absent key.
        sort_order = obj.optInt("sort_order")
        drawer_id = obj.optInt1("drawer_id")
        last_name = obj.optString1("last_name", "")
        cart_permission = obj.optString1("cart_permission", "")
        allow_tables = obj.optString1("allow_tables", "")
        location_id = obj.optInt("location_id")
        additional = obj.optString1("additional", "")
        // An absent "roles" key leaves roles null, and every array element must be an object or
        // getJSONObject throws JSONException.
        roles = obj.optJSONArray("roles")?.let { a -> List(a.length()) { Role(a.getJSONObject(it).optString1("name", "")) } }
        return this
    }

    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("name", name)
        obj.put("email", email)
        obj.put("phone", phone)
        obj.put("position", position)
        obj.put("address", address)
        obj.put("city", city)
        obj.put("state", state)
        obj.put("country", country)
        obj.put("pin", pin)
        // Putting null removes the key, so a zero sort_order is sent as no key at all.
        obj.put("sort_order", if (sort_order != 0) sort_order else null)
        obj.put("drawer_id", drawer_id)
        obj.put("last_name", last_name)
        obj.put("cart_permission", cart_permission)
        obj.put("allow_tables", allow_tables)
        obj.put("location_id", if (location_id != 0) location_id else null)
        // additional is embedded as a parsed object, so text that is not a JSON object makes this
        // throw JSONException.
        if (additional.isNullOrEmpty()) {
            obj.put("additional", JSONObject())
        } else {
            val addObj = JSONObject(additional)
            obj.put("additional", addObj)
        }
        return obj
    }

    /**
     * This is a substring test: for cart_permission "void,refund", both "void" and "refund" return
     * true, while "discount" returns false.
     */
    fun checkPermission(permission: String): Boolean {
        return cart_permission.contains(permission)
    }

    fun getAdditional(key: String): String {
        if (additional.isNullOrEmpty())
            return ""

        val addObj = JSONObject(additional)
        return addObj.optString1(key, "")
    }

    @Throws(JSONException::class)
    fun setAdditional(key: String, value: String) {
        if (additional.isNullOrEmpty()) {
            additional = "{}"
        }
        val addObj = JSONObject(additional)
        addObj.put(key, value)

        additional = addObj.toString()
    }
}
