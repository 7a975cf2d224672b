/*
 * Holds one location record with contact, address, configuration and category fields, and converts
 * it to and from a JSONObject. fromJSON overwrites the fields of the existing instance in place
 * and returns that same instance, while toJSON builds a new object from the current values.
 * Neither conversion touches category_id or selected, so those keep whatever value was set
 * locally. equals and hashCode compare every constructor field but leave out id, and toString
 * gives only the name.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import org.json.JSONException
import org.json.JSONObject

/**
 * Because equals, hashCode and toString are written out below, the data class versions of them are
 * replaced, but copy and the componentN functions are still generated from these constructor
 * fields. warehouse_id defaults to 0, while the other nullable ids default to null.
 */
data class Location(var name: String = "",
                    var bio: String = "",
                    var phone: String = "",
                    var email: String = "",
                    var location_type: Int? = null,
                    var street: String = "",
                    var city: String = "",
                    var state: String = "",
                    var postcode: String = "",
                    var country: Int? = null,
                    var receipt_config: String = "",
                    var label_config: String = "",
                    var allow_tips: Boolean = false,
                    var parent_id: Int? = null,
                    var category_id: Int? = null,
                    var category_ids: String = "",
                    var warehouse_id: Int? = 0,
                    var daily_report_time: String = "",
                    var selected: Boolean? = null) : DbEntity {

    /**
     * id is declared in the body, not the constructor, so copy does not carry it over and the
     * equals and hashCode below never look at it.
     */
    override var id : Int = 0

    /**
     * getInt and getString throw when "id" or "name" is missing or cannot be converted. Fields
     * assigned before the throw keep their new values, so a failed call can leave the instance
     * partly updated.
     */
    @Throws(JSONException::class)
    override fun fromJSON(obj: JSONObject): Location {
        id = obj.getInt("id")
        name = obj.getString("name")
        bio = obj.optString1("bio", "")
        phone = obj.optString1("phone", "")
        email = obj.optString1("email", "")
        location_type = obj.optInt1("location_type")
        street = obj.optString1("street", "")
        state = obj.optString1("state", "")
        city = obj.optString1("city", "")
        postcode = obj.optString1("postcode", "")
        country = obj.optInt1("country")
        receipt_config = obj.optString1("receipt_config", "")
        label_config = obj.optString1("label_config", "")
        allow_tips = obj.optBoolean("allow_tips", false)
        parent_id = obj.optInt1("parent_id")
        category_ids = obj.optString1("category_ids", "")
        // Whatever optInt1 returns here replaces the default of 0, so a parsed object can end up
        // with a different warehouse_id than a newly constructed one.
        warehouse_id = obj.optInt1("warehouse_id")
        daily_report_time = obj.optString1("daily_report_time", "")

        return this
    }

    /**
     * With org.json, putting a null value removes the key, so a nullable id that is null leaves
     * its key out of the output instead of writing a null entry.
     */
    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("name", name)
        obj.put("bio", bio)
        obj.put("phone", phone)
        obj.put("email", email)
        obj.put("location_type", location_type)
        obj.put("street", street)
        obj.put("city", city)
        obj.put("state", state)
        obj.put("postcode", postcode)
        obj.put("country", country)
        obj.put("receipt_config", receipt_config)
        obj.put("label_config", label_config)
        obj.put("allow_tips", allow_tips)
        obj.put("parent_id", parent_id)
        obj.put("category_ids", category_ids)
        obj.put("warehouse_id", warehouse_id)
        obj.put("daily_report_time", daily_report_time)

        return obj
    }

    /**
     * Converting the object to text gives just the name, for example "Main Store", not the
     * generated field listing.
     */
    override fun toString(): String {
        return name
    }

    /**
     * Two locations with different ids but the same field values count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Location) return false

        if (name != other.name) return false
        if (bio != other.bio) return false
        if (phone != other.phone) return false
        if (email != other.email) return false
        if (location_type != other.location_type) return false
        if (street != other.street) return false
        if (city != other.city) return false
        if (state != other.state) return false
        if (postcode != other.postcode) return false
        if (country != other.country) return false
        if (receipt_config != other.receipt_config) return false
        if (label_config != other.label_config) return false
        if (allow_tips != other.allow_tips) return false
        if (parent_id != other.parent_id) return false
        if (category_id != other.category_id) return false
        if (category_ids != other.category_ids) return false
        if (warehouse_id != other.warehouse_id) return false
        if (daily_report_time != other.daily_report_time) return false
        if (selected != other.selected) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal objects get equal hashes. Each step multiplies by
     * 31 and adds the next field, and a null adds 0. A non-null Int adds its own value, which is
     * the same as its hashCode.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + bio.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (location_type?.hashCode() ?: 0)
        result = 31 * result + street.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + postcode.hashCode()
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + receipt_config.hashCode()
        result = 31 * result + label_config.hashCode()
        result = 31 * result + (if (allow_tips) 1 else 0)
        result = 31 * result + (parent_id ?: 0)
        result = 31 * result + (category_id ?: 0)
        result = 31 * result + category_ids.hashCode()
        result = 31 * result + (warehouse_id ?: 0)
        result = 31 * result + daily_report_time.hashCode()
        result = 31 * result + (selected?.hashCode() ?: 0)
        return result
    }
}
