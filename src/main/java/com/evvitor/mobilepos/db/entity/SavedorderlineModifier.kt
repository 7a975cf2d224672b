/*
 * Holds one modifier applied to a saved order line and converts it to and from a JSONObject under
 * matching keys.
 */
package com.evvitor.mobilepos.db.entity

import com.evvitor.mobilepos.optString1
import org.json.JSONObject

data class SavedorderlineModifier(
  var qty: Double = 0.0,
  var order_item_id: Int = 0,
  var modifier_id: Int = 0,
  var name: String = "",
  var modgroup_name: String? = "",
  var price: Double = 0.0
) : DbEntity {

  /**
   * Declared outside the constructor, so id takes no part in the data class equals, hashCode, copy
   * or toString.
   */
  override var id: Int = 0

  /**
   * The get calls throw JSONException when their key is missing, while qty falls back to 0.0;
   * apply returns this same instance.
   */
  override fun fromJSON(obj: JSONObject) = apply {
    id = obj.getInt("id")
    qty = obj.optDouble("qty", 0.0)
    name = obj.getString("name")
    modgroup_name = obj.optString1("modgroup_name", "")
    modifier_id = obj.getInt("modifier_id")
    order_item_id = obj.getInt("order_item_id")
    price = obj.getDouble("price")
  }

  override fun toJSON(): JSONObject {
    return JSONObject().also {
      it.put("id", id)
      it.put("qty", qty)
      it.put("name", name)
      it.put("modgroup_name", modgroup_name)
      it.put("modifier_id", modifier_id)
      it.put("order_item_id", order_item_id)
      it.put("price", price)
    }
  }
}
