/*
 * A customer record that moves between the server's JSON and the app. fromJSON fills the fields
 * from a JSONObject and returns the same instance, and toJSON builds the JSON that is sent back.
 * The additional field holds a JSON object kept as text. getAdditional and setAdditional read and
 * write single keys in it, while fromJSON and toJSON convert between that text and a nested
 * object.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.optDouble1
import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import org.json.JSONObject

data class Customer(
    var guid: String = "",
    var email: String? = "",
    var customer_name: String = "",
    var phone_number: String = "",
    var company: String = "",
    var address: String = "",
    var city: String = "",
    var state: String = "",
    var postcode: String = "",
    var county: String = "",
    var payment_terms: String = "",
    var customer_group: Int? = null,
    var shipping_address: String = "",
    var shipping_city: String = "",
    var shipping_state: String = "",
    var shipping_postcode: String = "",
    var shipping_county: String = "",
    var contact: String = "",
    var alt_contact: String = "",
    var additional: String = "",
    var shipping_phone: String = "",
    var dob: Date? = null,
    var status: String = "",
    var last_purchase: Date? = null,
    var balance: Double = 0.0,
    var invoice_balance: Double = 0.0,
    var membership_card_no: String = ""
) : DbEntity {
    /**
     * id is declared in the body, so it is not part of the data class's equals, hashCode or copy;
     * two customers that differ only in id compare equal.
     */
    override var id: Int = 0

    // Lists (customer picker, spinners) show the customer by name.
    override fun toString(): String = customer_name

    /**
     * Parses the whole text on each call. An empty text gives "" without parsing, and text that is
     * not a JSON object makes the JSONObject constructor throw.
     */
    fun getAdditional(key: String): String {
        if (additional.isEmpty()) return ""
        return JSONObject(additional).optString1(key, "")
    }

    fun setAdditional(key: String, value: String) {
        // Starting from an empty object lets the first key be added. Keys already stored are kept,
        // and the same key is overwritten.
        if (additional.isEmpty()) additional = "{}"
        val o = JSONObject(additional)
        o.put(key, value)
        additional = o.toString()
    }

    override fun fromJSON(obj: JSONObject): Customer {
        val utils = Utils()
        // getInt throws when id is missing or not a number, so a record without an id fails before
        // any other field changes.
        id = obj.getInt("id")
        guid = obj.optString1("guid", "")
        email = obj.optString1("email", "")
        customer_name = obj.optString1("customer_name", "")
        phone_number = obj.optString1("phone_number", "")
        company = obj.optString1("company", "")
        address = obj.optString1("address", "")
        city = obj.optString1("city", "")
        state = obj.optString1("state", "")
        postcode = obj.optString1("postcode", "")
        county = obj.optString1("county", "")
        payment_terms = obj.optString1("payment_terms", "")
        customer_group = obj.optInt1("customer_group")
        shipping_address = obj.optString1("shipping_address", "")
        shipping_city = obj.optString1("shipping_city", "")
        shipping_state = obj.optString1("shipping_state", "")
        shipping_postcode = obj.optString1("shipping_postcode", "")
        shipping_county = obj.optString1("shipping_county", "")
        contact = obj.optString1("contact", "")
        alt_contact = obj.optString1("alt_contact", "")
        // The server may send additional as a nested object or as a string: the object is stored
        // as its text, and a string is stored as it is.
        additional = obj.optJSONObject("additional")?.toString() ?: obj.optString1("additional", "")
        shipping_phone = obj.optString1("shipping_phone", "")
        // take(10) keeps the first ten characters, the yyyy-MM-dd part, so any time part after it
        // is dropped before parsing.
        dob = if (obj.optString1("dob", "") != "") utils.parseDate(obj.getString("dob").take(10)) else null
        status = obj.optString1("status", "")
        last_purchase = if (obj.optString1("last_purchase", "") != "") utils.parseDateTime(obj.getString("last_purchase")) else null
        // The elvis operator covers optDouble1 returning null, in which case balance becomes 0.0.
        balance = obj.optDouble1("balance", 0.0) ?: 0.0
        invoice_balance = obj.optDouble1("invoice_balance", 0.0) ?: 0.0
        membership_card_no = obj.optString1("membership_card_no", "")
        return this
    }

    override fun toJSON(): JSONObject {
        val o = JSONObject()
        // last_purchase is written in UTC, while dob below is formatted in the device time zone
        // with no time part.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        utc.timeZone = TimeZone.getTimeZone("UTC")
        o.put("id", id)
        o.put("guid", guid)
        o.put("email", email)
        o.put("customer_name", customer_name)
        o.put("phone_number", phone_number)
        o.put("company", company)
        o.put("address", address)
        o.put("city", city)
        o.put("state", state)
        o.put("postcode", postcode)
        o.put("county", county)
        o.put("payment_terms", payment_terms)
        o.put("customer_group", customer_group)
        o.put("shipping_address", shipping_address)
        o.put("shipping_city", shipping_city)
        o.put("shipping_state", shipping_state)
        o.put("shipping_postcode", shipping_postcode)
        o.put("shipping_county", shipping_county)
        o.put("contact", contact)
        o.put("alt_contact", alt_contact)
        // Written as a nested object, matching the object form that fromJSON accepts; an empty
        // text leaves the key out.
        if (additional.isNotEmpty()) o.put("additional", JSONObject(additional))
        o.put("shipping_phone", shipping_phone)
        // A null dob, like any null value given to put, removes the key, so the JSON has no dob
        // entry rather than a null one.
        o.put("dob", dob?.let { SimpleDateFormat("yyyy-MM-dd").format(it) })
        o.put("status", status)
        o.put("last_purchase", last_purchase?.let { utc.format(it) })
        o.put("balance", balance)
        o.put("invoice_balance", invoice_balance)
        o.put("membership_card_no", membership_card_no)
        return o
    }
}
