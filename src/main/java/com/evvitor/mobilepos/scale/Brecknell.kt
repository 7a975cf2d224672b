/*
 * Reads a weight from a serial scale attached over USB. readWeight finds the USB serial driver
 * whose serial number matches the device's stored address, opens its first port with line settings
 * chosen by device model, sends a weigh command, gathers the reply bytes and passes them to
 * parseResponse. parseResponse splits the reply into CR-terminated parts and turns the first part
 * into a number and a unit. Results and errors come back as a MeasureResult; only I/O failures are
 * thrown. readWeightAsync does no reading.
 */
package com.evvitor.mobilepos.scale

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Build
import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.db.entity.Device
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber
import java.io.IOException

class Brecknell(val context: Context): IScaleDevice {

    /**
     * Asynchronous reading is not provided here, and the result field holds "Not supported" rather
     * than "error".
     */
    override suspend fun readWeightAsync(device: Device): ScaleOperations.MeasureResult{
        return ScaleOperations.MeasureResult("Not supported")
    }

    /**
     * Each byte becomes two uppercase hex digits. Masking with 0xFF stops negative bytes from
     * sign-extending, so byte -1 gives "FF".
     */
    fun bytesToHex(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        val hexArray = "0123456789ABCDEF".toCharArray()
        for (j in bytes.indices) {
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    /**
     * Succeeds only when exactly three parts are found, and reads the weight from the first part.
     * Trace: the bytes "1.25lb\rS\r" followed by 0x03 give the parts "1.25lb\r", "S\r" and the ETX
     * part. Trimming NUL, CR, LF and space leaves "1.25lb", which is parsed as 1.25 with unit
     * "lb".
     */
    private fun parseResponse(response: ByteArray, bytesRead: Int): ScaleOperations.MeasureResult {
        var currentIndex = 0
        var currentPart = ByteArray(32)
        val parts = mutableListOf<ByteArray>()

        val ZERO = '\u0000'.code
        val CR = '\r'.code
        val LF = '\n'.code
        val SPACE: Byte = ' '.code.toByte()

        // Split the response into CR-terminated parts, stopping at ETX (0x03) or a full part
        for (resp in response.map { it.toInt() }) {
            // The CR is stored in the part before the part is closed, which is why the first part
            // is trimmed later. Each part holds 32 bytes, and the cap at index 31 keeps writes
            // inside it.
            currentPart[currentIndex] = resp.toByte()
            if (resp == CR) {
                parts.add(currentPart)
                currentPart = ByteArray(32)
                currentIndex = 0
            }
            // An all-zero buffer, as when nothing was read, has no CR or ETX. After 32 bytes it
            // adds one part, and the result is a parts-size error.
            if (resp == 0x03 || currentIndex >= 31) {
                parts.add(currentPart)
                break
            }
            currentIndex += 1
        }

        if (parts.size == 3) {
            val number = String(parts[0], charset = Charsets.UTF_8)
                .trim(ZERO.toChar(), CR.toChar(), LF.toChar(), SPACE.toInt().toChar())
            val result = when {
                number.takeLast(2).lowercase() == "kg" -> Pair(number.dropLast(2).toDouble(), number.takeLast(2).lowercase())
                number.takeLast(1) == "g" -> Pair(number.dropLast(1).toDouble(), number.takeLast(1))
                number.takeLast(2).lowercase() == "oz" -> Pair(number.dropLast(2).toDouble(), number.takeLast(2).lowercase())
                number.takeLast(2).lowercase() == "lb" -> Pair(number.dropLast(2).toDouble(), number.takeLast(2).lowercase())
                else -> return ScaleOperations.MeasureResult(
                    "error",
                    "Could not parse measurement, data: $number, response: ${bytesToHex(response).take(64)}"
                )
            }
            val (weight, units) = result

            return ScaleOperations.MeasureResult("success", number, weight, units)
        } else {
            // The hex dump is cut to 32 characters, which is the first 16 bytes.
            return ScaleOperations.MeasureResult(
                "error",
                "Scale response: ${bytesToHex(response).take(32)}, bytes read: $bytesRead, parts size: ${parts.size}"
            )
        }
    }

    @Throws(IOException::class)
    override fun readWeight(device: Device): ScaleOperations.MeasureResult {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val drivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager)
        if (drivers.isEmpty()) {
            return ScaleOperations.MeasureResult("error", "No Brecknell USB serial devices")
        }
        for (driver in drivers) {
            // On this one device model, a driver with this product id is always skipped.
            if (Build.MODEL == "Elo-PP3-15" && driver.device.productId == 8963) continue
            // A device is matched by its stored address in the form USB:<serial>, and a missing
            // serial compares as "USB:".
            if ("USB:${driver.device.serialNumber ?: ""}" != device.int_addr) continue

            val connection = usbManager.openDevice(driver.device)
            // Without USB permission openDevice gives null. The permission request is sent and
            // this call fails, so the caller must read again once access is granted.
            if (connection == null) {
                val intent = Intent(context, DeviceManager.javaClass)
                usbManager.requestPermission(driver.device, PendingIntent.getBroadcast(context, 0, intent, 0))
                return ScaleOperations.MeasureResult("error", "Permissions failure")
            }

            // Only the driver's first port is used.
            val port = driver.ports[0]
            try {
                port.open(connection)
                // cas_sw20 uses 9600 baud, 7 data bits, 1 stop bit and even parity; every other
                // model uses 8 data bits with no parity.
                if (device.device_model == "cas_sw20") {
                    port.setParameters(9600, 7, 1, UsbSerialPort.PARITY_EVEN)
                } else {
                    port.setParameters(9600, 8, 1,  UsbSerialPort.PARITY_NONE)
                }
                // Sends W followed by CR, with a 2000 ms write timeout.
                port.write("W\r".toByteArray(charset = Charsets.UTF_8), 2000)

                val response: ByteArray = ByteArray(1024)
                var bytesRead = 0

                val len = port.read(response, 2000)
                if (len > 0) {
                    bytesRead = len
                    var bytesReadTmp = len
                    // Keeps reading until a read returns nothing within its 2000 ms timeout or the
                    // 1024-byte buffer is full. Each chunk is appended at offset bytesRead, so
                    // reads of 10 and then 6 bytes fill bytes 0–15 and leave bytesRead at 16.
                    while (bytesRead < 1024 && bytesReadTmp > 0) {
                        val responseRemaining = ByteArray(1024 - bytesRead)
                        bytesReadTmp = port.read(responseRemaining, 2000)
                        if (bytesReadTmp > 0) {
                            responseRemaining.copyInto(response, endIndex = bytesReadTmp, startIndex = 0, destinationOffset = bytesRead)
                            bytesRead += bytesReadTmp
                        }
                    }

                    // Purge the buffers when the first read returned a single byte
                    if (len == 1) port.purgeHwBuffers(true,true)
                    port.close()

                    return parseResponse(response, bytesRead)

                } else {
                    port.close()

                    // The untouched buffer is still parsed, which yields an error result that
                    // reports the read length.
                    return parseResponse(response, len)
                }
            } catch (e: IOException) {
                // On an I/O failure the port and the connection are closed before the exception is
                // rethrown.
                try { port.close() } catch (ignored: IOException) {}
                connection.close()
                throw e
            }
        }

        // Reached when drivers exist but none of them matches the device's address.
        return ScaleOperations.MeasureResult("error", "No USB serial devices(Brecknell)")
    }
}
