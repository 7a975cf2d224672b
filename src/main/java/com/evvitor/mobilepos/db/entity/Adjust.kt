/*
 * Adjust is a Room entity for the adjust table that maps an adjustment on a payment to and from
 * JSON. Both directions force status to "processed" instead of carrying the stored or received
 * value. The id is read in, but toJSON leaves it out.
 */
package com.evvitor.mobilepos.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.evvitor.mobilepos.optString1

import org.json.JSONException
import org.json.JSONObject

@Entity(tableName = "adjust")
data class Adjust(
    var payment_id: Int = 0,
    var status: String = "",
    var amount: Double = 0.0,
    var auth_code: String = "",
    var ref_num: String = "",
    var host_code: String = ""
) : DbEntity {
    @PrimaryKey
    override var id: Int = 0

    @Throws(JSONException::class)
    override fun fromJSON(obj: JSONObject) = this.apply {
        // getInt throws JSONException when id is missing, while payment_id falls back to 0.
        this.id = obj.getInt("id")
        this.payment_id = obj.optInt("payment_id")
        // The status in the JSON is ignored, so every parsed adjustment is stored as processed.
        this.status = "processed"
        this.amount = obj.getDouble("amount")
        this.auth_code = obj.optString1("auth_code", "")
        this.ref_num = obj.optString1("ref_num", "")
        this.host_code = obj.optString1("host_code", "")
    }

    @Throws(JSONException::class)
    override fun toJSON() = JSONObject().apply {
        // No id is written, so the receiver sees only the payment link, the amount and the host
        // reply fields.
        put("payment_id", this@Adjust.payment_id)
        put("status", "processed")
        put("amount", this@Adjust.amount)

        put("auth_code", this@Adjust.auth_code)
        put("ref_num", this@Adjust.ref_num)
        put("host_code", this@Adjust.host_code)

    }
}
