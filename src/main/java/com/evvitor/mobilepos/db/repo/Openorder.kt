/*
 * Holds an open order stored for a location, table and seat, with the order itself kept as a
 * string in order_data. fromJSON fills every field except id from the JSON. Fields read with
 * getInt and getString throw JSONException when missing, while order_data falls back to "". toJSON
 * always returns an empty object.
 */
package com.evvitor.mobilepos.db.repo

import com.evvitor.mobilepos.db.entity.DbEntity
import com.evvitor.mobilepos.optString1
import org.json.JSONObject

class Openorder : DbEntity {
    override var id: Int = 0;
    var location_id: Int = 0;
    var table_no: String = "";
    var table_seat: String = "";
    var dbkey: String = "";
    var last_update: String = "";
    var order_data: String = "";

    override fun fromJSON(obj: JSONObject): DbEntity {
        this.location_id = obj.getInt("location_id");
        this.table_no = obj.getString("table_no");
        this.table_seat = obj.getString("table_seat");
        this.dbkey = obj.getString("dbkey");
        this.last_update = obj.getString("last_update");
        this.order_data = optString1(obj,"order_data", "");
        return this
    }

    override fun toJSON(): JSONObject {
        return JSONObject()
    }
}
