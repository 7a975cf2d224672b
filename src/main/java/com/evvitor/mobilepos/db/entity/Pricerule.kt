/*
 * Holds one pricing rule read from JSON. It carries four numbered pairs of category and product id
 * lists, vendor, customer-group and location filters, day, hour and minute windows, an action type
 * with an amount, cart limits, a date range and a sort order. fromJSON fills the fields of an
 * existing instance in place and returns that same instance, so a default-constructed Pricerule
 * can be populated by one call. toJSON produces an empty object, so none of these fields are
 * written back out.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import java.text.ParseException
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Constructor defaults are empty strings, zero numbers and the epoch date; fromJSON overwrites
 * every one of these fields.
 */
data class Pricerule (
    var name: String = "",
    var category_ids: String = "",
    var product_ids: String = "",
    var category2_ids: String = "",
    var product2_ids: String = "",
    var category3_ids: String = "",
    var product3_ids: String = "",
    var category4_ids: String = "",
    var product4_ids: String = "",
    var vendor_ids: String = "",
    var customergroup_ids: String = "",
    var exclude_customergroup_ids: String = "",
    var dayofweek_filter: String = "",
    var hour_filter: String = "",
    var start_minute: String = "",
    var end_minute: String = "",
    var action_type: String = "",
    var amount: Double = 0.0,
    var max_cart_allowed: Double = 0.0,
    var date_start: Date = Date(0),
    var date_end: Date = Date(0),
    var min_cart_qty: Double = 0.0,
    var sort_order: Int? = 0,
    var location_ids: String = "" //LOCATION IDS THIS PRICING RULE IN THEM
): DbEntity {

    override var id: Int = 0

    /**
     * Returns a new JSONObject with no keys.
     */
    override fun toJSON(): JSONObject {
        return JSONObject()
    }

    /**
     * The keys id, name, action_type and amount are read with org.json getters, which throw
     * JSONException when a key is absent. The other keys go through optional readers with
     * defaults.
     */
    @Throws(ParseException::class, JSONException::class)
    override fun fromJSON(obj: JSONObject): Pricerule {

        this.id = obj.getInt("id")
        this.name = obj.getString("name")
        this.category_ids = optString1(obj, "category_ids", "")
        this.product_ids = optString1(obj, "product_ids", "")
        this.category2_ids = optString1(obj, "category2_ids", "")
        this.product2_ids = optString1(obj, "product2_ids", "")
        this.category3_ids = optString1(obj, "category3_ids", "")
        this.product3_ids = optString1(obj, "product3_ids", "")
        this.category4_ids = optString1(obj, "category4_ids", "")
        this.product4_ids = optString1(obj, "product4_ids", "")
        this.vendor_ids = optString1(obj, "vendor_ids", "")
        this.customergroup_ids = optString1(obj, "customergroup_ids", "")
        this.exclude_customergroup_ids = optString1(obj, "exclude_customergroup_ids", "")
        this.dayofweek_filter = optString1(obj, "dayofweek_filter", "")
        this.hour_filter = optString1(obj, "hour_filter", "")
        this.start_minute = optString1(obj, "start_minute", "")
        this.end_minute = optString1(obj, "end_minute", "")
        this.action_type = obj.getString("action_type")
        this.amount = obj.getDouble("amount")
        // This default differs from the constructor's 0.0. A missing or non-numeric value becomes
        // 99999.0 here, but stays 0.0 on an instance that was never parsed.
        this.max_cart_allowed = obj.optDouble("max_cart_allowed", 99999.0)
        this.min_cart_qty = obj.optDouble("min_cart_qty", 0.0)
        // When optString1 yields the empty string, parsing is skipped and the date is the epoch
        // Date(0), matching the constructor default. Otherwise the raw string goes to
        // Utils().parseDate, whose ParseException propagates.
        this.date_start = if (optString1(obj, "date_start", "")!="") Utils().parseDate(obj.getString("date_start"))  else Date(0)
        this.date_end = if (optString1(obj, "date_end", "")!="") Utils().parseDate(obj.getString("date_end"))  else Date(0)
        this.sort_order = obj.optInt1("sort_order", 0)
        this.location_ids = optString1(obj, "location_ids", "")

        return this
    }
}
