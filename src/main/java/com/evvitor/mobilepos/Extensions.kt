/*
 * JSONObject helpers that turn sentinel or missing values into a caller-supplied fallback.
 */
package com.evvitor.mobilepos

import org.json.JSONObject

fun JSONObject.optString1(name: String, fallback: String): String {
    var value = this.optString(name, fallback)
    // optString returns the text "null" for JSON null, so that text counts as missing.
    if (value == "null") {
        value = fallback
    }
    return value
}

fun JSONObject.optInt1(name: String, fallback: Int? = null): Int? {
    // -1 marks absence here, so a stored -1 also returns the fallback.
    val value = this.optInt(name, -1)
    return if (value == -1) {
        fallback
    } else value
}

fun JSONObject.optDouble1(name: String, fallback: Double? = null): Double? {
    val value = this.optDouble(name, -1.0)
    return if (value == -1.0) {
        fallback
    } else value
}

@JvmName("optString1Of")
fun optString1(obj: JSONObject, name: String, fallback: String): String = obj.optString1(name, fallback)
