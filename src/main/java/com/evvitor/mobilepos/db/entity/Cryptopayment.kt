/*
 * Maps a crypto payment record tied to a POS order and a company between JSON and this mutable
 * object, through the DbEntity contract. fromJSON overwrites the fields of this instance and
 * returns it, and toJSON builds a new JSONObject from the current fields.
 */
package com.evvitor.mobilepos.db.entity

import org.json.JSONObject

data class Cryptopayment(
        var company_id: Int = 0,
        var pos_order_id: Int = 0,
        var method: String = "",
        var amount:Double = 0.0,
        var amount_denomination:Double = 0.0,
        var currency: String = "",
        var denomination_currency: String = "",
        var status: String = "",
        var address: String = "",
        var uri: String = "",
        var additional:String = ""
): DbEntity {
        /**
         * Because it is declared in the body and not the constructor, id is left out of the data
         * class equals, hashCode, copy and toString.
         */
        override var id: Int = 0
        override fun fromJSON(obj: JSONObject): Cryptopayment {
                // Every key is read with a get method, so a missing key or an unconvertible value
                // throws JSONException, and the fields assigned before that point stay
                // overwritten.
                this.id = obj.getInt("id")
                this.pos_order_id = obj.getInt("pos_order_id")
                this.company_id = obj.getInt("company_id")
                this.method = obj.getString("method")
                this.amount = obj.getDouble("amount")
                this.amount_denomination = obj.getDouble("amount_denomination")
                this.currency = obj.getString("currency")
                this.denomination_currency = obj.getString("denomination_currency")
                this.status = obj.getString("status")
                this.address = obj.getString("address")
                this.uri = obj.getString("uri")
                this.additional = obj.getString("additional")
                return this
        }

        override fun toJSON(): JSONObject {
                // Only the constructor fields are written, and id is not.
                val obj = JSONObject()
                obj.put("company_id", this.company_id)
                obj.put("pos_order_id", this.pos_order_id)
                obj.put("method", this.method)
                obj.put("amount", this.amount)
                obj.put("amount_denomination", this.amount_denomination)
                obj.put("currency", this.currency)
                obj.put("denomination_currency", this.denomination_currency)
                obj.put("status", this.status)
                obj.put("address", this.address)
                obj.put("uri", this.uri)
                obj.put("additional", this.additional)
                return obj
        }
}
