/*
 * Drives a PAX payment terminal through the PosLink SDK. It builds payment, manage, report and
 * batch requests, sends them with processTrans, and turns the terminal's answers into stored order
 * payments, adjusts, voids and printable text. One shared posLink object holds both the connection
 * settings and the current request. Each request method calls setupComm for its device before
 * handing posLink a request, and most clear the other three request slots, so ProcessTrans sends
 * only that one request; afterwards the code reads the matching response field. The running flag
 * marks the terminal as busy: every *Locked method and the actor's print handler refuse work while
 * it is set, and clear it once the terminal call returns. Print, drawer and cancel messages go
 * through a coroutine actor on the IO dispatcher and are handled one at a time, in the order they
 * arrive.
 */
package com.evvitor.mobilepos.service

import android.content.Context
import android.media.MediaPlayer

import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Refunds
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Adjust
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.Paxpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.AdjustRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.LogRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaxpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SavedorderpaymentRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.pax.PosLinkCreatorWrapper
import com.evvitor.mobilepos.pax.PaxConstants
import com.evvitor.mobilepos.pax.TransactionResult
import com.evvitor.mobilepos.printing.AdditionalReceipts
import com.evvitor.mobilepos.printing.TextPrinting
import com.pax.poslink.BatchRequest
import com.pax.poslink.CommSetting
import com.pax.poslink.LogSetting
import com.pax.poslink.ManageRequest
import com.pax.poslink.PaymentRequest
import com.pax.poslink.PaymentResponse
import com.pax.poslink.ProcessTransResult
import com.pax.poslink.ReportRequest
import com.pax.poslink.ReportResponse
import com.pax.poslink.peripheries.POSLinkCashDrawer
import com.pax.poslink.peripheries.POSLinkPrinter
import com.pax.poslink.peripheries.ProcessResult

import io.sentry.Sentry

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch

import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Wraps the one terminal connection that the app uses. The service supplies the application
 * context used for comm setup, file paths, printing and sounds, and a single instance is kept in
 * the companion object.
 */
class PaxServiceActor(val service: SyncService) {

    /**
     * Nullable, and every use asserts it with !!, so a null from create only fails at the first
     * terminal call. All requests, responses and comm settings live on this one object, so two
     * terminal calls must not overlap.
     */
    val posLink = PosLinkCreatorWrapper.create(service.applicationContext)
    /**
     * Shared by the actor thread and by callers of the *Locked methods. Being atomic, a value set
     * on one thread is seen on another.
     */
    val running = AtomicBoolean(false)
    /**
     * The player for the current partial-approval sound. playPartialSound replaces it, and the
     * player's completion listener clears it.
     */
    var mediaPlayer: MediaPlayer? = null

