/*
 * Holds one print job's order references, text, target device and result as plain strings and
 * numbers; its JSON conversion does nothing.
 */
package com.evvitor.mobilepos.db.entity

import org.json.JSONObject

data class PrintJob(var order_ids: String="",
                    var order_guids: String="",
                    var line_ids: String="",
                    var text: String = "",
                    var device_id: Int = 0,
                    var result: String = "",
                    var timestamp: String = "",
                    var additional: String = ""): DbEntity {
    /**
     * Returns itself unchanged and ignores obj, while toJSON returns an empty object, so neither
     * direction carries any field.
     */
    override fun fromJSON(obj: JSONObject): PrintJob  = this

    override fun toJSON(): JSONObject = JSONObject()

    override fun toString(): String {
        return "Print job #$id, orderIds: $order_ids, deviceId: $device_id, text: $text, result: $result"
    }

    override var id: Int = 0

}
