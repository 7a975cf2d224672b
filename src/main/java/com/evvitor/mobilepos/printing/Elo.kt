/*
 * Forwards receipt text and drawer-open commands to the DeviceManager singleton's printer and cash
 * drawer, without using the Device argument.
 */
package com.evvitor.mobilepos.printing

import android.content.Context
import com.evvitor.mobilepos.db.entity.Device
import com.brivetor.device.DeviceManager

class Elo(val context: Context, val operationType: TextPrinting.OPERATION_TYPE = TextPrinting.OPERATION_TYPE.OPERATION_RECEIPT): IPrinterDevice {

    override fun print(device: Device, text: String): TextPrinting.PrintResult {
        DeviceManager.getInstance(context).printer.print(text)
        // Success is returned without inspecting any outcome of the print call.
        return TextPrinting.PrintResult("success")
    }

    override fun openDrawer(device: Device): TextPrinting.PrintResult {
        DeviceManager.getInstance(context).cashDrawer.open()
        return TextPrinting.PrintResult("success")
    }

    /**
     * The suspend variants do no work and only report NOT SUPPORTED.
     */
    override suspend fun openDrawerAsync(device: Device): TextPrinting.PrintResult {
        return TextPrinting.PrintResult("NOT SUPPORTED")
    }

    override suspend fun printAsync(device: Device, text: String): TextPrinting.PrintResult {
        return TextPrinting.PrintResult("NOT SUPPORTED")
    }
}
