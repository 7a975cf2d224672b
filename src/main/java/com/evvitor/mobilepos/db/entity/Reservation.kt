/*
 * Converts a reservation between server JSON and an object. fromJSON fills this instance in place
 * and returns it. toJSON builds a new JSONObject and writes both periods as UTC timestamps.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import org.json.JSONObject

data class Reservation(
    var guid: String="",
    var period_from : Date = Date(0),
    var period_to: Date= Date(0),
    var customer_id: Int? = 0,
    var customer_guid : String="",
    var product_id: Int? =0,
    var description: String ="",
    var status : String? =""

) : DbEntity {
    /**
     * Declared in the body, so id is left out of the data class's equals, hashCode, toString and
     * copy.
     */
    override var id: Int = 0


    override fun fromJSON(obj: JSONObject): Reservation {
        val utils = Utils()
        // getInt and getString throw JSONException when a key is missing, so id, guid and both
        // periods are required; the other fields use the lenient opt helpers.
        id = obj.getInt("id")
        guid= obj.getString("guid")
        period_from=utils.parseDateTime(obj.getString("period_from"))

        period_to=utils.parseDateTime(obj.getString("period_to"))
        customer_id=obj.optInt1("customer_id")
        customer_guid=obj.optString1("customer_guid","")
        product_id=obj.optInt1("product_id")
        description=obj.optString1("description","")


        return this
    }

    override fun toJSON(): JSONObject {
        val obj = JSONObject()

        obj.put("guid", guid)
        // Written in the UTC form that fromJSON reads back, as Customer.toJSON writes its dates.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        utc.timeZone = TimeZone.getTimeZone("UTC")
        obj.put("period_from", utc.format(period_from))
        obj.put("period_to", utc.format(period_to))
        // id and status are not written; a null customer_id or product_id makes put remove that
        // key rather than store null.
        obj.put("customer_id", customer_id)
        obj.put("customer_guid", customer_guid)
        obj.put("product_id", product_id)
        obj.put("description", description)

        return obj
    }
}
