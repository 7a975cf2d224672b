package com.evvitor.mobilepos.printing

import android.content.Context

import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.Utils
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.Print

/**
 * Class responsible for printing text to physical or remote devices.
 *
 * This class supports printing to local devices (e.g., Sunmi, Epson, Star) and remote devices
 * (reached through a proxy device). It also handles different types of print operations,
 * such as printing receipts, items, or reports.
 */
class TextPrinting(val context: Context, val operationType: OPERATION_TYPE = OPERATION_TYPE.OPERATION_RECEIPT) {

    /**
     * Enum to represent the type of print operation.
     * - `OPERATION_RECEIPT`: Printing a receipt.
     * - `OPERATION_ITEMS`: Printing a list of items.
     * - `OPERATION_REPORT`: Printing a report.
     */
    enum class OPERATION_TYPE {
        OPERATION_RECEIPT,
        OPERATION_ITEMS,
        OPERATION_REPORT
    }

    /**
     * Returns the maximum number of characters that can be printed per line
     * for the specified device model.
     *
     * @param device The device to query.
     * @return The maximum number of characters per line.
     */
    fun maxCharsPerLine(device: Device) = when (device.device_model) {
        "T2lite" -> 32
        "TM-M10" -> 41
        "TM-M30" -> 42
        "TM-T20" -> 42
        "TM-T70" -> 42
        "TM-T88" -> 42
        "TSP100" -> 26
        "TSP650" -> 41
        "P2mini-8766WB" -> 21
        "MCPRINT2" -> 27
        "MCPRINT3" -> 35
        "P2_PRO-LA" -> 21
        "A920Pro" -> 27
        "AndroidCustom" -> 26
        "TM-U220" -> 42
        "SM-S230i" -> 27
        "A60" -> 27
        "A80" -> 27
        "S80" -> 30
        "A920" -> 27
        "D1-G" -> 32
        "D210" -> 30
        "E500" -> 35
        "E600" -> 27
        "E700" -> 35
        "E800" -> 35
        "MPOP" -> 27
        "S300" -> 30
        "S500" -> 30
        "S920" -> 30
        "T1-G" -> 32
        "E600M" -> 27
        "E700M" -> 35
        "P2-EU" -> 21
        "SP700" -> 35
        "Elo-PP-13" -> 32
        "T2s_LITE" -> 32
        else -> 44 // Default for unknown models
    }

    /**
     * Determines if the device is remote (its proxy is a different device than this one).
     *
     * @param proxyId The proxy ID of the device.
     * @return `true` if the device is remote, `false` otherwise.
     */
    fun isRemote(proxyId: String): Boolean {
        // An empty proxy id means the device is local. It is also local when the proxy id equals
        // this device's own id.
        if (proxyId.isNotEmpty()) {
            val deviceId = Utils.getDeviceId(context.applicationContext)
            return deviceId != proxyId
        }
        return false
    }

    /**
     * Retrieves the remote address of the device.
     *
     * @param device The device to query.
     * @return The remote address (or proxy address) of the device.
     */
    fun remoteGetAddress(device: Device) = if (device.int_addr.endsWith(":9091")) {
        // An address that already ends in ":9091" is used as the target directly, with no proxy
        // lookup.
        device.int_addr
    } else {
        // Throws if no device with this proxy id is stored in the repository.
        val proxyDevice = DeviceRepository.getExisting().getDeviceByDeviceId(device.proxy_id)!!

        // Otherwise connect to the proxy device on port 9090
        "${proxyDevice.int_addr}:9090"
    }

