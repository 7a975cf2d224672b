/*
 * Stores the result, response and error text of a payment attempt for an order, and round-trips
 * them through JSONObject like the other DbEntity types.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class Paxpayment(
    var order_id: Int = 0,
    var result: String = "",
    var response: String = "",
    var error: String = ""
) : DbEntity {
    override var id: Int = 0

    override fun toJSON(): JSONObject {
        return JSONObject().apply {
            put("order_id", order_id)
            put("result", result)
            put("response", response)
            put("error", error)
        }
    }

    /**
     * Only order_id is required. id is neither written by toJSON nor read here, so it keeps its
     * prior value.
     */
    override fun fromJSON(obj: JSONObject): Paxpayment {
        order_id = obj.getInt("order_id")
        result = obj.optString1("result", "")
        response = obj.optString1("response", "")
        error = obj.optString1("error", "")
        return this
    }
}
