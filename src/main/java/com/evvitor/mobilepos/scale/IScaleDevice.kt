/*
 * Contract for scale drivers: a blocking readWeight that may throw IOException, plus a suspending
 * variant.
 */
package com.evvitor.mobilepos.scale

import com.evvitor.mobilepos.db.entity.Device
import java.io.IOException

interface IScaleDevice {
    @Throws(IOException::class)
    fun readWeight(device: Device): ScaleOperations.MeasureResult
    suspend fun readWeightAsync(device: Device): ScaleOperations.MeasureResult
}