    /**
     * Prints the given text to the specified device.
     *
     * @param device The device to print to.
     * @param text The text to print.
     * @return `PrintResult` indicating success or failure.
     */
    suspend fun print(device: Device, text: String): PrintResult {
        // Wrapping applies only to item and report jobs whose text has no "<invert>" tag. Receipts
        // and inverted text pass through unchanged. Lines are cut at exact character counts, even
        // mid-word: a 60-character line on a "TM-T88" (42 wide) becomes a 42-character line and an
        // 18-character line.
        val textChecked = if (
            (operationType == OPERATION_TYPE.OPERATION_ITEMS || operationType == OPERATION_TYPE.OPERATION_REPORT) &&
            !text.contains("<invert>")
        ) {
            // Split long lines into chunks of the device's line width
            text.lines()
                .map { line ->
                    if (line.length > maxCharsPerLine(device)) {
                        // Models missing from maxCharsPerLine, such as "TSP700" or "star_webprnt",
                        // wrap at the default width of 44.
                        line.chunked(maxCharsPerLine(device))
                    } else {
                        listOf(line)
                    }
                }
                .flatten()
                .joinToString("\n")
        } else text

        // The remote check runs before the model dispatch, so a device whose proxy is another
        // device never reaches a local driver, whatever its model.
        if (isRemote(device.proxy_id)) {
            val address = remoteGetAddress(device)
            // The remote service result becomes a PrintResult, carrying the service's message on
            // failure.
            val rResult = Loader.getExisting().service.customPrint(address, textChecked)
            return if (rResult.result) {
                PrintResult("success")
            } else {
                PrintResult("error", rResult.message)
            }
        }

        return when(device.device_model) {
            "T2lite", "P2mini-8766WB", "P2_PRO-LA", "D1-G", "T1-G", "P2-EU", "T2s_LITE" -> {
                Sunmi(context, operationType).printAsync(device, textChecked)
            }
            "TM-M10", "TM-M30", "TM-T20", "TM-T70", "TM-T88", "TM-U220" -> {
                Epson(context, operationType).printAsync(device, textChecked)
            }
            "TSP100", "TSP650", "TSP700", "MCPRINT2", "MCPRINT3", "SM-S230i", "MPOP", "SP700" -> {
                Star(context, operationType).print(device, textChecked)
            }
            "A920Pro", "AndroidCustom", "A60" , "A80", "S80", "A920", "D210" , "E500" , "E600", "E700", "E800", "S300", "S500", "S920", "E600M", "E700M" -> {
                // This path ignores the device and sends the text to the shared Pax service actor.
                // A false result is reported as "Device busy".
                val result = PaxServiceActor.getExisting().sendPrint(Print(textChecked, context))
                return if (result) {
                    PrintResult("success")
                } else {
                    PrintResult("error", "Device busy")
                }
            }
            "Elo-PP-13", "Elo-PP-15", "PayPoint ESY13P1", "Elo-PP3-15"-> {
                Elo(context).print(device, textChecked)
            }
            "star_webprnt" -> {
                Star(context, operationType).print(device, textChecked)
            }
            else -> {
                // An unknown model returns an error result instead of throwing.
                return PrintResult("error", "Wrong device model")
            }
        }
    }

    /**
     * Opens the drawer of the local device.
     *
     * @param device The device to open the drawer for.
     */
    suspend fun openLocalDrawer(device: Device) {
        // Models not listed here, including some that can print, such as "SM-S230i" or "A920",
        // return without any action.
        when(device.device_model) {
            "T2lite", "P2mini-8766WB", "P2_PRO-LA", "D1-G", "T1-G", "P2-EU", "T2s_LITE" -> {
                Sunmi(context).openDrawerAsync(device)
            }
            "TM-M10", "TM-M30", "TM-T20", "TM-T70", "TM-T88", "TM-U220" -> {
                Epson(context).openDrawerAsync(device)
            }
            "TSP100", "TSP650", "TSP700", "MCPRINT2", "MCPRINT3", "MPOP", "SP700" -> {
                Star(context).openDrawer(device)
            }
            "Elo-PP-13", "Elo-PP-15", "PayPoint ESY13P1", "Elo-PP3-15" -> {
                Elo(context).openDrawer(device)
            }
            "AndroidCustom", "E500", "E600", "E700", "E800", "E600M", "E700M" -> {
                PaxServiceActor.getExisting().sendOpenDrawer(context)
            }
           "HP" -> {
                DeviceManager.getInstance().openLocalHpDrawer(context, device)
            }
            "APG" -> {
                DeviceManager.getInstance().openLocalApgDrawer(context, device)
            }
        }
    }

    /**
     * Opens the drawer of the specified device, handling both local and remote cases.
     *
     * @param device The device to open the drawer for.
     */
    suspend fun openDrawer(device: Device) {
        // A remote drawer request goes to the same address resolution as remote printing. No
        // result is returned to the caller.
        if (isRemote(device.proxy_id)) {
            val address = remoteGetAddress(device)
            Loader.getExisting().service.customDrawer(address)
        } else {
            openLocalDrawer(device)
        }
    }

    companion object {
        // Separator for printing items
        const val printItemsSeparator = "-------------"

        // General separator
        const val separator  = "-----"
    }

    /**
     * Represents the result of a print operation.
     */
    class PrintResult(val result: String, val message: String = "")
}
