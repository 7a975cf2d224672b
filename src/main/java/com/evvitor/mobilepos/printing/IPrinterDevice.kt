/*
 * Declares the printer contract: blocking print and drawer calls plus suspend variants, each
 * taking a Device and returning a PrintResult.
 */
package com.evvitor.mobilepos.printing

import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.printing.TextPrinting.PrintResult

interface IPrinterDevice {
     fun print(
         device: Device,
         text: String,
    ): PrintResult

     fun openDrawer(device: Device): PrintResult
    suspend fun printAsync(
        device: Device,
        text: String,
    ): PrintResult
    suspend fun openDrawerAsync(device: Device): PrintResult
}
