/*
 * BundleItem is a Room entity for one component slot of a bundle product, with quantity limits and
 * price, read from JSON. toJSON is empty, so it only takes data in.
 */
package com.evvitor.mobilepos.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.evvitor.mobilepos.optInt1

import org.json.JSONException
import org.json.JSONObject

@Entity(tableName = "bundle_items")
data class BundleItem(
    var item_type: String = "",
    var item_ids: String = "",
    var item_title: String = "",
    var product_id: Int = 0,

    var min:Int?=null,
    var max:Int?=null,
    var qty:Double?=null,
    var price:Double?=null


) : DbEntity {
    @PrimaryKey
    override var id: Int = 0

    @Throws(JSONException::class)
    override fun fromJSON(obj: JSONObject) = this.apply {
        // Missing id, item_type, item_ids, item_title or product_id makes the getters throw
        // JSONException, which leaves the object partly filled.
        this.id = obj.getInt("id")
        this.item_type = obj.getString("item_type")
        this.item_ids = obj.getString("item_ids")
        this.item_title = obj.getString("item_title")
        this.product_id =obj.getInt("product_id")
        // org.json's optDouble returns NaN for a missing or non-numeric key, so after parsing qty
        // and price are NaN rather than null.
        this.qty = obj.optDouble("qty")
        this.price = obj.optDouble("price")

        this.min  = obj.optInt1("min")
        this.max  = obj.optInt1("max")
    }

    /**
     * Always yields an empty JSON object.
     */
    override fun toJSON() = JSONObject().apply {
    }
}