    /**
     * The actor reads its channel in one coroutine, so print, drawer and cancel messages never run
     * at the same time as each other. Terminal calls block, which is why it runs on the IO
     * dispatcher.
     */
    private val actor = CoroutineScope(Dispatchers.IO).actor<PaxServiceMsg> {
        for (msg in channel) {
            when (msg) {
                is Print -> {
                    val deviceRepo = DeviceRepository.getExisting()
                    val printDevice = deviceRepo.printDevice()
                    // compareAndSet takes the flag only if it is clear, so a print cannot start
                    // while a payment or report holds the terminal. acquired records whether this
                    // handler owns the flag and must release it.
                    val acquired = running.compareAndSet(false, true)
                    val transResult = if (!acquired) {
                        TransactionResult("Error", null, "Device busy")
                    } else if (printDevice != null) {
                        try {
                            // doPrint can throw from setupComm, bitmap rendering or the SDK. The
                            // exception text goes into an Error result and is shown in the alert
                            // below, not passed up to the caller.
                            doPrint(printDevice, msg.text)
                        } catch (e: Exception) {
                            TransactionResult(
                                "Error",
                                null,
                                "Exception during print: " + e.message + "."
                            )
                        }
                    } else {
                        TransactionResult("Error", null, "No print device is assigned.")
                    }
                    // Only the owner clears the flag. If the print was refused as busy, clearing
                    // it here would free a flag that a payment in progress still holds.
                    if (acquired) {
                        running.set(false)
                    }
                    // Any result other than the exact string "success" raises an alert, including
                    // "Device busy" and "No print device is assigned.". A null msg shows as an
                    // empty message.
                    if (transResult.result != "success") {
                        Utils().showAlert(msg.context, "Failed to print", transResult.msg ?: "")
                    }
                }
                is OpenDrawer -> {
                    // Opens the drawer through the SDK's cash drawer singleton. It ignores the
                    // running flag and the assigned devices.
                    val drawer = POSLinkCashDrawer.getInstance(msg.context)
                    drawer.open()
                }
                is CancelTransaction -> {
                    val deviceRepo = DeviceRepository.getExisting()
                    val paymentDevice = deviceRepo.paymentDevice()
                    if (paymentDevice != null) {
                        // No cancel is sent when no payment device is assigned. When one is, the
                        // flag is cleared right after doCancel returns, whether or not CancelTrans
                        // was sent.
                        doCancel(paymentDevice)
                        running.set(false)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Formats with two decimals in the default locale, so the result may use a comma. Callers that
     * build terminal amounts strip both "." and ",", which gives whole cents: 12.5 becomes
     * "12.50", then "1250".
     */
    fun formatForPayment(amount: Double): String {
        return String.format("%.2f", amount)
    }

    /**
     * Comm settings for the AIDL type. Like the other four builders it sets the timeout string
     * "300000" and port "10009", the same port suffix that setupComm removes from int_addr.
     */
    fun setAidlComm(host: String): CommSetting {
        val commSetting = CommSetting()
        commSetting.timeOut = "300000"
        commSetting.destIP = host
        commSetting.destPort = "10009"
        commSetting.macAddr = "00:00:00:00:00:00"
        commSetting.type = "AIDL"
        commSetting.baudRate = "9600"
        commSetting.serialPort = "COM1"
        commSetting.isEnableProxy = false
        return commSetting
    }

    /**
     * Same as the AIDL settings except that the type is USB and no MAC address is set.
     */
    fun setUsbComm(host: String): CommSetting {
        val commSetting = CommSetting()
        commSetting.timeOut = "300000"
        commSetting.destIP = host
        commSetting.destPort = "10009"
        commSetting.type = "USB"
        commSetting.baudRate = "9600"
        commSetting.serialPort = "COM1"
        commSetting.isEnableProxy = false
        return commSetting
    }

    /**
     * The host and MAC are used exactly as given. No baud rate or serial port is set for this
     * type.
     */
    fun setHttpComm(host: String, mac: String): CommSetting {
        val commSetting = CommSetting()
        commSetting.timeOut = "300000"
        commSetting.destIP = host
        commSetting.destPort = "10009"
        commSetting.macAddr = mac
        commSetting.type = "HTTP"
        commSetting.isEnableProxy = false
        return commSetting
    }

    /**
     * The stored device id may carry a "_print" suffix, which is removed before it is used as the
     * MAC. For example, "X1_print" becomes "X1".
     */
    fun setBtComm(host: String, mac: String): CommSetting {
        val commSetting = CommSetting()
        commSetting.timeOut = "300000"
        commSetting.destIP = host
        commSetting.destPort = "10009"
        commSetting.macAddr = mac.replace("_print", "")
        commSetting.type = "BLUETOOTH"
        commSetting.baudRate = "9600"
        commSetting.serialPort = "COM1"
        commSetting.isEnableProxy = false
        return commSetting
    }

    /**
     * Comm settings for the TCP type. setupComm has already removed the "TCP:" prefix and the
     * ":10009" suffix from host.
     */
    fun setTcpComm(host: String, mac: String): CommSetting {
        val commSetting = CommSetting()
        commSetting.timeOut = "300000"
        commSetting.destIP = host
        commSetting.destPort = "10009"
        commSetting.macAddr = mac
        commSetting.type = "TCP"
        commSetting.isEnableProxy = false
        return commSetting
    }

    /**
     * Picks the comm type from the prefix of int_addr. AIDL, USB and BT connect through
     * ip_address. Everything else connects through int_addr with ":10009" removed:
     * "TCP:host:10009" becomes "host" over TCP with device_id as the MAC, and "host:10009" becomes
     * HTTP with connection_id as the MAC. This must run before each request, because one posLink
     * serves both the print device and the payment device.
     */
    fun setupComm(device: Device) {
        // Set on every call. The log output path, getFileList and getLogs all rely on this folder.
        posLink!!.appDataFolder = service.applicationContext.filesDir.absolutePath
        if (device.int_addr.startsWith("AIDL")) {
            posLink!!.SetCommSetting(setAidlComm(device.ip_address))
        } else if (device.int_addr.startsWith("USB")) {
            posLink!!.SetCommSetting(setUsbComm(device.ip_address))
        } else if (device.int_addr.startsWith("BT")) {
            posLink!!.SetCommSetting(setBtComm(device.ip_address, device.device_id))
        } else {
            // replace removes every ":10009" in the string, not only a trailing one.
            val host = device.int_addr.replace(":10009", "")
            if (device.int_addr.startsWith("TCP")) {
                val host2 = host.replace("TCP:", "")
                posLink!!.SetCommSetting(setTcpComm(host2, device.device_id))
            } else {
                posLink!!.SetCommSetting(setHttpComm(host, device.connection_id))
            }
        }
    }

    /**
     * Runs a total report for all card types and then one report per card type, and turns the
     * counts into printable text. If the first report fails it returns "", and no text is built.
     * Each processTrans call overwrites posLink.ReportResponse, so addCountAndAmount must run
     * straight after the report it describes.
     */
    fun getBatchReport(paymentDevice: Device, location: Location?): String {
        setupComm(paymentDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        val reportRequest = ReportRequest()
        reportRequest.TransType =
            reportRequest.ParseTransType("LOCALTOTALREPORT")
        reportRequest.EDCType = reportRequest.ParseEDCType("ALL")
        // The other request slots are cleared so that posLink holds a single request when
        // ProcessTrans runs. Every request method below does the same.
        posLink!!.PaymentRequest = null
        posLink!!.ManageRequest = null
        posLink!!.BatchRequest = null
        posLink!!.ReportRequest = reportRequest
        val transResult = processTrans("report")
        if (transResult.result != "success") {
            return ""
        }
        // Text is added piece by piece, and the per-card sections follow the overall section.
        var text = "BATCH REPORT\n"

        if (location != null) {
            text += "Location: " + location.name + "\n"
        }

        // Uses the device's default time zone and locale, for example "2024/01/31 18:05" in that
        // pattern.
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
        val currentDatetime = sdf.format(Date())
        val utils = Utils()
        text += "Time: " + currentDatetime + "\n\n"

        // Reads whatever ReportResponse posLink holds at the moment of the call. A count that is
        // missing, non-numeric or zero skips its section. Amounts come in cents: "12345" prints as
        // 123.45. A non-numeric amount prints the count line without an amount line.
        fun addCountAndAmount(title: String) {
            if ((posLink!!.ReportResponse.CreditCount.toIntOrNull() ?: 0) > 0) {
                text += title + " credit count: " + posLink!!.ReportResponse.CreditCount + "\n"

                val creditAmount = posLink!!.ReportResponse.CreditAmount.toDoubleOrNull()

                if (creditAmount != null) {
                    text += title + " amount: " + utils.formatMoney(creditAmount / 100) + "\n"
                }
            }
            if ((posLink!!.ReportResponse.DebitCount.toIntOrNull() ?: 0) > 0) {
                text += title + " debit count: " + posLink!!.ReportResponse.DebitCount + "\n"

                val debitAmount = posLink!!.ReportResponse.DebitAmount.toDoubleOrNull()

                if (debitAmount != null) {
                    text += title + " amount: " + utils.formatMoney(debitAmount / 100) + "\n"
                }
            }
            if ((posLink!!.ReportResponse.EBTCount.toIntOrNull() ?: 0) > 0) {
                text += title + " ebt count: " + posLink!!.ReportResponse.EBTCount + "\n"

                val EBTAmount = posLink!!.ReportResponse.EBTAmount.toDoubleOrNull()

                if (EBTAmount != null) {
                    text += title + " amount: " + utils.formatMoney(EBTAmount / 100) + "\n"
                }
            }
        }

        addCountAndAmount("All")
        text += "----------\n\n"

        for (cardType in listOf(
            "VISA",
            "MASTERCARD",
            "AMEX",
            "DISCOVER",
            "DINERCLUB",
            "ENROUTE",
            "JCB",
            "REVOLUTIONCARD",
            "OTHER",
        )) {
            // The same request object is reused with only CardType changed. The other request
            // slots are still null from above, so only this report is sent. A card type whose
            // report fails is skipped without a message.
            reportRequest.CardType = reportRequest.ParseCardType(cardType)
            posLink!!.ReportRequest = reportRequest
            val cardTypeResult = processTrans("report")
            if (cardTypeResult.result == "success") {
                addCountAndAmount(cardType)
            }
        }

        text += "End of report\n\n\n"
        return text
    }

    /**
     * Builds "ResultCode: ResultTxt" from the response that matches type. An unknown type reads
     * the payment response. A null response yields "CommunicationFailure", the exact text that
     * doTransactionLocked and processSuccessfulPayment check for.
     */
    fun posLinkGetMsg(type: String): String {
        if (type == "manage") {
            return if (posLink!!.ManageResponse == null) {
                "CommunicationFailure"
            } else posLink!!.ManageResponse.ResultCode + ": " + posLink!!.ManageResponse.ResultTxt
        } else if (type == "report") {
            return if (posLink!!.ReportResponse == null) {
                "CommunicationFailure"
            } else posLink!!.ReportResponse.ResultCode + ": " + posLink!!.ReportResponse.ResultTxt
        } else if (type == "payment") {
            return if (posLink!!.PaymentResponse == null) {
                "CommunicationFailure"
            } else posLink!!.PaymentResponse.ResultCode + ": " + posLink!!.PaymentResponse.ResultTxt
        } else if (type == "batch") {
            return if (posLink!!.BatchResponse == null) {
                "CommunicationFailure"
            } else posLink!!.BatchResponse.ResultCode + ": " + posLink!!.BatchResponse.ResultTxt
        }

        return if (posLink!!.PaymentResponse == null) {
            "CommunicationFailure"
        } else posLink!!.PaymentResponse.ResultCode + ": " + posLink!!.PaymentResponse.ResultTxt
    }

    /**
     * The PosLink outcome is mapped to result strings. These are "success", "Error", "Timeout",
     * "Interrupted Exception" or "General Exception". Callers compare these exact strings.
     */
    fun processTrans(type: String): TransactionResult {
        // Whatever the outcome, a result object is returned. No exception leaves this method,
        // because exceptions from ProcessTrans or from reading responses are caught below.
        val transResult = TransactionResult()

        try {
            val ptr = posLink!!.ProcessTrans()

            // ERROR and OK fill msg from the response. TimeOut sets only the result string and
            // leaves msg as it was.
            transResult.result = when (ptr.Code) {
                ProcessTransResult.ProcessTransResultCode.ERROR -> {
                    transResult.msg = posLinkGetMsg(type)
                    "Error"
                }

                ProcessTransResult.ProcessTransResultCode.TimeOut -> "Timeout"
                ProcessTransResult.ProcessTransResultCode.OK -> {

                    // On OK, type selects which response's ResultCode to check. The type must
                    // match the slot that was filled before ProcessTrans ran.
                    val resultCode: String? = when (type) {
                        "manage" -> posLink!!.ManageResponse.ResultCode
                        "report" -> posLink!!.ReportResponse.ResultCode
                        "payment" -> posLink!!.PaymentResponse.ResultCode
                        "batch" -> posLink!!.BatchResponse.ResultCode
                        else -> posLink!!.PaymentResponse.ResultCode
                    }

                    // Three result codes count as success. For payments, code 100011 is checked
                    // against the auth codes of the last ten saved payments: a match gives Error
                    // with msg "DUPLICATE", and no match gives success. For the other request
                    // types this code is also success.
                    when (resultCode) {
                        "000000", "000002", "000003" -> "success"
                        "100011" -> {
                            // duplicate
                            val lastPayments =
                                SavedorderpaymentRepository.getExisting().getLastTen()
                            if (type == "payment") {
                                val check = lastPayments.find {
                                    it.auth_code == posLink!!.PaymentResponse.AuthCode
                                }
                                if (check != null) {
                                    transResult.msg = "DUPLICATE"
                                    "Error"
                                } else {
                                    "success"
                                }
                            } else {
                                "success"
                            }
                        }

                        else -> {
                            // Any other code yields Error with msg such as "100003: ...". This
                            // prefix is what the void retry in processSuccessfulPayment looks for.
                            transResult.msg = posLinkGetMsg(type)
                            "Error"
                        }
                    }
                }
            }

        } catch (ex: InterruptedException) {
            // Interruption of the blocking call is reported as its own result string and also sent
            // to Sentry.
            ex.printStackTrace()
            transResult.result = "Interrupted Exception"
            transResult.msg = ex.message
            Sentry.capture(ex)
        } catch (ex: Exception) {
            // Any other exception, such as a null response read above, becomes "General Exception"
            // with the exception's message.
            ex.printStackTrace()
            transResult.result = "General Exception"
            transResult.msg = ex.message
            Sentry.capture(ex)
        }
        return transResult
    }

    /**
     * Asks the terminal for the detail record of one order's transaction by ECR reference. Order
     * 42 with partNo "2" gives "42a2", and an empty partNo gives "42". On success the record is in
     * posLink.ReportResponse, which the caller must read before the next terminal call.
     */
    fun doPull(printDevice: Device, order: Order, partNo: String): TransactionResult {
        setupComm(printDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        val reportRequest = ReportRequest()
        reportRequest.ECRRefNum = order.id.toString()
        if (partNo.isNotEmpty()) {
            reportRequest.ECRRefNum += "a" + partNo
        }
        reportRequest.TransType =
            reportRequest.ParseTransType("LOCALDETAILREPORT")
        reportRequest.EDCType = reportRequest.ParseEDCType("ALL")
        posLink!!.PaymentRequest = null
        posLink!!.ManageRequest = null
        posLink!!.BatchRequest = null
        posLink!!.ReportRequest = reportRequest
        return processTrans("report")
    }

    /**
     * Prints text either as a bitmap on the built-in printer or as a PRINTER manage request. A
     * leading "__LOGO__" is removed and turns on the logo: "__LOGO__Total" prints "Total" with the
     * logo. The setting is read on every call.
     */
    fun doPrint(printDevice: Device, __text: String): TransactionResult {
        val text: String
        setupComm(printDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        LogSetting.setLogFileName("printlog.log")
        val deviceManager = DeviceManager.getInstance()

        val printInvertedItemsModifiersInRed = SettingRepository.getExisting()
            .getSetting("printitems_modifiers_red")

        // "<invert>" markers are removed only when the setting is exactly "true". In every other
        // case they stay in the text passed on below.
        text = if (printInvertedItemsModifiersInRed == "true" && __text.contains("<invert>")) {
            __text.replace("<invert>", "")
        } else {
            __text
        }

        val printLogo = text.startsWith("__LOGO__")
        val modifiedText = text.removePrefix("__LOGO__")

        // AIDL and USB devices that are not tablets render the text to a bitmap and print it
        // through POSLinkPrinter. The method returns success as soon as print has been called, and
        // the listener callbacks do nothing.
        return if ((printDevice.int_addr.startsWith("AIDL") || printDevice.int_addr.startsWith("USB")) && !deviceManager.isTablet()) {
            val fontSize = 36.0f
            val utils = Utils()
            val bitmap = utils.textToBitmap(modifiedText, service.applicationContext, fontSize, false, printLogo)
            val printer = POSLinkPrinter.getInstance(service.applicationContext)
            printer.print(bitmap, 0, object : POSLinkPrinter.PrintListener {
                override fun onSuccess() {
                }

                override fun onError(processResult: ProcessResult) {
                }
            })

            TransactionResult("success")
        } else {
            val request = ManageRequest()
            if (printDevice.device_model == "A80") {
                // For the A80 model, "\L" is placed after every line break: "a\nb" is sent as
                // "a\n\Lb".
                request.PrintData = modifiedText.split("\n").joinToString("\n\\L")
            } else {
                request.PrintData = modifiedText
            }
            // One copy, sent as a manage request and judged by the manage response.
            request.PrintCopy = "1"
            request.TransType = request.ParseTransType("PRINTER")
            posLink!!.PaymentRequest = null
            posLink!!.ReportRequest = null
            posLink!!.BatchRequest = null
            posLink!!.ManageRequest = request
            processTrans("manage")
        }
    }

    /**
     * Sends DELETESAFFILE with SAF indicator "1" as a batch request. doSafUpload calls it after an
     * upload that moved any amount.
     */
    fun doSafDeleteFailed(paymentDevice: Device): TransactionResult {
        setupComm(paymentDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        val request = BatchRequest()
        request.TransType = request.ParseTransType("DELETESAFFILE")
        request.SAFIndicator = "1"

        posLink!!.PaymentRequest = null
        posLink!!.ReportRequest = null
        posLink!!.ManageRequest = null
        posLink!!.BatchRequest = request
        return processTrans("batch")

    }

    fun doSafUpload(paymentDevice: Device): TransactionResult {
        setupComm(paymentDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        val request = BatchRequest()
        request.TransType = request.ParseTransType("SAFUPLOAD")
        request.SAFIndicator = "2"

        posLink!!.PaymentRequest = null
        posLink!!.ReportRequest = null
        posLink!!.ManageRequest = null
        posLink!!.BatchRequest = request
        val safResult = processTrans("batch")

        if (safResult.result == "success") {

            val totalAmount = posLink!!.BatchResponse.SAFTotalAmount.toDouble() / 100
            val totalUploaded = posLink!!.BatchResponse.SAFUploadedAmount.toDouble() / 100
            val totalFailed = totalAmount - totalUploaded

            safResult.msg = "Total offline:" + posLink!!.BatchResponse.SAFTotalCount +
                    "\nAmounting to: " + Utils().formatMoney(totalAmount) +
                    "\nUploaded total: " + posLink!!.BatchResponse.SAFUploadedCount +
                    "\nAmounting to: " + Utils().formatMoney(totalUploaded) +
                    "\nTotal failed: " + posLink!!.BatchResponse.SAFFailedCount +
                    "\nAmounting to: " + Utils().formatMoney(totalFailed)

            // The summary is built before this call because doSafDeleteFailed overwrites
            // posLink.BatchResponse. Its result is not checked and does not change safResult.
            if (totalUploaded > 0) {
                doSafDeleteFailed(paymentDevice)
            }

        }

        return safResult

    }

    /**
     * Sets SAF parameters with a window from now to now plus seconds, both in yyyyMMddHHmmss in
     * the default zone. For example, 3600 sets the end one hour after the start. seconds * 1000 is
     * computed as an Int, so values above 2147483 overflow before they are added to the time.
     */
    fun doSetOfflineMode(paymentDevice: Device, seconds: Int): TransactionResult {
        setupComm(paymentDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)

        val request = ManageRequest()
        request.TransType = request.ParseTransType("SETSAFPARAMETERS")

        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        // The zone is looked up by the default zone's id, which gives the default zone itself.
        dateFormat.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().id)

        val ts = Date()
        val startDateTime = dateFormat.format(ts)
        val endDateTime = dateFormat.format(ts.time + seconds * 1000)

        request.SAFMode = "1"
        // The computed window is sent to Sentry as a message.
        Sentry.capture("Setting start to: $startDateTime, end to: $endDateTime")

        request.StartDateTime = startDateTime
        request.EndDateTime = endDateTime

        posLink!!.PaymentRequest = null
        posLink!!.ReportRequest = null
        posLink!!.BatchRequest = null
        posLink!!.ManageRequest = request

        return processTrans("manage")
    }

    /**
     * Closes the current batch for every EDC type as a batch request, logging to paymentlog.log.
     */
    fun doBatchClose(paymentDevice: Device): TransactionResult {
        setupComm(paymentDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        LogSetting.setLogFileName("paymentlog.log")

        val request = BatchRequest()
        request.TransType = request.ParseTransType("BATCHCLOSE")
        request.EDCType = request.ParseEDCType("ALL")

        posLink!!.PaymentRequest = null
        posLink!!.ReportRequest = null
        posLink!!.ManageRequest = null
        posLink!!.BatchRequest = request
        return processTrans("batch")
    }

    /**
     * Decides whether a tip prompt is allowed for these lines. An empty or missing filter allows
     * it. Otherwise the filter is a list of category ids, such as "3,7", and the first line whose
     * product is in one of them allows it. toInt throws on an entry such as " 7", and getById!!
     * throws if a line's product is not found.
     */
    fun checkOrderTips(order: Order, method: PaymentMethod, lines: List<Orderline>): Boolean {
        val filter = method.getParam("tip_category_filter") ?: ""
        if (filter.isEmpty()) {
            return true
        }

        val categoryIds = filter.split(",").map { it.toInt() }
        for (line in lines) {
            val product: Product =
                ProductRepository.getExisting().getById(line.product_id)!!
            if (categoryIds.contains(product.category_id)) {
                return true
            }
        }
        return false
    }

    /**
     * Sends an UPDATEIMAGE manage request carrying filePath. The request is built before
     * setupComm, which is fine because setupComm touches only comm settings and the data folder.
     */
    fun doUploadImage(paymentDevice: Device, filePath: String): TransactionResult {
        val request = ManageRequest()

        request.TransType = request.ParseTransType("UPDATEIMAGE")
        request.ImagePath = filePath

        setupComm(paymentDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        LogSetting.setLogFileName("paymentlog.log")

        posLink!!.ManageRequest = request
        posLink!!.ReportRequest = null
        posLink!!.BatchRequest = null
        posLink!!.PaymentRequest = null

        return processTrans("manage")

    }

    /**
     * Sets the terminal variable idleImageName to switchTo through a SETVAR manage request.
     */
    fun doSwitchIdleImg(paymentDevice: Device, switchTo: String): TransactionResult {
        val request = ManageRequest()

        request.TransType = request.ParseTransType("SETVAR")
        request.VarName = "idleImageName"
        request.VarValue = switchTo

        setupComm(paymentDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        LogSetting.setLogFileName("paymentlog.log")

        posLink!!.ManageRequest = request
        posLink!!.ReportRequest = null
        posLink!!.BatchRequest = null
        posLink!!.PaymentRequest = null

        return processTrans("manage")

    }


    /**
     * Voids one earlier transaction. With a host reference, the request carries it in ExtData and
     * leaves OrigRefNum unset; without one, refNum becomes OrigRefNum. The amount is sent empty,
     * and ECRRefNum is "v" plus the order id, such as "v42". The response is attached so that
     * processVoid can read its codes.
     */
    fun doVoid(
        paymentDevice: Device,
        orderId: Int,
        refNum: String,
        hostRefNum: String = "",
        tenderType: String = PaxConstants.TENDER_TYPE_CREDIT
    ): TransactionResult {

        val payrequest = PaymentRequest()
        payrequest.TenderType = payrequest.ParseTenderType(tenderType)
        payrequest.TransType = payrequest.ParseTransType(PaxConstants.TRANS_TYPE_VOID)
        payrequest.Amount = ""
        if (hostRefNum.isEmpty()) {
            payrequest.OrigRefNum = refNum
        } else {
            payrequest.ExtData = "<HRefNum>$hostRefNum</HRefNum>"
        }
        payrequest.ECRRefNum = "v$orderId"
        setupComm(paymentDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        LogSetting.setLogFileName("paymentlog.log")

        posLink!!.ManageRequest = null
        posLink!!.ReportRequest = null
        posLink!!.BatchRequest = null
        posLink!!.PaymentRequest = payrequest

        val transResult = processTrans("payment")
        transResult.response = posLink!!.PaymentResponse
        return transResult
    }

    /**
     * Adjusts the tip on a credit sale. Amount is normally the tip alone in cents. When a host
     * reference is given and the cc method's host_adjust is one of the three listed hosts, the
     * reference goes in ExtData; otherwise refNum becomes OrigRefNum. ECRRefNum is "j" plus
     * refNum. No response is attached, so doAdjustLocked reads posLink.PaymentResponse straight
     * after.
     */
    fun doAdjust(
        payDevice: Device,
        refNum: String,
        paymentAmount: Double,
        tipAmount: Double,
        hostRefNum: String
    ): TransactionResult {
        setupComm(payDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        LogSetting.setLogFileName("paymentlog.log")
        val adjustRequest = PaymentRequest()
        val ccMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")

        adjustRequest.Amount = formatForPayment(tipAmount).replace(".", "").replace(",", "")

        if (
            hostRefNum.isNotEmpty() &&
            (ccMethod?.getParam("host_adjust") == "tsys" ||
                    ccMethod?.getParam("host_adjust") == "heartland" ||
                    ccMethod?.getParam("host_adjust") == "paymentlogistics")
        ) {
            adjustRequest.ExtData = "<HRefNum>$hostRefNum</HRefNum>"

            // For this one host the terminal gets payment plus tip: 20.00 and 3.00 give "2300".
            // The other two hosts get the tip alone.
            if (ccMethod?.getParam("host_adjust") == "heartland") {
                adjustRequest.Amount = formatForPayment(paymentAmount + tipAmount).replace(".", "").replace(",", "")
            }
        } else {
            adjustRequest.OrigRefNum = refNum
        }
        adjustRequest.ECRRefNum = "j$refNum"
        adjustRequest.TransType = adjustRequest.ParseTransType(PaxConstants.TRANS_TYPE_ADJUST)
        adjustRequest.TenderType = adjustRequest.ParseTenderType(PaxConstants.TENDER_TYPE_CREDIT)
        posLink!!.PaymentRequest = adjustRequest
        posLink!!.ManageRequest = null
        posLink!!.BatchRequest = null
        posLink!!.ReportRequest = null
        return processTrans("payment")
    }

    /**
     * Sends an EBT balance inquiry under the given ECR reference and attaches the payment response
     * to the result.
     */
    fun doEbtBalance(transactionId: String, paymentDevice: Device): TransactionResult {
        setupComm(paymentDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        val balanceRequest = PaymentRequest()
        balanceRequest.ECRRefNum = transactionId
        balanceRequest.TransType = balanceRequest.ParseTransType(PaxConstants.TRANS_TYPE_INQUIRY)
        balanceRequest.TenderType = balanceRequest.ParseTenderType(PaxConstants.TENDER_TYPE_EBT)
        posLink!!.PaymentRequest = balanceRequest
        posLink!!.ManageRequest = null
        posLink!!.BatchRequest = null
        posLink!!.ReportRequest = null

        val transResult = processTrans("payment")
        transResult.response = posLink!!.PaymentResponse
        return transResult
    }

    /**
     * Runs a credit authorization for the amount in cents. ECRRefNum is "a" plus authId, so auth 7
     * gives "a7". A token is requested when the cc method's token_postauth is "true".
     */
    fun doAuth(
        authId: Int,
        paymentDevice: Device,
        amount: Double
    ): TransactionResult {
        setupComm(paymentDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        val authRequest = PaymentRequest()

        authRequest.Amount = formatForPayment(amount).replace(".", "").replace(",", "")

        authRequest.ECRRefNum = "a$authId"

        val ccMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
        if (ccMethod?.getParam("token_postauth") == "true") {
            authRequest.ExtData += "<TokenRequest>1</TokenRequest>"
        }

        authRequest.TransType = authRequest.ParseTransType(PaxConstants.TRANS_TYPE_AUTH)
        authRequest.TenderType = authRequest.ParseTenderType(PaxConstants.TENDER_TYPE_CREDIT)

        posLink!!.PaymentRequest = authRequest
        posLink!!.ManageRequest = null
        posLink!!.BatchRequest = null
        posLink!!.ReportRequest = null
        return processTrans("payment")
    }

    /**
     * Builds and sends one payment request. The steps are: reference fields for post-auth or token
     * sale, card-on-file fields for sale and return, amount and tip in cents, then the location
     * and tip-prompt checks. The response is attached to the result for processSuccessfulPayment.
     */
    fun doTransaction(
        paymentDevice: Device,
        order: Order,
        payTotal: Double,
        tenderType: String = PaxConstants.TENDER_TYPE_CREDIT,
        transType: String = PaxConstants.TRANS_TYPE_SALE,
        partNo: String = "",
        posTipAmount: Double = 0.0,
        token: String = "",
        expDate: String = "",
        cardType: String = "",
        hRefNum: String = ""
    ): TransactionResult {
        val payrequest = PaymentRequest()
        payrequest.TenderType = payrequest.ParseTenderType(tenderType)
        payrequest.TransType = payrequest.ParseTransType(transType)

        // Throws if the cc method is not cached. doTransactionLocked catches the exception and
        // turns it into an Error result.
        val method: PaymentMethod =
            PaymentMethodRepository.getExisting().getMethodFromCache("cc")!!

        // A post-auth with a host reference sends it in ExtData for the tsys post-auth host, and
        // as OrigRefNum for any other host.
        if (transType == PaxConstants.TRANS_TYPE_POSTAUTH && hRefNum.isNotEmpty()) {
            if (method.getParam("host_postauth") == "tsys") {
                payrequest.ExtData = "<HRefNum>$hRefNum</HRefNum>"
            } else {
                payrequest.OrigRefNum = hRefNum
            }
        } else if (transType == PaxConstants.TRANS_TYPE_SALE && token.isEmpty() && method.getParam("do_token_request") == "true") {
            payrequest.ExtData += "<TokenRequest>1</TokenRequest>"
        }

        if (transType == PaxConstants.TRANS_TYPE_RETURN || transType == PaxConstants.TRANS_TYPE_SALE) {
            if (token.isNotEmpty()) {
                payrequest.ExtData += "<Token>$token</Token>"
            }

            if (expDate.isNotEmpty()) {
                payrequest.ExtData += "<ExpDate>$expDate</ExpDate>"
            }

            if (cardType.isNotEmpty()) {
                // The card type name is turned into the SDK's numeric code and padded to two
                // digits, so code 4 is sent as "04".
                val cardTypeCode: Int = ReportRequest().ParseCardType(cardType)

                payrequest.ExtData += "<CardType>${cardTypeCode.toString().padStart(2, '0')}</CardType>"
            }

            // A tokenized sale is also marked with mode T and carries the order number plus
            // partNo, the same value used for ECRRefNum below.
            if (token.isNotEmpty() && transType == PaxConstants.TRANS_TYPE_SALE) {
                payrequest.ExtData += "<MOTOECommerceMode>T</MOTOECommerceMode>"
                payrequest.ExtData += "<MOTOECommerceOrderNum>${order.id}$partNo</MOTOECommerceOrderNum>"
            }
        }

        payrequest.Amount = formatForPayment(payTotal).replace(".", "").replace(",", "")
        // Order 42 with partNo "b" gives "42b". doPull builds its own reference from the same
        // order id and partNo.
        payrequest.ECRRefNum = "${order.id}$partNo"

        // A tip of zero or less leaves TipAmt unset.
        if (posTipAmount > 0) {
            payrequest.TipAmt = formatForPayment(posTipAmount).replace(".", "").replace(",", "")
        }

        // Returns before any terminal call. The result string is lowercase "error", which is not
        // one of processTrans's strings, so any check for "success" treats it as a failure.
        if (order.location_id == 0) {
            return TransactionResult("error", null, "Location is not set on the order")
        }

        // Throws if the location id is not found. doTransactionLocked catches the exception.
        val location = LocationRepository.getExisting().getLocation(order.location_id)!!
        val deviceTips = paymentDevice.getAdditional("allow_tips")

        // A device setting of "true" asks for tips even when the location disallows them. A device
        // setting of "false" blocks them even when the location allows them. Any other device
        // value defers to the location.
        if ((location.allow_tips && deviceTips != "false") || deviceTips == "true") {
            // Tip category filter is a parameter for the payment method. It's a list
            // of categories during which a tip can be collected
            val lines = OrderlineRepository.getExisting().getOrderItems(order)
            if (checkOrderTips(order, method, lines)) {
                payrequest.ExtData += "<TipRequest>1</TipRequest>"
            }
        }

        // Comm setup comes only after every check that can return early, so a rejected order never
        // touches the terminal.
        setupComm(paymentDevice)
        LogSetting.setOutputPath(posLink!!.appDataFolder)
        LogSetting.setLogFileName("paymentlog.log")

        posLink!!.ManageRequest = null
        posLink!!.ReportRequest = null
        posLink!!.BatchRequest = null
        posLink!!.PaymentRequest = payrequest

        val transResult = processTrans("payment")
        transResult.response = posLink!!.PaymentResponse
        return transResult
    }

    /**
     * Asks the terminal to read a gift card account, with swipe entry on and TimeOut "600".
     * Whenever a manage response exists, msg is replaced by its PAN, even on an error, so a failed
     * read may report an empty or null msg instead of the error text.
     */
    fun doInputAccount(
        paymentDevice: Device
    ): TransactionResult {
        val manageRequest = ManageRequest()
        setupComm(paymentDevice)
        manageRequest.EDCType = manageRequest.ParseEDCType("GIFT")
        manageRequest.TransType = manageRequest.ParseTransType("INPUTACCOUNT")
        manageRequest.Trans = manageRequest.ParseTrans("ACTIVATE")
        manageRequest.MagneticSwipeEntryFlag = "1"
        manageRequest.TimeOut = "600"
        manageRequest.ContinuousScreen = ""

        LogSetting.setOutputPath(posLink!!.appDataFolder)
        LogSetting.setLogFileName("paymentlog.log")

        posLink!!.ManageRequest = manageRequest
        posLink!!.ReportRequest = null
        posLink!!.PaymentRequest = null
        posLink!!.BatchRequest = null
        return processTrans("manage").also {
            if (posLink!!.ManageResponse != null) {
                it.msg = posLink!!.ManageResponse.PAN
            }
        }

    }

    /**
     * Connects to the device, then sends CancelTrans only when int_addr lacks ":10009". For
     * addresses with that suffix, only the comm settings are applied.
     */
    fun doCancel(
        paymentDevice: Device
    ) {
        setupComm(paymentDevice)
        if (!paymentDevice.int_addr.contains(":10009")) {
            posLink!!.CancelTrans()
        }
    }

    /**
     * Lists the files in the data folder set by setupComm, leaving out names containing
     * "product-main-img". Each entry is a File joined through its path, so the string holds
     * comma-separated paths. listFiles!! throws if the folder cannot be listed.
     */
    fun getFileList(): String {
        val files = File(posLink!!.appDataFolder).listFiles()!!
        return files.filter { !it.name.contains("product-main-img") }.joinToString(",")
    }

    @Throws(IOException::class)
    fun getLogs(file: String): String {
        // Reads the named file under the data folder as text in one piece. IOException propagates
        // to the caller.
        return File(posLink!!.appDataFolder + "/" + file).readText()
    }

    fun findXML(data: String, node: String): String {
        // data is a getExtData result from the PosLink API, which may contain xml
        // node is what you're looking for in the xml, eg TipAmount
        // Result: For example
        // <root><TipAmount>1.00</TipAmount></root>
        // If you were looking for TipAmount, would return 1.00
        val extData = "<root>$data</root>"
        // The data is encoded as UTF-8 before parsing, so non-ASCII text in the device data
        // survives.
        val input =
            ByteArrayInputStream(extData.toByteArray(Charsets.UTF_8))
        try {
            val dbf =
                DocumentBuilderFactory
                    .newInstance()
            // Device data must not pull in DTDs or external entities
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
            } catch (e: ParserConfigurationException) {
                // This runs only when the parser rejects the feature above; entity expansion is
                // then turned off instead.
                dbf.isExpandEntityReferences = false
            }
            val db = dbf.newDocumentBuilder()
            val document = db.parse(input)
            val rootElement: Element = document.documentElement
            val items: NodeList = rootElement.childNodes
            val length = items.length
            // Only direct children of the wrapper root are checked, and the first matching name
            // wins. Nested elements are not searched.
            for (i in 0 until length) {
                val item: Node = items.item(i)
                if (item.nodeName == node) {
                    // An element with no text has a null firstChild. The NullPointerException is
                    // caught below and the method returns "".
                    return item.firstChild.nodeValue
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        // Returns "" when the data does not parse or the element is not found, and callers treat
        // "" as absent.
        return ""
    }

    /**
     * Records a void locally. The saved order must exist, or !! throws. The auth, host and ref
     * codes come from the last void response, and "Null" stands in when there is no response. The
     * status is set both on the loaded object and in the repository.
     */
    fun processVoid(orderId: Int, transResult: TransactionResult) {
        val orderFullData = SavedorderRepository.getExisting().getOrder(orderId)!!
        val response = transResult.response
        val refunds = Refunds()

        refunds.voidOrder(
            orderFullData,
            response?.AuthCode ?: "Null",
            response?.HostCode ?: "Null",
            response?.RefNum ?: "Null"
        )

        orderFullData.order!!.status = "voided"
        SavedorderRepository.getExisting().updateOrderStatus(orderFullData.order!!.id, "voided")
    }

    fun processSuccessfulPull(device: Device, order: Order, transResult: ReportResponse) {
        val amount = transResult.ApprovedAmount.toDouble() / 100

        val tipamountresponse = findXML(transResult.ExtData, "TipAmount")
        val cashbackresponse = findXML(transResult.ExtData, "CashBackAmount")
        val tipamount: Double = if (tipamountresponse.isNotEmpty()) {
            tipamountresponse.toDouble() / 100
        } else {
            0.0
        }
        val cashback: Double = if (cashbackresponse.isNotEmpty()) {
            cashbackresponse.toDouble() / 100
        } else {
            0.0
        }

        val feeresponse = findXML(transResult.ExtData, "MerchantFee")
        val fee: Double = if (feeresponse.isNotEmpty()) {
            feeresponse.toDouble() / 100
        } else {
            0.0
        }

        val cardname = findXML(transResult.ExtData, "PLNameOnCard")
        val token = findXML(transResult.ExtData, "Token")
        val batchNum = findXML(transResult.ExtData, "BatchNum")
        val ccMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")

        // This host's reference is the response's host code, while every other host's comes from
        // HRef in ExtData.
        val href = if (ccMethod?.getParam("host_adjust") == "paymentlogistics") {
            transResult.HostCode
        } else {
            findXML(transResult.ExtData, "HRef")
        }

        val expDate = findXML(transResult.ExtData, "ExpDate")

        val base = amount - tipamount - cashback - fee

        // Counts as full payment when the approved amount reaches the order total or falls short
        // by less than a cent. 9.995 against 10.00 is full, and 9.98 is partial.
        val paid = if (amount >= order.total || order.total - amount < 0.01) {
            "Credit card"
        } else {
            "Credit card(partial)"
        }

        // The value passed after the fee equals base.
        val payment = Orderpayment(
            base, 0.0, 0.0, 0.0, "cc",
            paid, transResult.CardType,
            transResult.HostCode, transResult.BogusAccountNum, transResult.RefNum,
            transResult.AuthCode, cardname, device.device_id, "", tipamount, 0.0, cashback,
            fee, amount - tipamount - cashback - fee, order.id
        )
        payment.setAdditional("token", token)
        payment.setAdditional("href", href)
        payment.setAdditional("expdate", expDate)

        if (batchNum.isNotEmpty()) {
            payment.setAdditional("batch_number", batchNum)
        }

        OrderpaymentRepository.getExisting().insert(payment)
    }


    /**
     * Stores a pending adjust, prints an adjust slip on models with a receipt printer, and in
     * freepos mode writes the amount onto the saved payment. A paymentId of 0 skips the insert,
     * but the slip is still built and printed for that adjust.
     */
    fun writeAdjust(
        device: Device,
        paymentId: Int,
        amount: Double,
        refNum: String,
        authCode: String,
        hostCode: String
    ) {
        val adjust = Adjust(
            paymentId,
            "pending",
            amount, authCode, refNum, hostCode
        )

        if (paymentId != 0) {
            AdjustRepository.getExisting().insert(adjust)
        }

        // Only these model strings get a slip, compared exactly.
        val printDevicesWithReceipt = listOf("E800", "A920", "A920Pro", "A60", "A80", "S300")

        if (printDevicesWithReceipt.contains(device.device_model)) {
            val receiptPrinter = DeviceRepository.getExisting().printDevice()

            if (receiptPrinter != null) {
                val text = AdditionalReceipts(service.applicationContext).adjust(adjust)

                val ccMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")

                if (ccMethod?.getParam("disable_adjust_slip") != "true") {
                    // The slip prints in a detached coroutine, so writeAdjust returns without
                    // waiting and print errors do not reach this method.
                    GlobalScope.launch(Dispatchers.IO) {
                        TextPrinting(service.applicationContext).print(receiptPrinter, text)
                    }
                }
            }
        }
        // The adjusted value saved here is the amount argument, which processAdjust fills with the
        // tip amount.
        if (Loader.getExisting().service.isFreepos) {
            val payment = SavedorderpaymentRepository.getExisting().load(paymentId)
            if (payment != null) {
                payment.adjusted = amount
                SavedorderpaymentRepository.getExisting().update(payment)
            }
        }
    }

    /**
     * Pairs the request's payment id and tip amount with the reference, auth and host codes from
     * the adjust response.
     */
    fun processAdjust(device: Device, msg: AdjustRequest, transResult: PaymentResponse) {
        val paymentId = msg.paymentId
        val amount = msg.tipAmount
        val refNum = transResult.RefNum
        val authCode = transResult.AuthCode
        val hostCode = transResult.HostCode

        writeAdjust(device, paymentId, amount, refNum, authCode, hostCode)
    }

    /**
     * Fills the existing payment row for authId with the auth's approved amount and card details,
     * then prints an auth slip on the listed models. first() throws if no row matches authId. The
     * approved amount in cents replaces the stored amount: "1500" becomes 15.00.
     */
    fun processSuccessfulAuth(device: Device, msg: AuthRequest, response: PaymentResponse) {
        val amount = response.ApprovedAmount.toDouble() / 100

        val cardname = findXML(response.ExtData, "PLNameOnCard")

        val orderpayment =
            OrderpaymentRepository.getExisting().getById(msg.authId).first()

        val token = findXML(response.ExtData, "Token")

        val ccMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")

        val href = if (ccMethod?.getParam("host_adjust") == "paymentlogistics") {
            response.HostCode
        } else {
            findXML(response.ExtData, "HRef")
        }

        val expDate = findXML(response.ExtData, "ExpDate")

        orderpayment.amount = amount
        orderpayment.card_type = response.CardType
        orderpayment.host_code = response.HostCode
        orderpayment.digits = response.BogusAccountNum
        orderpayment.ref_num = response.RefNum
        orderpayment.auth_code = response.AuthCode
        orderpayment.card_name = cardname
        orderpayment.device_id = device.device_id
        orderpayment.setAdditional("token", token)
        orderpayment.setAdditional("href", href)
        orderpayment.setAdditional("expdate", expDate)

        OrderpaymentRepository.getExisting().update(orderpayment)

        // This list, compared exactly against the model, decides whether an auth slip is printed.
        val printDevicesWithReceipt = listOf("E800", "A920", "A920Pro", "A60", "S300")

        if (printDevicesWithReceipt.contains(device.device_model)) {
            val receiptPrinter = DeviceRepository.getExisting().printDevice()

            if (receiptPrinter != null) {
                val text = AdditionalReceipts(service.applicationContext).auth(orderpayment)
                GlobalScope.launch(Dispatchers.IO) {
                    TextPrinting(service.applicationContext).print(receiptPrinter, text)
                }
            }
        }
    }

    fun playPartialSound() {
        // getByCode!! throws if there is no cc method.
        val ccMethod = PaymentMethodRepository.getExisting().getByCode("cc")!!
        val successSound = ccMethod.getParam("partial_sound")

        // "sadtrombone" and "alert" map to sound resources, and an empty or unknown value plays
        // nothing.
        val soundResource: Int? = when (successSound) {
            "sadtrombone" -> R.raw.sadtrombone
            "" -> null
            "alert" -> R.raw.computeralert
            else -> {
                null
            }
        }

        if (soundResource != null) {
            GlobalScope.launch(Dispatchers.IO) {
                // The previous player is released before a new one is created, so overlapping
                // partial approvals do not keep several players alive.
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer.create(
                    service.applicationContext, soundResource
                )
                // The listener clears the field only if it still points at this player, so a newer
                // player started meanwhile is kept.
                mediaPlayer!!.setOnCompletionListener { player ->
                    player.release()
                    if (mediaPlayer === player) {
                        mediaPlayer = null
                    }
                }
                mediaPlayer!!.start()
            }
        }
    }

    /**
     * Turns an approved payment response into a stored order payment, or voids it. The returned
     * payment's name is the signal that doTransactionLocked maps to a message. An approval is
     * voided when it is partial and the cc method disallows partial approvals, or when the order
     * no longer exists. In either case nothing is inserted when the void succeeds, and the
     * returned payment is not stored.
     */
    fun processSuccessfulPayment(
        device: Device,
        msg: Transaction,
        transResult: TransactionResult
    ): Orderpayment {
        val order = msg.order
        val response = transResult.response!!
        val amount = response.ApprovedAmount.toDouble() / 100

        val tipamountresponse = findXML(response.ExtData, "TipAmount")
        val cashbackresponse = findXML(response.ExtData, "CashBackAmount")

        val tipamount: Double = if (tipamountresponse.isNotEmpty()) {
            tipamountresponse.toDouble() / 100
        } else {
            0.0
        }

        val cashback: Double = if (cashbackresponse.isNotEmpty()) {
            cashbackresponse.toDouble() / 100
        } else {
            0.0
        }

        val feeresponse = findXML(response.ExtData, "MerchantFee")
        val fee: Double = if (feeresponse.isNotEmpty()) {
            feeresponse.toDouble() / 100
        } else {
            0.0
        }

        val cardname = findXML(response.ExtData, "PLNameOnCard")
        val token = findXML(response.ExtData, "Token")

        val ccMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")

        val href = if (ccMethod?.getParam("host_adjust") == "paymentlogistics") {
            response.HostCode
        } else {
            findXML(response.ExtData, "HRef")
        }

        val expDate = findXML(response.ExtData, "ExpDate")
        val batchNum = findXML(response.ExtData, "BatchNum")
        val tranCode = response.ExtraBalance ?: ""

        // Partial or not is judged against the requested msg.amount, not the order total. With a
        // 10.00 request, 9.995 counts as complete.
        val isComplete = amount >= msg.amount || msg.amount - amount < 0.01

        val method = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
        val existingOrder = OrderRepository.getExisting().getOrderWithoutItems(order.id)

        // Starts as "this is a partial approval". After the void branch it stays true only for a
        // partial approval that could not be voided on an order that still exists.
        var allowVoid = !isComplete

        if ((!isComplete && method?.getParam("disallow_partial_approvals") == "true") || existingOrder == null) {
            // Waits a second before the first void attempt and before each retry.
            Thread.sleep(1000)
            val voidResult = doVoid(device, order.id, response.RefNum, "", msg.tenderType)

            if (voidResult.result == "success") {
                val orderName = if (existingOrder != null) "Credit card(partial, voided)" else "Credit card(voided)"
                // The returned amount is approved minus tip and cashback, without the fee.
                return Orderpayment(amount - tipamount - cashback, name = orderName)
            } else if (voidResult.msg?.startsWith("100003") == true || voidResult.msg == null || voidResult.msg == "CommunicationFailure") {
                // Retry the void up to 5 times with some delay
                for (i in 1 .. 5) {
                    Thread.sleep(1000)
                    val voidResultRetry = doVoid(device, order.id, response.RefNum, "", msg.tenderType)
                    if (voidResultRetry.result == "success") {
                        val orderName = if (existingOrder != null) "Credit card(partial, voided)" else "Credit card(voided)"
                        return Orderpayment(amount - tipamount - cashback, name = orderName)
                    } else if (voidResultRetry.msg?.startsWith("100003") == true || voidResultRetry.msg == null) {
                        continue
                    } else {
                        val errorMessageVoid = "Failed to void. Is partial approval: ${!isComplete}, order exists: ${existingOrder != null}, void result: ${voidResultRetry.result}, error message: ${voidResultRetry.msg}"
                        Sentry.capture(errorMessageVoid)
                        return Orderpayment(0.0,
                            name = "Void operation failed on a partial approval. Please, contact Acadia POS")
                    }
                }
            }

            // Reached after every retry failed, or after a first failure that was not retried. If
            // the order is gone, the failure payment is returned. If it still exists, the failure
            // is logged and the partial approval is recorded below.
            allowVoid = existingOrder != null
            if (!allowVoid) {
                return Orderpayment(0.0,
                    name = "Void operation failed on a partial approval. Please, contact Acadia POS")
            }
            val errorMessageVoid = "Failed to void. Is partial approval: ${!isComplete}, order exists: ${existingOrder != null}, void result: ${voidResult.result}, error message: ${voidResult.msg}"
            Sentry.capture(errorMessageVoid)
        }

        // A payment whose host code is "88888888" is rejected, unless the cc method allows demo
        // mode.
        if (response.HostCode == "88888888" && method?.getParam("allow_demo_mode") != "true") {
            return Orderpayment(0.0,
                name = "Payment was done in demo mode, and demo mode is disabled")
        }

        // For example, approved 25.00 with tip 3.00, cashback 0 and fee 0.50 gives base 21.50.
        val base = amount - tipamount - cashback - fee

        val paid = if (isComplete) {
            "Credit card"
        } else {
            "Credit card(partial)"
        }

        val payment = Orderpayment(
            base, 0.0, 0.0, 0.0, "cc",
            paid, response.CardType,
            response.HostCode, response.BogusAccountNum, response.RefNum,
            response.AuthCode, cardname, device.device_id, "", tipamount, 0.0, cashback,
            fee, amount - tipamount - cashback - fee, order.id
        )
        payment.setAdditional("token", token)
        payment.setAdditional("href", href)
        payment.setAdditional("expdate", expDate)

        // Reaching here with allowVoid true means the approval is partial, so the flag and sound
        // go only with partial payments.
        if (allowVoid) {
            payment.setAdditional("partial", "true")
            playPartialSound()
        }

        if (msg.tenderType.startsWith("EBT")) {
            payment.setAdditional("is_ebt", "true")
        }

        if (msg.tenderType.startsWith("DEBIT")) {
            payment.setAdditional("is_debit", "true")
        }

        if (msg.transType == PaxConstants.TRANS_TYPE_RETURN) {
            payment.setAdditional("is_refund", "true")
        }

        // The response's ExtraBalance, when present, is stored as balance.
        if (tranCode.isNotEmpty()) {
            payment.setAdditional("balance", tranCode)
        }

        // A sale made with a card token is marked to be left out of validation.
        if (token.isNotEmpty() && msg.transType == PaxConstants.TRANS_TYPE_SALE) {
            payment.setAdditional("excl_from_validation", "true")
        }

        if (batchNum.isNotEmpty()) {
            payment.setAdditional("batch_number", batchNum)
        }

        OrderpaymentRepository.getExisting().insert(payment)

        // Negative order ids are pushed even when open-order sync is off.
        if (SettingRepository.getExisting()
                .getSetting("sync_open_orders") == "true" || order.id < 0
        ) {
            OpenorderService.getInstance().sendPush(order, null)
        }

        return payment
    }


    /**
     * Runs one payment end to end: busy check, order lock, terminal call, recovery by detail
     * report after a communication failure, local recording, and mapping of the payment's name to
     * a final result. Every path after the busy check stores a Paxpayment row, including the
     * no-device case.
     */
    fun doTransactionLocked(msg: Transaction): TransactionResult {
        val deviceRepo = DeviceRepository.getExisting()
        val paymentDevice = deviceRepo.paymentDevice()

        if (running.get()) {
            return TransactionResult("Error", null, "Device busy")
        }

        // Writes one row per attempt. msg goes in the first text field on success and in the
        // second on failure, and the other field is "".
        fun insertPaxPayment(result: TransactionResult) {
            val payment = Paxpayment(
                msg.order.id, result.result ?: "",
                if (result.result == "success") result.msg ?: "" else "",
                if (result.result != "success") result.msg ?: "" else ""
            )
            PaxpaymentRepository.getExisting().insert(payment)
        }

        val transResult: TransactionResult
        if (paymentDevice != null) {
            // The flag is set before the order lock. It is cleared before processSuccessfulPayment
            // runs, so any void that processSuccessfulPayment sends runs with the flag clear.
            running.set(true)
            OrderRepository.getExisting().lockOrder(msg.order.id)
            transResult = try {
                doTransaction(paymentDevice, msg.order, msg.amount,
                    msg.tenderType, msg.transType, msg.partNo, msg.posTipAmount,
                    msg.token, msg.expDate, msg.cardType, msg.authHref)
            } catch (e: Exception) {
                TransactionResult(
                    "Error",
                    null,
                    "Exception during the payment: " + e.message
                )
            }
            // Only the exact message "CommunicationFailure", meaning no payment response, triggers
            // the pull. If the pull fails, the original failed result is kept and handled below.
            if (transResult.result == "Error" && transResult.msg == "CommunicationFailure") {
                // Communication failure => possibly payment was done, so pull it from the device
                val pullResult = doPull(paymentDevice, msg.order, msg.partNo)

                if (pullResult.result == "success") {
                    // Read at once, because the next terminal call would replace the report
                    // response.
                    val reportResponse = posLink!!.ReportResponse

                    processSuccessfulPull(paymentDevice, msg.order, reportResponse)
                    running.set(false)
                    insertPaxPayment(pullResult)
                    return pullResult
                }
            }
            running.set(false)

            if (transResult.result == "success") {
                val payment = processSuccessfulPayment(
                    paymentDevice, msg, transResult
                )
                // The amount due is the requested amount minus the recorded payment's amount.
                if (payment.name == "Credit card(partial)") {
                    transResult.msg = "Partial approval. Amount due: " + Utils().formatMoney(
                        msg.amount - payment.amount
                    )
                }
                if (payment.name == "Credit card(partial, voided)") {
                    // Partial payment declined and voided
                    transResult.result = "Error"
                    transResult.msg =
                        "Partial approval for " + payment.amount + " was declined and voided."
                }
                if (payment.name == "Credit card(voided)") {
                    // Order no longer exists, payment voided
                    transResult.result = "Error"
                    transResult.msg =
                        "The payment for " + payment.amount + " was voided since the order does not exist anymore."
                }
                if (payment.name == "Void operation failed on a partial approval. Please, contact Acadia POS") {
                    // Void of the payment failed
                    transResult.result = "Error"
                    transResult.msg = "Void failed. Please, contact EvviTor."
                }
                if (payment.name == "Payment was done in demo mode, and demo mode is disabled") {
                    // Demo mode is disabled for payment, but it was done anyway
                    transResult.result = "Error"
                    transResult.msg = "DEMO MODE NOT ALLOWED"
                }
            } else {
                // Edge case -- no response data from PAX; log it for support
                if (transResult.msg == "000100: No Response Data") {
                    // Only this exact message is logged for support, with the response's auth code
                    // and approved amount if present.
                    LogRepository.getExisting().addLog("notify_support", "order", msg.order.id, "${transResult.response?.AuthCode}, amnt: ${transResult.response?.ApprovedAmount}. No Response Data in PAX response.")
                }
            }
        } else {
            // With no device, the order is not locked and the flag is never set.
            transResult = TransactionResult("Error", null, "No payment device is assigned.")
        }
        insertPaxPayment(transResult)
        return transResult
    }

    /**
     * Voids every reference of one order, then marks the order voided and syncs if all of them
     * succeeded. The user is told the outcome by a success or error dialog.
     */
    fun doVoidLocked(msg: VoidTransaction): TransactionResult {
        val deviceRepo = DeviceRepository.getExisting()
        val paymentDevice = deviceRepo.paymentDevice()

        val transResult = if (paymentDevice != null) {
            if (running.get()) {
                return TransactionResult("Error", null, "Device busy")
            }

            running.set(true)
            var result = TransactionResult()
            try {
                // Every reference is voided in turn; the first failed result ends the loop and is judged.
                // hostRefNums must be empty or as long as refNums, and tenderTypes must be as long
                // as refNums.
                for ((index, refNum) in msg.refNums.withIndex()) {
                    // An index past the end of hostRefNums or tenderTypes throws
                    // IndexOutOfBoundsException, which is caught below as an Error result.
                    val hRefNum = if (msg.hostRefNums.isNotEmpty()) {
                        msg.hostRefNums[index]
                    } else {
                        ""
                    }
                    result = doVoid(paymentDevice, msg.orderId, refNum, hRefNum, msg.tenderTypes[index])
                    // References voided before a failure are not reversed, and processVoid is
                    // skipped, so the order keeps its status.
                    if (result.result != "success") break
                }
            } catch (e: Exception) {
                result = TransactionResult("Error", null, "Exception during void: " + e.message)
            }
            running.set(false)

            if (result.result == "success") {
                // The response of the last void is used for the codes stored by processVoid.
                processVoid(msg.orderId, result)
                Loader.getExisting().syncOrders()
                Utils().showSuccess(msg.context, "Success", "Voided successfully")
            } else {
                Sentry.capture("Void for ${msg.orderId} failed, error: ${result.msg}")
                Utils().showAlert(msg.context, "Error", "Error when voiding: ${result.msg}")
            }
            result
        } else {
            TransactionResult("Error", null, "Device not set")
        }

        return transResult
    }

    /**
     * Closes the batch on the payment device and shows the outcome to the user. Unlike the *Locked
     * methods, it neither checks nor sets running.
     */
    fun doBatchClose(msg: BatchClose): TransactionResult {
        val deviceRepo = DeviceRepository.getExisting()
        val paymentDevice = deviceRepo.paymentDevice()

        val transResult = if (paymentDevice != null) {
            val transResult = doBatchClose(paymentDevice)
            if (transResult.result != "success") {
                Utils().showAlert(msg.context, "Failed to close", transResult.msg ?: "")
            } else {
                Utils().showSuccess(msg.context, "Success", "Closed batch successfully.")
            }
            transResult
        } else {
            TransactionResult("Error", null, "Device not set")
        }

        return transResult
    }

    /**
     * Builds the batch report text for the caller to print, which needs both a payment device and
     * a print device. Only the payment device is queried, and the print device is checked only for
     * presence.
     */
    fun doBatchReportLocked(msg: BatchReport): TransactionResult {
        val deviceRepo = DeviceRepository.getExisting()
        val paymentDevice = deviceRepo.paymentDevice()
        val location = LocationRepository.getExisting().getCurrentLocation()

        val printDevice = deviceRepo.printDevice()

        var printText = ""
        if (running.get()) {
            return TransactionResult("Error", null, "Device busy")
        }

        running.set(true)
        val result = if (paymentDevice != null && printDevice != null) {
            try {
                printText = getBatchReport(paymentDevice, location)
                TransactionResult("success")
            } catch (e: Exception) {
                TransactionResult("Error", null, e.message)
            }
        } else {
            TransactionResult(
                "Error",
                null,
                "No payment or print device is assigned."
            )
        }
        running.set(false)

        if (result.result != "success") {
            Utils().showAlert(msg.context, "Failed to print batch report", result.msg ?: "")
        } else {
            // If getBatchReport returned "" because its first report failed, the result still says
            // success and msg keeps its default.
            if (printText.isNotEmpty()) {
                result.msg = printText
            }
        }

        return result
    }

    /**
     * Pulls one transaction record and stores it unless a cc payment with the same RefNum already
     * exists on the order.
     */
    fun doPullTransactionLocked(msg: PullTransaction): TransactionResult {
        val deviceRepo = DeviceRepository.getExisting()
        val paymentDevice = deviceRepo.paymentDevice()

        if (running.get()) {
            return TransactionResult("Error", null, "Device busy")
        }

        running.set(true)
        val transResult = if (paymentDevice != null) {
            try {
                doPull(
                    paymentDevice,
                    msg.order,
                    msg.partNo
                )
            } catch (e: Exception) {
                TransactionResult("Error", null, e.message)
            }
        } else {
            TransactionResult("Error", null, "No payment device is assigned.")
        }
        running.set(false)

        if (transResult.result == "success") {
            // Read straight after the pull, because any later terminal call would replace it.
            val reportResponse = posLink!!.ReportResponse
            val existingOrderPayments = OrderpaymentRepository.getExisting()
                .getOrderPaymentsMethod(msg.order.id, "cc")
            val existingPayment =
                existingOrderPayments.find { it.ref_num == reportResponse.RefNum }

            if (existingPayment == null) {
                processSuccessfulPull(paymentDevice!!, msg.order, reportResponse)
                return transResult
            }
            else {
                // A duplicate shows an alert but still returns the successful pull result, and
                // nothing is stored.
                Utils().showAlert(msg.context, "Already exists", "Payment with ref num ${reportResponse.RefNum} already exists.")
            }
        }

        if (transResult.result != "success") {
            Utils().showAlert(msg.context, "Failed to pull", transResult.msg ?: "")
        }

        return transResult
    }

    /**
     * Sends a tip adjust. On success it records the adjust from posLink.PaymentResponse and syncs
     * adjusts, and on failure it shows an alert.
     */
    fun doAdjustLocked(msg: AdjustRequest): TransactionResult {
        val deviceRepo = DeviceRepository.getExisting()
        val paymentDevice = deviceRepo.paymentDevice()

        if (running.get()) {
            return TransactionResult("Error", null, "Device busy")
        }

        running.set(true)

        val transResult = if (paymentDevice != null) {
            try {
                doAdjust(
                    paymentDevice, msg.refNum,
                    msg.paymentAmount,
                    msg.tipAmount, msg.hostRefNum
                )
            } catch (e: Exception) {
                TransactionResult(
                    "Error",
                    null,
                    e.message
                )
            }
        } else {
            TransactionResult("Error", null, "No payment device is assigned.")
        }
        running.set(false)

        if (transResult.result != "success") {
            Utils().showAlert(msg.context, "Failed to adjust", transResult.msg ?: "")
        } else {
            // doAdjust attaches no response, so it is read from posLink here, before any other
            // terminal call.
            val paymentResponse = posLink!!.PaymentResponse
            processAdjust(paymentDevice!!, msg, paymentResponse)
            Loader.getExisting().standardSync("adjusts")
            Utils().showSuccess(msg.context, "Success", "Adjusted successfully.")
        }
        return transResult
    }

    /**
     * Runs an authorization. On success it updates the payment row named by authId and may print a
     * slip, and on failure it shows an alert.
     */
    fun doAuthLocked(msg: AuthRequest): TransactionResult {
        val deviceRepo = DeviceRepository.getExisting()
        val paymentDevice = deviceRepo.paymentDevice()

        if (running.get()) {
            return TransactionResult("Error", null, "Device busy")
        }
        running.set(true)
        val transResult = if (paymentDevice != null) {
            try {
                doAuth(
                    msg.authId, paymentDevice, msg.amount
                )
            } catch (e: Exception) {
                TransactionResult("Error", null, e.message)
            }
        } else {
            TransactionResult(
                "Error",
                null,
                "No payment device is assigned."
            )
        }
        running.set(false)
        if (transResult.result != "success") {
            Utils().showAlert(msg.context, "Failed to auth", transResult.msg ?: "")
        } else {
            val paymentResponse = posLink!!.PaymentResponse
            OrderpaymentRepository.getExisting().getById(msg.authId)
            processSuccessfulAuth(paymentDevice!!, msg, paymentResponse)
        }
        return transResult
    }

    /**
     * Reads a gift card account and stores the outcome for the order as a Paxpayment row. On
     * success the stored text is the PAN that doInputAccount put in msg.
     */
    fun doInputAccountLocked(msg: InputAccount): TransactionResult {
        val deviceRepo = DeviceRepository.getExisting()
        val paymentDevice = deviceRepo.paymentDevice()

        if (running.get()) {
            return TransactionResult("Error", null, "Device busy")
        }
        running.set(true)

        val transResult = if (paymentDevice != null) {
            try {
                doInputAccount(paymentDevice)
            } catch (e: java.lang.Exception) {
                TransactionResult("Error", null, e.message)
            }
        } else {
            TransactionResult("Error", null, "No payment device is assigned.")
        }

        running.set(false)

        val payment = Paxpayment(
            msg.orderId, transResult.result ?: "",
            if (transResult.result == "success") transResult.msg ?: "" else "",
            if (transResult.result != "success") transResult.msg ?: "" else ""
        )

        PaxpaymentRepository.getExisting().insert(payment)

        return transResult
    }

    /**
     * Returns true as soon as sending is scheduled. The print outcome is reported only through the
     * actor's alert.
     */
    fun sendPrint(msg: Print) : Boolean
    {
        GlobalScope.launch(Dispatchers.IO) {
            actor.send(msg)
        }
        return true
    }

    /**
     * The context given here is the one used by POSLinkCashDrawer.getInstance in the actor.
     */
    fun sendOpenDrawer(context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            actor.send(OpenDrawer(context))
        }
    }

    /**
     * The cancel runs in the actor, so it waits behind any print already queued. Payments run
     * outside the actor, so a cancel can reach the terminal during one.
     */
    fun sendCancel(context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            actor.send(CancelTransaction(context))
        }
    }

    fun isRunning() : Boolean
    {
        return running.get()
    }
    /**
     * A second way to read the busy flag. The JVM name is changed so the getter does not clash
     * with the isRunning() method.
     */
    val isRunning: Boolean @JvmName("isRunningFlag") get() = isRunning()

    companion object {
        private var instance: PaxServiceActor? = null

        // The first call creates the instance, and later calls ignore service and return that same
        // instance.
        fun getInstance(service: SyncService): PaxServiceActor? {
            if (instance == null) {
                instance = PaxServiceActor(service)
            }
            return instance
        }

        // Throws if getInstance has not yet been called.
        fun getExisting(): PaxServiceActor {
            return instance!!
        }
        // Same as getExisting, under a separate JVM name so it does not clash with that method.
        val existing: PaxServiceActor @JvmName("existingPax") get() = getExisting()

        // Returns null instead of throwing when no instance has been created.
        fun getExistingOpt(): PaxServiceActor? {
            return instance
        }
    }
}
