/*
 * Reads a weight through the zebraDelegate held by DeviceManager, which returns a map of string
 * fields. readWeight maps the status field to an error message. For statuses 5 and 6 it instead
 * returns a successful result built by parseScaleResponse.
 */
package com.evvitor.mobilepos.scale

import android.content.Context
import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.db.entity.Device

class Zebra(val context: Context): IScaleDevice {

    fun parseScaleResponse(scaleResponse: Map<String, String>): ScaleOperations.MeasureResult  {
        // A weight_mode of "English" means pounds; any other value, including a missing one, gives
        // kg. A weight that is missing or not numeric becomes 0.0.
        val unitsOfMeasure = scaleResponse["weight_mode"] == "English"
        var units = "kg"
        if (unitsOfMeasure) units = "lb"

        var message = scaleResponse["rawdata"] ?: ""

        return ScaleOperations.MeasureResult("success", message, scaleResponse["weight"]?.toDoubleOrNull() ?: 0.0, units)
    }

    override fun readWeight(device: Device): ScaleOperations.MeasureResult {
        // The !! throws when no delegate is set, and ScaleOperations catches that exception.
        val zebraDelegate = DeviceManager.instance.zebraDelegate!!
        val scaleResponse = zebraDelegate.readWeight()
        when (scaleResponse["status"]) {
            "0" -> return ScaleOperations.MeasureResult("error", "Scale not enabled")
            "1" -> return ScaleOperations.MeasureResult("error", "Scale not ready")
            "2" -> return ScaleOperations.MeasureResult("error", "Weight over limit")
            "3" -> return ScaleOperations.MeasureResult("error", "Weight under zero")
            "4" -> return ScaleOperations.MeasureResult("error", "Non-stable weight")
            "5" -> { return parseScaleResponse(scaleResponse) }
            "6" -> { return parseScaleResponse(scaleResponse) }
        }
        // Also reached when the map has no status, which then shows as null in the message.
        return ScaleOperations.MeasureResult("error", "Unknown response, status: ${scaleResponse["status"]}")
    }

    override suspend fun readWeightAsync(device: Device): ScaleOperations.MeasureResult {
        return ScaleOperations.MeasureResult("Not supported")
    }
}
