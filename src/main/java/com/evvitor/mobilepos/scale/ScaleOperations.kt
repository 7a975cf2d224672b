/*
 * Sends each weight read to the scale driver for the device's model. Any exception from a driver
 * is reported to Sentry and turned into an error result. Also splits variable-weight barcodes into
 * SKU, price and weight using a positional format.
 */
package com.evvitor.mobilepos.scale

import android.content.Context
import com.evvitor.mobilepos.db.entity.Device
import io.sentry.Sentry

class ScaleOperations(val context: Context) {

    class MeasureResult (val result: String, val message: String = "", val weight: Double = 0.0, val units: String = "")

    fun readWeight(device: Device): ScaleOperations.MeasureResult {
        try {
            return when (device.device_model){
                "brecknell" -> Brecknell(context).readWeight(device)
                "cas_sw20" -> Brecknell(context).readWeight(device)
                "zebra" -> Zebra(context).readWeight(device)
                else -> MeasureResult("error", "Model not supported")
            }
        } catch (e: Exception) {
            Sentry.capture(e)
            return MeasureResult("error", "Exception when reading weight. Try again?")
        }
    }

    class VariableSkuParseResult(var result: String = "", var sku: String? = null, var price: Double? = null, var weight: Double? = null)

    /**
     * Each format character picks the sku character at the same position: P for price, S for sku,
     * W for weight, and any other character is skipped. Format "SSSSPPPP" with sku "12340599"
     * gives sku "1234", price 5.99 and weight 0.0. sku must be at least as long as format, or
     * substring throws.
     */
    fun parseVariableSku(sku: String, format: String): VariableSkuParseResult {
        var parsedSku: String = ""
        var parsedPrice: String = ""
        var parsedWeight: String = ""

        for (i in format.indices) {
            when (format[i]) {
                'P' -> parsedPrice += sku.substring(i,i+1)
                'S' -> parsedSku += sku.substring(i,i+1)
                'W' -> parsedWeight += sku.substring(i,i+1)
            }
        }


        return VariableSkuParseResult(result = "success", sku = parsedSku, price = (parsedPrice.toDoubleOrNull() ?: 0.0) / 100.0, weight = (parsedWeight.toDoubleOrNull() ?: 0.0) / 100.0)
    }
}
