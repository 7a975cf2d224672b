/*
 * Room entity for an order attribute definition. fromJSON fills it from server JSON whose keys
 * differ in places from the column names. toJSON returns an empty object.
 */
package com.evvitor.mobilepos.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evvitor.mobilepos.optString1
import org.json.JSONObject

@Entity
data class Orderattribute(
    var code: String? = "",
    var name: String? = "",
    var order_type: String? = "",
    var type: String? = "",
    var frontend_type: String? = "", // or "frontend_input"
    var values: String? = "",
    var labels: String? = "",
    var showonreceipt: Boolean? = false,
    var showoninvoice: Boolean? = false,
    var uicolsize: Int? = null
) : DbEntity {
    @PrimaryKey(autoGenerate = false)
    override var id: Int = 0

    /**
     * getString throws on a missing code, name or frontend_input, which stops the fill part-way.
     */
    override fun fromJSON(obj: JSONObject): Orderattribute {
        id = obj.getInt("id")
        code = obj.getString("code")
        name = obj.getString("name")
        type = obj.optString1("type", "")
        frontend_type = obj.getString("frontend_input")
        order_type = obj.optString1("ordertype", "")
        // join keeps JSON quoting, so ["S","L"] is stored as the text "S","L" with the quotes
        // included; when the array is absent, the previous value stays.
        obj.optJSONArray("values")?.let {
            values = it.join(",")
        }
        obj.optJSONArray("labels")?.let {
            labels = it.join(",")
        }
        showonreceipt = obj.optBoolean("showonreceipt")
        showoninvoice = obj.optBoolean("showoninvoice")
        // optInt gives 0 when the key is absent, so uicolsize is never null after fromJSON; the
        // booleans likewise default to false.
        uicolsize = obj.optInt("uicolsize")
        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject()
    }
}
