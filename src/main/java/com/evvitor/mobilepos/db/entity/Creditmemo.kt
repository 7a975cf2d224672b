/*
 * Converts credit memo data between object form and org.json objects under the DbEntity contract.
 * fromJSON overwrites this instance's fields and returns the same instance. toJSON builds a new
 * object from a subset of the fields. The status field is neither read by fromJSON nor written by
 * toJSON, so it keeps whatever value was set on the object in code. toString reports the
 * constructor properties but not id.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class Creditmemo(
        var order_item_id: Int? = null,
        var item_name: String? = "",
        var qty: Double? = null,
        var payment_id: Int? = null,
        var amount: Double = 0.0,
        var tax_amount: Double = 0.0,
        var tax_percentage: Double = 0.0,
        var host_code: String = "",
        var auth_code: String = "",
        var ref_num: String = "",
        var category_id: Int? = null,

        var tip_amount: Double? = 0.0,

        var status: String? = ""
) : DbEntity {

        /**
         * Declared in the class body rather than the constructor, so the generated equals,
         * hashCode and copy ignore it.
         */
        override var id: Int = 0

        /**
         * id, item_name and amount are read with get methods and throw a JSONException when
         * missing. qty, tax_amount, tax_percentage and tip_amount fall back to 0.0, so after
         * parsing these are never null even though some are declared nullable.
         */
        override fun fromJSON(obj: JSONObject): Creditmemo {
                id              = obj.getInt("id")
                order_item_id   = obj.optInt1("order_item_id")
                item_name       = obj.getString("item_name")
                qty             = obj.optDouble("qty", 0.0)
                payment_id      = obj.optInt1("payment_id")
                amount          = obj.getDouble("amount")
                tax_amount      = obj.optDouble("tax_amount", 0.0)
                tax_percentage  = obj.optDouble("tax_percentage", 0.0)
                host_code       = obj.optString1("host_code", "")!!
                auth_code       = obj.optString1("auth_code", "")!!
                ref_num         = obj.optString1("ref_num", "")!!
                category_id     = obj.optInt1("category_id")
                tip_amount      = obj.optDouble("tip_amount", 0.0)

                return this
        }

        /**
         * Writes the twelve properties other than id and status, so the result carries no id for
         * fromJSON's getInt("id") to read.
         */
        override fun toJSON(): JSONObject {
                return JSONObject().apply {
                        put("order_item_id", order_item_id)
                        put("item_name", item_name)
                        put("qty", qty)
                        put("payment_id", payment_id)
                        put("amount", amount)
                        put("tax_amount", tax_amount)
                        put("tax_percentage", tax_percentage)
                        put("host_code", host_code)
                        put("auth_code", auth_code)
                        put("ref_num", ref_num)
                        put("category_id", category_id)
                        put("tip_amount", tip_amount)
                }
        }

        /**
         * Lists every constructor property in declaration order, including status. id, declared in
         * the class body, is not shown.
         */
        override fun toString(): String {
                return "Creditmemo(order_item_id=$order_item_id, item_name=$item_name, qty=$qty, payment_id=$payment_id, amount=$amount, tax_amount=$tax_amount, tax_percentage=$tax_percentage, host_code=$host_code, auth_code=$auth_code, ref_num=$ref_num, category_id=$category_id, tip_amount=$tip_amount, status=$status)"
        }
}
