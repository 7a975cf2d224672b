/*
 * Drives an Epson ePOS2 printer for a Device: printAsync sends text with an optional logo and a
 * cut, and openDrawerAsync sends a drawer pulse. Both async methods lazily create one shared
 * Printer in mPrinter and connect to a target built from device.int_addr. They then clear and fill
 * the command buffer inside a transaction, send it, and wait up to ten seconds on a
 * ConditionVariable for the receive callback before disconnecting. The callback's code becomes a
 * PrintResult, with getCodeText naming failures and getEposExceptionText naming connect errors.
 * The synchronous print and openDrawer only report NOT SUPPORTED.
 */
package com.evvitor.mobilepos.printing

import android.content.Context
import android.graphics.BitmapFactory
import android.os.ConditionVariable
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.printing.TextPrinting.OPERATION_TYPE
import com.evvitor.mobilepos.printing.TextPrinting.PrintResult
import com.epson.epos2.Epos2Exception
import com.epson.epos2.printer.Printer
import com.epson.epos2.printer.PrinterStatusInfo
import com.epson.epos2.printer.ReceiveListener
import io.sentry.Sentry
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The context is passed to the Printer constructor and supplies filesDir, where printAsync looks
 * for the logo file.
 */
class Epson(
    val context: Context,
    val operationType: OPERATION_TYPE = OPERATION_TYPE.OPERATION_RECEIPT
) : IPrinterDevice {
    /**
     * Maps a device_model string to the integer given as the first Printer constructor argument;
     * lookup is by exact string, so model names must match these keys including case.
     */
    val models = mapOf(
        "TM-M10" to 0,
        "TM-M30" to 1,
        "TM-P20" to 2,
        "TM-P60" to 3,
        "TM-P60II" to 4,
        "TM-P80" to 5,
        "TM-T20" to 6,
        "TM-T60" to 7,
        "TM-T70" to 8,
        "TM-T81" to 9,
        "TM-T82" to 10,
        "TM-T83" to 11,
        "TM-T83III" to 19,
        "TM-T88" to 12,
        "TM-T90" to 13,
        "TM-T90KP" to 14,
        "TM-T100" to 20,
        "TM-U220" to 15,
        "TM-U330" to 16,
        "TM-L90" to 17,
        "TM-H6000" to 18,
        "TM-M30II" to 22,
    )

    /**
     * One Printer is reused across calls; initPrinter creates it once and this class never sets it
     * back to null, so every later job uses the same instance and model.
     */
    var mPrinter: Printer? = null

    /**
     * Creates the Printer only on the first call, and later calls keep the existing one whatever
     * device is passed. An unknown device_model makes the !! lookup throw NullPointerException,
     * which escapes the async callers because it runs before any try.
     */
    fun initPrinter(device: Device) {
        if (mPrinter == null) {
            val model = models[device.device_model]!!
            mPrinter = Printer(model, 0, context)
        }
    }

    /**
     * Names an Epos2Exception errorStatus for error messages; a status not listed comes back as
     * its decimal number, e.g. 99 becomes "99".
     */
    private fun getEposExceptionText(state: Int): String {
        val errMsgId: String = when (state) {
            Epos2Exception.ERR_PARAM -> "ERR_PARAM"
            Epos2Exception.ERR_CONNECT -> "ERR_CONNECT"
            Epos2Exception.ERR_TIMEOUT -> "ERR_TIMEOUT"
            Epos2Exception.ERR_MEMORY -> "ERR_MEMORY"
            Epos2Exception.ERR_ILLEGAL -> "ERR_ILLEGAL"
            Epos2Exception.ERR_PROCESSING -> "ERR_PROCESSING"
            Epos2Exception.ERR_NOT_FOUND -> "ERR_NOT_FOUND"
            Epos2Exception.ERR_IN_USE -> "ERR_IN_USE"
            Epos2Exception.ERR_TYPE_INVALID -> "ERR_TYPE_INVALID"
            Epos2Exception.ERR_DISCONNECT -> "ERR_DISCONNECT"
            Epos2Exception.ERR_ALREADY_OPENED -> "ERR_ALREADY_OPENED"
            Epos2Exception.ERR_ALREADY_USED -> "ERR_ALREADY_USED"
            Epos2Exception.ERR_BOX_COUNT_OVER -> "ERR_BOX_COUNT_OVER"
            Epos2Exception.ERR_BOX_CLIENT_OVER -> "ERR_BOX_CLIENT_OVER"
            Epos2Exception.ERR_UNSUPPORTED -> "ERR_UNSUPPORTED"
            Epos2Exception.ERR_FAILURE -> "ERR_FAILURE"
            else -> String.format("%d", state)
        }

        return errMsgId
    }

    /**
     * Codes missing from the table, such as 11, 40 or 44, fall to the else branch and return their
     * decimal form; the async methods check for 0 themselves before calling this.
     */
    private fun getCodeText(state: Int): String {
        // maps the callback code of a print job to its name
        val resultText: String = when (state) {
            0 -> "PRINT_SUCCESS"
            1 -> "ERR_TIMEOUT"
            2 -> "ERR_NOT_FOUND"
            3 -> "ERR_AUTORECOVER"
            4 -> "ERR_COVER_OPEN"
            5 -> "ERR_CUTTER"
            6 -> "ERR_MECHANICAL"
            7 -> "ERR_EMPTY"
            8 -> "ERR_UNRECOVERABLE"
            9 -> "ERR_SYSTEM"
            10 -> "ERR_PORT"
            12 -> "ERR_JOB_NOT_FOUND"
            13 -> "PRINTING"
            14 -> "ERR_SPOOLER"
            15 -> "ERR_BATTERY_LOW"
            16 -> "ERR_TOO_MANY_REQUESTS"
            17 -> "ERR_REQUEST_ENTITY_TOO_LARGE"
            18 -> "CODE_CANCELED"
            19 -> "ERR_NO_MICR_DATA"
            20 -> "ERR_ILLEGAL_LENGTH"
            21 -> "ERR_NO_MAGNETIC_DATA"
            22 -> "ERR_RECOGNITION"
            23 -> "ERR_READ"
            24 -> "ERR_NOISE_DETECTED"
            25 -> "ERR_PAPER_JAM"
            26 -> "ERR_PAPER_PULLED_OUT"
            27 -> "ERR_CANCEL_FAILED"
            28 -> "ERR_PAPER_TYPE"
            29 -> "ERR_WAIT_INSERTION"
            30 -> "ERR_ILLEGAL"
            31 -> "ERR_INSERTED"
            32 -> "ERR_WAIT_REMOVAL"
            33 -> "ERR_DEVICE_BUSY"
            34 -> "ERR_IN_USE"
            35 -> "ERR_CONNECT"
            36 -> "ERR_DISCONNECT"
            37 -> "ERR_MEMORY"
            38 -> "ERR_PROCESSING"
            39 -> "ERR_PARAM"
            41 -> "ERR_DIFFERENT_MODEL"
            42 -> "ERR_DIFFERENT_VERSION"
            43 -> "ERR_DATA_CORRUPTED"
            45 -> "RETRY"
            255 -> "ERR_FAILURE"
            else -> String.format("%d", state)
        }

        return resultText
    }

    /**
     * Synchronous printing is not implemented here; both fields of the result hold NOT SUPPORTED,
     * so callers need printAsync.
     */
    override fun print(
        device: Device,
        text: String,
    ): PrintResult {
        return PrintResult("NOT SUPPORTED", "NOT SUPPORTED")
    }

    /**
     * Likewise not implemented; openDrawerAsync is the working drawer path.
     */
    override fun openDrawer(device: Device): PrintResult {
        return PrintResult("NOT SUPPORTED", "NOT SUPPORTED")
    }

    /**
     * Retries disconnect every 500 ms for as long as the SDK throws ERR_PROCESSING; a clean
     * disconnect or any other exception ends the loop, and that other exception is swallowed.
     */
    fun disconnect(printer: Printer) {
        while (true) {
            try {
                printer.disconnect()
            } catch (e: Exception) {
                if (e is Epos2Exception) {
                    if (e.errorStatus == Epos2Exception.ERR_PROCESSING) {
                        try {
                            Thread.sleep((500).toLong())
                        } catch (e2: Exception) {
                        }
                        continue
                    }
                }
            }
            break // Quit the loop unless the printer is still processing
        }
    }

    /**
     * Runs on the calling thread, including the blocking wait, and resumes once on each handled
     * path; a failure inside initPrinter or a non-Epos2Exception from connect escapes instead of
     * resuming.
     */
    override suspend fun openDrawerAsync(device: Device): PrintResult =
        suspendCoroutine { cont ->
            initPrinter(device)
            if (mPrinter == null) {
                return@suspendCoroutine cont.resume(PrintResult("error", "Failed to initialize Epson printer"))
            }

            // connect to printer
            val addr = device.int_addr
            // Builds the connect target from int_addr: a USB or BT prefix yields a bare "USB:" or
            // "BT:", and anything else becomes a TCP target with one trailing colon removed, e.g.
            // "abc:" becomes "TCP:abc".
            val deviceType = when {
                addr.startsWith("USB") -> "USB:"
                addr.startsWith("BT") -> "BT:"
                else -> "TCP:${addr.removeSuffix(":")}"
            }
            // Only Epos2Exception is caught here; its errorStatus becomes the message, e.g.
            // ERR_CONNECT.
            try {
                mPrinter!!.connect(deviceType, Printer.PARAM_DEFAULT)
            } catch (e: Epos2Exception) {
                val msg = getEposExceptionText(e.errorStatus)
                return@suspendCoroutine cont.resume(PrintResult("error", msg))
            }

            // send data
            try {
                // The listener is set before sendData so that this job's callback reaches this
                // call's lock and responseCode; each call replaces the previous listener on the
                // shared Printer.
                val lock = ConditionVariable()
                // stays at the timeout code if no callback arrives
                var responseCode = 1
                mPrinter!!.setReceiveEventListener(object : ReceiveListener {
                    override fun onPtrReceive(
                        printerObj: Printer?,
                        code: Int,
                        status: PrinterStatusInfo?,
                        printJobId: String?
                    ) {
                        responseCode = code
                        lock.open()
                        // The callback disconnects only a Printer other than mPrinter; the current
                        // one is disconnected by the calling thread after block returns.
                        if (printerObj != mPrinter) {
                            disconnect(printerObj!!)
                        }
                    }
                })

                val settings = SettingRepository.getExisting()

                // A missing star_drawer_ms setting means 100; "300" selects PULSE_300 and any
                // unlisted number gives PULSE_100. A non-numeric value throws in toInt and ends in
                // the catch below as "Failed to send data".
                val starDrawerMs: String? = settings.getSetting("star_drawer_ms")
                val ms = starDrawerMs?.toInt() ?: 100
                val time: Int = when (ms) {
                    100 -> Printer.PULSE_100
                    200 -> Printer.PULSE_200
                    300 -> Printer.PULSE_300
                    400 -> Printer.PULSE_400
                    500 -> Printer.PULSE_500
                    1000 -> Printer.PULSE_500
                    else -> Printer.PULSE_100
                }

                // The value "5" selects DRAWER_5PIN, while a missing or other number falls back to
                // the 2-pin constant; non-numeric text throws just like the pulse setting.
                val epsonDrawerPin: String? = settings.getSetting("epson_drawer_pin")
                val drawerPin = epsonDrawerPin?.toInt() ?: 2
                val drawerPinValue: Int = when (drawerPin) {
                    2 -> Printer.DRAWER_2PIN
                    5 -> Printer.DRAWER_5PIN
                    else -> Printer.DRAWER_2PIN
                }

                // Clearing first drops commands left in the reused Printer's buffer, so only this
                // pulse is inside the transaction that sendData transmits.
                mPrinter!!.clearCommandBuffer()
                mPrinter!!.beginTransaction()
                mPrinter!!.addPulse(time, drawerPinValue)
                mPrinter!!.endTransaction()
                mPrinter!!.sendData(Printer.PARAM_DEFAULT)

                // Waits up to 10000 ms and returns early once the callback opens the lock;
                // otherwise responseCode stays 1, which is reported as ERR_TIMEOUT.
                lock.block(10000)

                // this will disconnect the printer
                disconnect(mPrinter!!)

                // Code 0 is success; any other code is named, e.g. 4 becomes PrintResult("error",
                // "ERR_COVER_OPEN").
                if (responseCode == 0) {
                    cont.resume(PrintResult("success"))
                    return@suspendCoroutine
                }
                val msg: String = getCodeText(responseCode)
                val print = PrintResult("error", msg)
                cont.resume(print)

                return@suspendCoroutine
            } catch (e: Exception) {
                disconnect(mPrinter!!)
            }

            cont.resume(PrintResult("error", "Failed to send data"))
        }

        /**
         * Follows the same connect, listen, send, wait and disconnect sequence as openDrawerAsync,
         * with text, an optional logo and a feed cut in the transaction.
         */
        override suspend fun printAsync(
            device: Device,
            text: String
        ): PrintResult = suspendCoroutine { cont ->
        var mTextReplaced = text
        // Only when printitems_modifiers_red is exactly "true" is every "<invert>" marker removed;
        // otherwise the markers stay in the string passed to addText.
        if (SettingRepository.getExisting().getSetting("printitems_modifiers_red") == "true" && text.contains("<invert>")) {
            mTextReplaced = mTextReplaced.replace("<invert>", "")
        }
        initPrinter(device)
        if (mPrinter == null) {
            return@suspendCoroutine cont.resume(PrintResult("error", "Failed to initialize Epson printer"))
        }

        // connect to printer
        val addr = device.int_addr
        // Uses the same target rule as openDrawerAsync.
        val deviceType = when {
            addr.startsWith("USB") -> "USB:"
            addr.startsWith("BT") -> "BT:"
            else -> "TCP:${addr.removeSuffix(":")}"
        }
        try {
            mPrinter!!.connect(deviceType, Printer.PARAM_DEFAULT)
        } catch (e: Epos2Exception) {
            val msg: String = getEposExceptionText(e.errorStatus)
            return@suspendCoroutine cont.resume(PrintResult("error", msg))
        }

        // print data
        try {
            val lock = ConditionVariable()
            // stays at the timeout code if no callback arrives
            var responseCode = 1
            mPrinter!!.setReceiveEventListener(object : ReceiveListener {
                override fun onPtrReceive(
                    printerObj: Printer?,
                    code: Int,
                    status: PrinterStatusInfo?,
                    printJobId: String?
                ) {
                    responseCode = code
                    lock.open()
                    if (printerObj != mPrinter) {
                        disconnect(printerObj!!)
                    }
                }
            })

            mPrinter!!.clearCommandBuffer()
            mPrinter!!.beginTransaction()

            // try to print the logo
            val file = File(context.filesDir.toString() + "/company_logo")
            // The leading marker is stripped even when no logo file exists, so the text prints
            // either way.
            val hasLogo = mTextReplaced.startsWith("__LOGO")
            mTextReplaced =
                if (hasLogo) mTextReplaced.removePrefix("__LOGO__") else mTextReplaced

            // strip the big_font markers
            mTextReplaced = mTextReplaced.replace("big_font:", "")

            // The logo is added only when it is requested and the file exists; decodeFile returns
            // null for an unreadable file, and the bitmap.width access then throws into the catch,
            // giving "Failed to send data".
            if (hasLogo && file.exists()) {
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)

                // indent the logo by 108 dots
                mPrinter!!.addHPosition(108)
                // Adds the whole bitmap, from 0,0 to its full width and height.
                mPrinter!!.addImage(bitmap, 0, 0, bitmap.width, bitmap.height, Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, 1.0, Printer.PARAM_DEFAULT)
            }

            // the TM-M10 gets each line indented by one space
            if (device.device_model == "TM-M10") {
                // Each line gets a leading space and a final newline is appended, e.g. "a\nb" is
                // sent as " a\n b\n"; other models get the text with no added newline.
                val mTextReplaced2 = mTextReplaced.split("\n").map { " $it" }.joinToString("\n")
                mPrinter!!.addText("$mTextReplaced2\n")
            } else {
                mPrinter!!.addText(mTextReplaced)
            }



            // The cut is queued after the text and logo, so it falls at the end of the job.
            mPrinter!!.addCut(Printer.CUT_FEED)

            mPrinter!!.endTransaction()
            mPrinter!!.sendData(Printer.PARAM_DEFAULT)

            // Same ten-second wait; a missing callback leaves code 1.
            lock.block(10000)

            // this will disconnect the printer
            disconnect(mPrinter!!)

            if (responseCode == 0) {
                cont.resume(PrintResult("success"))
                return@suspendCoroutine
            }
            val msg: String = getCodeText(responseCode)
            val print = PrintResult("error", msg)
            cont.resume(print)

            return@suspendCoroutine
        } catch (e: Exception) {
            // Exceptions here are reported to Sentry before disconnecting, and the call then
            // resumes with the generic failure.
            Sentry.capture(e)
            disconnect(mPrinter!!)
        }

        cont.resume(PrintResult("error", "Failed to send data"))
    }
}
