/*
 * Holds an invoice summary parsed from JSON, with customer name, total and order id taken from a
 * nested orders object, and renders it as a display label.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.cart.Utils

import org.json.JSONObject

data class Invoice( var id: Int = 0,
                    var amount_paid: Double = 0.0,
                    var customer_name: String = "",
                    var total: Double = 0.0,
                    var order_id: Int = 0 ) {

    fun fromJSON(obj: JSONObject): Invoice {
            id = obj.getInt("id")
            amount_paid = obj.getDouble("amount_paid")
            // getJSONObject throws if orders is missing.
            val order = obj.getJSONObject("orders")
            customer_name = order.optString1("customer_name", "")
            total = order.getDouble("total")
            order_id = order.getInt("id")
            return this
        }

    override fun toString(): String {
        // Ids 0, -1 and -2 give fixed option labels; any other id shows the invoice, e.g. total
        // 100 and amount_paid 40 show due as formatMoney(60).
        return when (id) {
            0 -> "None"
            -1 -> "Load All Invoices"
            -2 -> "Load Earliest Invoices Covered By Amount"
            else -> "Inv. #" + id.toString() + "(" + Utils().formatMoney(total) +
                    ", due: " +
                    Utils().formatMoney(total - amount_paid) + ")" +
                    "/" + customer_name
        }
    }
}
