/*
 * Holds one code/value setting pair as a DbEntity, filled in place from JSON that must contain
 * both "code" and "value" strings.
 */
package com.evvitor.mobilepos.db.entity

import org.json.JSONObject

data class Setting(
        var value: String = ""
        ) : DbEntity {

    override var id: Int = 0
    var code: String = ""

    override fun toJSON(): JSONObject {
        return JSONObject()
    }

    override fun fromJSON(obj: JSONObject): Setting {
        code = obj.getString("code")
        value = obj.getString("value")
        return this;
    }
}
