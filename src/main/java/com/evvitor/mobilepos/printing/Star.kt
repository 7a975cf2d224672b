/*
 * Prints text and opens cash drawers through the StarIO SDK. Each operation maps the device record
 * to a model capability and a port name, opens a port with a timeout, and wraps the write in a
 * begin/end checked block that reports offline status before and after. Printing runs print →
 * printWithRetry → createTextReceiptData. If the device is flagged with a buzzer, a second port
 * session then pulses it through doBuzz. Drawer and buzzer pulses share drawerCommand and read
 * their length from the "star_drawer_ms" setting, and the suspend variants only report "NOT
 * SUPPORTED".
 */
package com.evvitor.mobilepos.printing

import android.content.Context
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.printing.star.ModelCapability
import com.starmicronics.stario.StarConnectionRejectedException
import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarIOPortException
import com.starmicronics.starioextension.ICommandBuilder
import com.starmicronics.starioextension.StarIoExt

/**
 * operationType controls two things: whether non-TSP100 text gets the enlarged font, and whether
 * TSP100 item prints get a leading newline. It defaults to receipt printing, which always uses the
 * plain font.
 */
class Star(
    val context: Context,
    val operationType: TextPrinting.OPERATION_TYPE = TextPrinting.OPERATION_TYPE.OPERATION_RECEIPT
) : IPrinterDevice {
    /**
     * Builds one complete document in a fixed order: UTF-8 code page, USA international set,
     * character spacing 2, left alignment, the content, then a partial cut with feed. It returns
     * the builder's accumulated command bytes for a single writePort call.
     */
    private fun createTextReceiptData(emulation: StarIoExt.Emulation, text: String, modelCap: Int): ByteArray {
        val builder: ICommandBuilder = StarIoExt.createCommandBuilder(emulation)

        builder.beginDocument()
        builder.appendCodePage(ICommandBuilder.CodePageType.UTF8)
        builder.appendInternational(ICommandBuilder.InternationalType.USA);
        builder.appendCharacterSpace(2)
        builder.appendAlignment(ICommandBuilder.AlignmentPosition.Left)

        // The lambda is called once per text segment. On a TSP100 each segment is rendered as a
        // bitmap at size 36f. Other models get raw text bytes, with an optional invert toggle and
        // a font multiplier.
        val appendText: (String, Boolean?) -> Unit = { printText, invert ->
            if (modelCap == ModelCapability.TSP100) {
                // The logo check looks at the whole receipt text, not the current segment
                val isLogoBitmap = text.startsWith("__LOGO")
                // The "__LOGO__" prefix is stripped from the segment only when the full text
                // starts with "__LOGO". Without that prefix, removePrefix leaves the segment
                // unchanged.
                val _text: String = if(isLogoBitmap) printText.removePrefix("__LOGO__") else printText
                val bitmap = Utils().textToBitmap(_text, context, 36f, invert, isLogoBitmap)
                builder.appendBitmap(bitmap, false)
            } else {
                // TSP650, TSP700 and other printers
                if (invert != null) builder.appendInvert(invert)
                val sharedPrefs = SettingRepository.getExisting()
                // A missing setting is not equal to "small", so item prints enlarge by default.
                // Receipt and report operations always take the plain branch whatever the setting
                // says.
                if (sharedPrefs.getSetting("printitems_font_size") != "small" && (operationType != TextPrinting.OPERATION_TYPE.OPERATION_RECEIPT) && (operationType != TextPrinting.OPERATION_TYPE.OPERATION_REPORT)) {
                    if (sharedPrefs.getSetting("printitems_font_size") == "big_height") {
                        builder.appendMultipleHeight(printText.toByteArray(), 2)
                    } else if (sharedPrefs.getSetting("printitems_font_size") == "big_width") {
                        builder.appendMultipleWidth(printText.toByteArray(), 2)
                    } else {
                        // Any value other than "big_height" or "big_width", including a missing
                        // one, doubles both width and height.
                        builder.appendMultiple(printText.toByteArray(), 2, 2)
                    }
                } else {
                    // Kotlin's toByteArray encodes as UTF-8 by default, which matches the UTF-8
                    // code page selected above.
                    builder.append(printText.toByteArray())
                }
            }
        }

        if (text.contains("<invert>")) {
            if (modelCap != ModelCapability.TSP100) {
                // Segments alternate between normal and inverted, and odd indexes are inverted.
                // For example, "a<invert>b<invert>c" prints a (off), b (on), c (off). An unmatched
                // final marker leaves the rest inverted.
                text.split("<invert>").forEachIndexed { index, s ->
                    appendText(s, index % 2 == 1)
                }
            } else {
                // A bitmap cannot carry the printer's invert state, so the markers are simply
                // removed and the whole text is rendered once.
                appendText(text.replace("<invert>", ""), null)
            }
        } else {
            appendText(text, null)
        }

        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed)

        builder.endDocument()

        return builder.commands
    }

    /**
     * Builds a document containing a single peripheral pulse of ms milliseconds on the given
     * channel. It defaults to channel No1, which is the channel openDrawer uses.
     */
    private fun drawerCommand(
        emulation: StarIoExt.Emulation,
        ms: Int,
        channel: ICommandBuilder.PeripheralChannel = ICommandBuilder.PeripheralChannel.No1
    ): ByteArray {
        val builder: ICommandBuilder = StarIoExt.createCommandBuilder(emulation)

        builder.beginDocument()
        builder.appendPeripheral(channel, ms)
        builder.endDocument()

        return builder.commands
    }

    fun getModelCap(device: Device): Int {
        // The match is exact and case-sensitive. Any unlisted model string falls to
        // ModelCapability.NONE, and emulation and port settings are then looked up for it.
        return when (device.device_model) {
            "TSP100" -> ModelCapability.TSP100
            "TSP650" -> ModelCapability.TSP650II
            "TSP700" -> ModelCapability.TSP700II
            "MCPRINT2" -> ModelCapability.MC_PRINT2
            "MCPRINT3" -> ModelCapability.MC_PRINT3
            "SM-S230i" -> ModelCapability.SM_S230I
            "MPOP" -> ModelCapability.MPOP
            "SP700" -> ModelCapability.SP700
            else -> ModelCapability.NONE
        }
    }

    fun getPortName(device: Device): String {
        return when {
            // `or` is Kotlin's non-short-circuit boolean OR, so both prefix checks are evaluated.
            device.int_addr.startsWith("USB") or device.int_addr.startsWith("BT") -> {
                when {
                    // Worked examples: "BT:x" stays as is, and "USB" becomes "USB:". Any other
                    // address is treated as network, so "host:" becomes "TCP:host".
                    device.int_addr.startsWith("USB:") or device.int_addr.startsWith("BT:") -> device.int_addr
                    else -> device.int_addr + ":"
                }
            }
            else -> {
                "TCP:" + device.int_addr.removeSuffix(":")
            }
        }
    }

    /**
     * Follows the same open/check/write/check sequence as openDrawer, but the caller chooses the
     * peripheral channel. printWithRetry calls it while its own print port is still held.
     */
    fun doBuzz(device: Device, channel: ICommandBuilder.PeripheralChannel): TextPrinting.PrintResult {
        var port: StarIOPort? = null
        try {
            val modelCap = getModelCap(device)
            val emulation = ModelCapability.getEmulation(modelCap)
            val portSettings = ModelCapability.getPortSettings(modelCap)

            val portName = this.getPortName(device)
            port = StarIOPort.getPort(portName, portSettings, 10000, context)

            /*
            * using Begin / End Checked Block method when sending print data,
            * one can check the status before continuing printing and
            * check the status after printing.
            */
            val starPrinterStatus = port.beginCheckedBlock()

            // To get the device's current status, access the status property.
            if (starPrinterStatus.offline) {
                // Returning from inside try still runs the finally block, so the port is released
                // on this path too.
                return TextPrinting.PrintResult("error", "Start check: $starPrinterStatus")
            }

            val settings = SettingRepository.getExisting()
            // A missing setting gives a 100 ms pulse.
            val ms = settings.getSetting("star_drawer_ms")?.toInt() ?: 100
            val commands = drawerCommand(emulation, ms, channel);

            port.writePort(commands, 0, commands.size)

            // Please set a sufficient timeout period that will allow you to finish sending commands
            val starPrinterStatus2 = port.endCheckedBlock()

            if (starPrinterStatus2.offline) {
                return TextPrinting.PrintResult("error", "End check: $starPrinterStatus2")
            }
        } catch (e: StarIOPortException) {
            return TextPrinting.PrintResult("error", "IO Exception: $e")
        } finally {
            // The finally block runs on every exit path. A return from its catch replaces whatever
            // result the try block had already produced, even "success".
            try {
                StarIOPort.releasePort(port)
            } catch (e: StarIOPortException) {
                return TextPrinting.PrintResult("error", "IO Exception: $e")
            }
        }

        return TextPrinting.PrintResult("success")
    }

    /**
     * Pulses the drawer on the default channel No1 with the configured length, and reports offline
     * states or port errors as "error" results.
     */
    override fun openDrawer(device: Device): TextPrinting.PrintResult {
        var port: StarIOPort? = null
        try {
            val modelCap = getModelCap(device)
            val emulation = ModelCapability.getEmulation(modelCap)
            val portSettings = ModelCapability.getPortSettings(modelCap)

            val portName = this.getPortName(device)
            port = StarIOPort.getPort(portName, portSettings, 10000, context)

            /*
            * using Begin / End Checked Block method when sending print data,
            * one can check the status before continuing printing and
            * check the status after printing.
            */
            val starPrinterStatus = port.beginCheckedBlock()

            // To get the device's current status, access the status property.
            if (starPrinterStatus.offline) {
                return TextPrinting.PrintResult("error", "Start check: $starPrinterStatus")
            }

            val settings = SettingRepository.getExisting()
            val ms = settings.getSetting("star_drawer_ms")?.toInt() ?: 100
            val commands = drawerCommand(emulation, ms);

            port.writePort(commands, 0, commands.size)

            // Please set a sufficient timeout period that will allow you to finish sending commands
            val starPrinterStatus2 = port.endCheckedBlock()

            if (starPrinterStatus2.offline) {
                return TextPrinting.PrintResult("error", "End check: $starPrinterStatus2")
            }
        } catch (e: StarIOPortException) {
            return TextPrinting.PrintResult("error", "IO Exception: $e")
        } finally {
            try {
                StarIOPort.releasePort(port)
            } catch (e: StarIOPortException) {
                return TextPrinting.PrintResult("error", "IO Exception: $e")
            }
        }

        return TextPrinting.PrintResult("success")
    }

    /**
     * Retries only when the connection is rejected. Calls with retry values 0 through 6 each sleep
     * 2 s and recurse, so there are up to 8 attempts and about 14 s of blocking sleep before the
     * error result. The 70000 ms port timeout applies to each attempt.
     */
    fun printWithRetry(device: Device, text: String, retry: Int =0):TextPrinting.PrintResult{
        var port: StarIOPort? = null
        try {
            val modelCap = getModelCap(device)
            val emulation = ModelCapability.getEmulation(modelCap)
            val portSettings = ModelCapability.getPortSettings(modelCap)

            val portName = this.getPortName(device)
            port = try {
                StarIOPort.getPort(portName, portSettings, 70000, context)
            } catch (e: StarConnectionRejectedException) {
                if(retry <= 6) {
                    Thread.sleep(2000) // wait 2 secs to retry again
                    // This frame's finally still runs after the recursive call returns, releasing
                    // this frame's port variable before the nested result is passed up.
                    return printWithRetry(device, text, retry + 1)
                }
                return TextPrinting.PrintResult("error", "IO Exception: $e")
            }

            /*
            * using Begin / End Checked Block method when sending print data,
            * one can check the status before continuing printing and
            * check the status after printing.
            */
            val starPrinterStatus = port.beginCheckedBlock()

            // To get the device's current status, access the status property.
            if (starPrinterStatus.offline) {
                return TextPrinting.PrintResult("error", "Start check: $starPrinterStatus")
            }

            // The leading "\n" also means the full text no longer starts with "__LOGO". Logo
            // rendering is therefore never triggered for TSP100 item prints.
            val commands = if (modelCap == ModelCapability.TSP100 && operationType == TextPrinting.OPERATION_TYPE.OPERATION_ITEMS) {
                createTextReceiptData(emulation, "\n" + text, modelCap)
            } else {
                createTextReceiptData(emulation, text, modelCap)
            }

            port.writePort(commands, 0, commands.size)

            // Please set a sufficient timeout period that will allow you to finish sending commands
            val starPrinterStatus2 = port.endCheckedBlock()

            if (starPrinterStatus2.offline) {
                return TextPrinting.PrintResult("error", "End check: $starPrinterStatus2")
            }

            // The flag must be exactly the string "true". The buzzer is pulsed only after the
            // print data has been written and the end check passed.
            if (device.getAdditional("has_buzzer") == "true") {
                val channels = mapOf(
                    "No1" to ICommandBuilder.PeripheralChannel.No1,
                    "No2" to ICommandBuilder.PeripheralChannel.No2
                )
                // A missing or unrecognised buzzer_channel skips the buzzer.
                val channel = channels[device.getAdditional("buzzer_channel")]
                // doBuzz's result is discarded, so a buzzer failure still leaves the print
                // reported as "success".
                if (channel != null) this.doBuzz(device, channel)
            }
        } catch (e: StarIOPortException) {
            return TextPrinting.PrintResult("error", "IO Exception: $e")
        } finally {
            try {
                StarIOPort.releasePort(port)
            } catch (e: StarIOPortException) {
                // This message differs from the other error paths, so callers can tell that a
                // release failure overrode an otherwise finished print.
                return TextPrinting.PrintResult("error", "releasePort failed")
            }
        }

        return TextPrinting.PrintResult("success")
    }

    override suspend fun printAsync(device: Device, text: String): TextPrinting.PrintResult {
        // The suspend API is not implemented for this printer type; callers must use the blocking
        // print.
        return TextPrinting.PrintResult("NOT SUPPORTED")
    }

    override fun print(device: Device, text: String): TextPrinting.PrintResult {
        // Starts the retry counter at 0.
        return printWithRetry(device, text)
    }

    override suspend fun openDrawerAsync(device: Device): TextPrinting.PrintResult {
        // Like printAsync, this only returns a "NOT SUPPORTED" result; the blocking openDrawer
        // does the work.
        return TextPrinting.PrintResult("NOT SUPPORTED")
    }
}
