/*
 * Holds one gift card record read from a JSON object: fromJSON fills the fields in place and
 * returns the same instance, while toJSON returns an empty object, so no card data is written back
 * out.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.cart.Utils

import java.util.Date

import org.json.JSONObject

data class Giftcard(
    var card_no: String = "",
    var card_value: Double = 0.0,
    var expire_date: Date = Date(0),
    var customer_id: Int = 0,
    var active: Boolean = false,
    var product_id: Int = 0
) : DbEntity {
    override var id: Int = 0

    override fun fromJSON(obj: JSONObject): Giftcard {
        id = obj.getInt("id")
        card_no = obj.getString("card_no")

        // A missing or empty expire_date falls back to the epoch
        this.expire_date = if (obj.optString1("expire_date", "") != "") Utils().parseDate(obj.getString("expire_date")) else Date(0)
        // optInt yields 0 when customer_id or product_id is absent.
        customer_id = obj.optInt("customer_id")
        active = obj.getBoolean("active")
        product_id = obj.optInt("product_id")
        card_value = obj.optDouble("card_value", 0.0)
        return this
    }

    override fun toJSON(): JSONObject { return JSONObject() }
}
