/*
 * Holds one quantity-and-price tier for a product, filled in place from JSON by fromJSON; toJSON
 * returns an empty object, so no tier fields are written out.
 */
package com.evvitor.mobilepos.db.entity

import org.json.JSONObject

data class Tierprice(
    var product_id: Int = 0,
    var qty: Double = 0.0,
    var price: Double = 0.0
) : DbEntity {

    override var id: Int = 0

    override fun fromJSON(obj: JSONObject): Tierprice {
        id = obj.getInt("id")
        qty = obj.getDouble("qty")
        price = obj.getDouble("price")
        product_id = obj.getInt("product_id")

        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject()
    }


}
