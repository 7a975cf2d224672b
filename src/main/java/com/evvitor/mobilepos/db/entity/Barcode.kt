/*
 * Barcode is a Room entity linking a barcode string to a product. Its JSON mapping is a no-op in
 * both directions, so rows only carry data set through the constructor or loaded by Room.
 */
package com.evvitor.mobilepos.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import org.json.JSONObject

@Entity(tableName = "barcodes", indices = [Index("id")])
data class Barcode(
    var product_id: Int = 0,
    var barcode: String = ""
) : DbEntity {

    @PrimaryKey
    override var id: Int = 0

    /**
     * Returns the object unchanged, whatever the JSON holds.
     */
    override fun fromJSON(obj: JSONObject) = this

    override fun toJSON() = JSONObject()
}
