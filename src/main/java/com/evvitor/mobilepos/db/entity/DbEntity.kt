/*
 * Contract for database rows that fill themselves from a JSONObject and serialize back; fromJSON
 * returns the filled instance.
 */
package com.evvitor.mobilepos.db.entity

import java.io.IOException
import java.text.ParseException
import org.json.JSONException
import org.json.JSONObject

interface DbEntity {
    var id: Int
    @Throws(IOException::class, ParseException::class, JSONException::class)
    fun fromJSON(obj: JSONObject): DbEntity
    @Throws(JSONException::class)
    fun toJSON(): JSONObject
}
