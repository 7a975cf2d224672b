/*
 * Singleton that keeps the current activity context and coordinates the point-of-sale hardware
 * around it: barcode input from the camera, built-in or external scanners, USB printers, drawers,
 * terminals and scales, the built-in printer service, customer displays, and kitchen display
 * devices over HTTP. initPeripherals runs first with an application context and creates the
 * scanner and SDK handles. initActivityContext then stores the activity, connects the Zebra
 * delegate to the SDK handler and rebuilds usbDevices, which the type filters read. barcodeScan
 * sends scanned text to employee login, driver's license customer lookup or product lookup, each
 * run on a coroutine. Dialogs, sounds and alerts all dereference context, so initActivityContext
 * must be called before them.
 */
package com.evvitor.mobilepos

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.media.MediaPlayer
import android.os.Build

import androidx.appcompat.app.AlertDialog

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.cart.dl_parser.parsers.DLParser
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.scanner.Zebra
import com.brivetor.device.DeviceManager as EloDeviceManager
import com.brivetor.device.peripherals.CFD
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.zxing.integration.android.IntentIntegrator
import com.pax.poslink.POSLinkAndroid
import com.pax.poslink.peripheries.POSLinkScanner
import com.pax.poslink.usb.UsbUtil
import com.sunmi.peripheral.printer.InnerPrinterCallback
import com.sunmi.peripheral.printer.InnerPrinterManager
import com.sunmi.peripheral.printer.SunmiPrinterService
import com.zebra.scannercontrol.DCSSDKDefs
import com.zebra.scannercontrol.SDKHandler

import io.sentry.Sentry

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

/**
 * State lives in plain vars on the one instance held by the companion, so every caller shares the
 * same context, scanner handles and device list.
 */
class DeviceManager {
    /**
     * Describes one detected USB peripheral. type is one of the strings the filters below test
     * ("cashdrawer", "pax_terminal", "printer", "scale"). address is "USB:" plus the serial, or
     * just "USB" for the custom Android device, and the drawer openers compare it with
     * Device.int_addr.
     */
    class UsbDeviceInfo(
        val type: String,
        val address: String,
        val name: String,
        val model: String,
    )

    /**
     * The instance property and getInstance() would both compile to a JVM method named
     * getInstance, so the property getter is renamed instanceDM and Java callers can use either
     * one.
     */
    companion object {
        /**
         * The lint suppression is needed because this singleton keeps an activity Context in its
         * context field.
         */
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instanceDM")
        val instance = DeviceManager()
        var scannerRunning = false
        fun getInstance(): DeviceManager = instance
    }

    /**
     * Only one player is kept. Each play method releases the previous player before creating the
     * next, so a new sound cuts off one that is still playing.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Set by initPeripherals only on models in isPaxScanner and null on all others, which makes
     * scanPressed fall back to the camera.
     */
    internal var paxScanner: POSLinkScanner? = null
    /**
     * Created once by initActivityContext when sdkHandler exists. Later activities only replace
     * its context.
     */
    var zebraDelegate: Zebra? = null
    var sdkHandler: SDKHandler? = null
    /**
     * scanUsbDevices replaces this list on each initActivityContext. The cashDrawers,
     * payTerminals, printers and scales filters select from it by type string.
     */
    var usbDevices =
        java.util.ArrayList<UsbDeviceInfo>() // type, address, friendly name, model

    /**
     * initActivityContext must set this before any dialog, sound, alert or display method runs.
     * Those methods use context!! and throw NullPointerException while it is null.
     */
    var context: Context? = null // current activity context
    /**
     * Set to true as soon as the bind is requested, before the service connects, so
     * mSunmiPrinterService can still be null while this flag is true.
     */
    var mHasSunmiPrinter = false
    /**
     * Filled by the bind callback in initSunmiService and reset to null on disconnect.
     */
    var mSunmiPrinterService: SunmiPrinterService? = null

    // builtin tablets
    private val tablets = listOf(
        "KFSUWI", "KFKAWI", "KFTRWI", "KFMAWI", "SM-T510", "SM-A515F", "P2-EU", "T1-G", "D1-G",
        "T2lite", "T2s_LITE", "HP Engage One Prime", "Engage One Prime", "S2802", "12P_13P-RM", "Elo-PP-15",
        "Elo-i2-15Val", "Elo-i2-15Std", "Elo-i3-10Std", "10in-I-Series-4-Value", "rk3399-mid", "15in-I-Series-4-Value",
        "15in-I-Series-4-USB-C", "15in-I-Series-4-USBC-V", "Elo-PP3-15", "Razor", "PP-11251", "15N-RM", "15N-RM-DS",
        "Elo-i3-15Std"
    )

    /**
     * Models on which initPeripherals binds the built-in printer service. The last two are not in
     * tablets, so they get the printer without isTablet being set.
     */
    private val sunmiPrinterTablets = listOf(
        "P2-EU", "T1-G", "D1-G", "T2lite", "T2s_LITE", "P2_PRO-LA", "P2mini-8766WB"
    )

    // device has support for scan button
    val hasScanButton = listOf(
        "A920",
        "A920Pro",
        "E600",
        "E600M",
        "E700M",
        "E700",
        "E800",
        "A60",
        "Aries8",
        "SM-A515F",
        "A77"
    )

    // device has a pax scanner that needs a scanner instance
    val isPaxScanner =
        listOf(
            "A920",
            "A920Pro",
            "E600",
            "E600M",
            "E700M",
            "E700",
            "E800",
            "A60",
            "Aries8",
            "A77"
        )

    /**
     * Both flags are only ever set to true, by initPeripherals from Build.MODEL.
     */
    var useScanButton = false
    var isTablet = false
    /**
     * The isTablet property getter already compiles to a JVM method named isTablet, so this
     * function needs a different JVM name. Kotlin callers get the same value from either.
     */
    @JvmName("checkTablet")
    fun isTablet() = isTablet

    /**
     * Returns the dialog without showing it, so the caller must show it. Ok writes the card to the
     * customer on an IO coroutine and reports no result back. Cancel only closes the dialog.
     */
    fun confirmCardAssign(
        cardNo: String,
        customerGuid: String,
        customerName: String
    ): AlertDialog {
        val builder =
            MaterialAlertDialogBuilder(context!!, R.style.MaterialDialogStyle)
        builder.setTitle(cardNo + " was not found. Assign card to " + customerName + "?")
            .setPositiveButton(
                "Ok"
            ) { _, _ ->
                GlobalScope.launch(Dispatchers.IO) {
                    val customerRepo = CustomerRepository.existing
                    customerRepo.updateMembershipCard(cardNo, customerGuid)
                }
            }
            .setNeutralButton(
                "Cancel"
            ) { dialog, _ ->
                dialog.cancel()
            }
        return builder.create()
    }

    /**
     * The clip comes from the scan_error_sound setting. "none" plays nothing and "sadtrombone"
     * picks its own clip. Any other value falls back to the computer alert clip, including
     * "computererror", a missing setting or an unknown name.
     */
    fun playErrorSound() {
        val sound = SettingRepository.existing.getSetting("scan_error_sound")
        val id = when (sound) {
            "none" -> null
            "sadtrombone" -> R.raw.sadtrombone
            "computererror" -> R.raw.computeralert
            else -> R.raw.computeralert
        }
        // release runs before create, so the old player is freed even when the new one fails.
        // MediaPlayer.create returns null when the clip cannot be prepared, and the let then skips
        // start.
        id?.let {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(context!!, id)
            mediaPlayer?.let {
                mediaPlayer?.start()
            }
        }
    }

    /**
     * Same flow as playErrorSound, driven by the scan_success_sound setting. "none" is silent and
     * every other value plays the checkout beep.
     */
    fun playSuccessSound() {
        val sound = SettingRepository.existing.getSetting("scan_success_sound")
        val id = when (sound) {
            "none" -> null
            "checkoutbeep" -> R.raw.checkoutbeep
            else -> R.raw.checkoutbeep
        }
        id?.let {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(context!!, id)
            mediaPlayer?.let {
                mediaPlayer?.start()
            }
        }
    }

    /**
     * Always plays the alert clip and reads no setting. Unlike the two scan sounds, any exception
     * here (a null context, for example) is caught and sent to Sentry instead of propagating.
     */
    fun playOrderNotificationSound() {
        try {
            val id = R.raw.alert
            id.let {
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer.create(context!!, id)
                mediaPlayer?.let {
                    mediaPlayer?.start()
                }
            }
        } catch (e: Exception) {
            Sentry.capture(e)
        }
    }

    /**
     * The callback runs only on Ok. Cancel dismisses without calling it, so the caller gets no
     * notice of a refusal.
     */
    fun confirmAgeDialog(cb: () -> Unit): AlertDialog {
        val builder =
            MaterialAlertDialogBuilder(context!!, R.style.MaterialDialogStyle)
        builder.setTitle("Is customer over 21 years of age?")
            .setPositiveButton(
                "Ok"
            ) { _, _ ->
                cb()
            }
            .setNeutralButton(
                "Cancel"
            ) { dialog, _ ->
                dialog.cancel()
            }
        return builder.create()
    }

    /**
     * Age is found by comparing the calendar fields of dob and today, not elapsed time, so the
     * birthday itself counts as reaching the next year. The caller learns the result only through
     * callback: true at once when the customer is 21 or older, otherwise whatever the dialog on
     * the main thread reports.
     */
    fun validateDob(dob: Date, callback: (Boolean) -> Unit) {
        val builder =
            MaterialAlertDialogBuilder(context!!, R.style.MaterialDialogStyle)

        val c: Calendar = Calendar.getInstance()
        val t: Calendar = Calendar.getInstance()

        c.time = dob
        t.time = Date()

        // Month and day are consulted only when the year gap equals checkAge. A larger gap passes
        // and a smaller one fails outright. Example: a date of birth 21 years back, in the current
        // month and one day after today's date, gives diffYear 21, diffMonth 0, diffDay -1, which
        // meets the third clause, so the dialog is shown.
        val diffYear = t.get(Calendar.YEAR) - c.get(Calendar.YEAR)
        val diffMonth = t.get(Calendar.MONTH) - c.get(Calendar.MONTH)
        val diffDay = t.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH)

        // you can change this to something else
        val checkAge = 21

        if (diffYear < checkAge
            || diffYear == checkAge && diffMonth < 0
            || diffYear == checkAge && diffMonth == 0 && diffDay < 0
        ) {
            // The builder is made on the calling thread, but AgeValidationDialog is invoked on
            // Main, where dialogs have to be shown.
            GlobalScope.launch(Dispatchers.Main) {
                AgeValidationDialog(builder, callback)()
            }
        } else {
            callback(true)
        }
    }

    /**
     * Returns an unshown dialog. Only name appears in the message, and the callback runs on Ok
     * alone.
     */
    fun confirmCustomerCreate(name: String, bd: Date, cb: () -> Unit): AlertDialog {
        val builder =
            MaterialAlertDialogBuilder(context!!, R.style.MaterialDialogStyle)
        builder.setTitle("Customer not found.")
            .setMessage("Create a customer " + name + " and assign to current order?")
            .setPositiveButton(
                "Ok",
            ) { _, _ ->
                cb()
            }
            .setNeutralButton(
                "Cancel"
            ) { dialog, _ ->
                dialog.cancel()
            }

        return builder.create()
    }

    /**
     * Handles one scan in a fixed order: employee QR codes first, then selection validation, then
     * the order lock, then license or product lookup chosen by length. Employee scans return
     * before the other checks, so they still work while the cart is locked or the selections are
     * invalid.
     */
    fun barcodeScan(barcode: String, context: Context) {
        val productRepo = ProductRepository.existing
        val settingRepo = SettingRepository.existing
        val validation = Validation()

        // employee scan
        if (barcode.startsWith("EMPQR")) {
            // Expects "EMPQR-<clock>-<password>". Parts beyond the third are ignored, and fewer
            // than three return without any message. Non-digits are stripped from the password, so
            // "EMPQR-1234-5a6b" logs in with clock code 1234 and password 56.
            val parts = barcode.split("-")
            if (parts.size < 3) {
                return
            }
            val clockCode = parts[1]
            val password = parts[2].filter { it.isDigit() }
            GlobalScope.launch(Dispatchers.IO) { barcodeScanLogin(clockCode, password, context) }
            return
        }

        // Invalid selections stop the scan with an alert before any order or product work begins.
        val selOk = validation.validateSelections()
        if (!selOk.result) {
            Utils().showAlert(context, "Selections validation failed.", selOk.message)
            return
        }

        // check if order locked for credit card
        val orderRepo = OrderRepository.existing
        // With no current order the lock check is skipped, and null is passed on to the form fill
        // or the product lookup.
        val currentOrderOpt = orderRepo.currentOrderOpt
        currentOrderOpt?.let {
            // While the order is locked, this blocks every non-employee scan, license scans
            // included.
            if (orderRepo.checkLock(currentOrderOpt.id)) {
                Utils().showAlert(
                    context,
                    "Error",
                    "The system locks cart editing for 30 seconds after the credit card transaction is initiated. Wait for it to expire."
                )
                return
            }
        }

        // if scan longer than 100 chars
        if (barcode.length > 100) {
            // drivers license
            val parser = DLParser(barcode)
            // Only scans longer than 100 characters reach this branch and are parsed as a license.
            // Three checks follow, each stopping with an alert: no birthdate, a first name equal
            // to the literal text "null", or a combined name over 100 characters.
            val license = parser.parse()
            val fullName = license.firstName + " " + license.lastName
            val bd = license.birthdate
            if (bd == null) {
                Utils().showAlert(context, "Scan failed", "No birthdate in drivers license")
                return
            }
            if (license.firstName == "null") {
                Utils().showAlert(
                    context,
                    "Scan error",
                    "Got 'null' as first name. Likely a bad scan, retry."
                )
                return
            }
            if (fullName.length > 100) {
                Utils().showAlert(context, "Scan failed", "Customer name too long: $fullName")
                return
            }
            // The form fill runs on Main because it shows UI, and this manager is passed in for
            // its dialogs.
            GlobalScope.launch(Dispatchers.Main) {
                barcodeScanFormFill(
                    context,
                    fullName,
                    bd,
                    currentOrderOpt,
                    this@DeviceManager,
                    license
                )
            }
            return
        } else {
            // regular barcode
            GlobalScope.launch(Dispatchers.IO) {
                // Product lookup runs on IO with the repositories created at the top. It reuses
                // the Validation instance already used for the selection check.
                barcodeScanBody(
                    barcode,
                    settingRepo,
                    currentOrderOpt,
                    context,
                    productRepo,
                    orderRepo,
                    validation
                )
            }
        }
    }

    /**
     * True on models with a hardware scan button. initPeripherals uses the same list to set
     * useScanButton.
     */
    fun scanButton(): Boolean {
        return hasScanButton.contains(Build.MODEL)
    }

    /**
     * Does nothing on models without a scan button. On button models it opens the scanner handle
     * and starts it with a listener. SM-A515F is the only button model not in isPaxScanner, so its
     * handle is null and it uses the camera through ZXing instead.
     */
    fun scanPressed(scanContext: Context) {
        if (hasScanButton.contains(Build.MODEL)) {
            // pax scanner
            if (paxScanner != null) {
                // open is called again even though initPeripherals already opened the scanner, so
                // each press reopens it before start.
                paxScanner!!.open()
                paxScanner!!.start(ScanPressedListener(scanContext, this))
            } else {
                // camera scan
                val integrator = IntentIntegrator((scanContext as MainActivity))
                // The cast on the line above requires scanContext to be MainActivity, because the
                // integrator starts the scan from that activity. Any other context throws
                // ClassCastException.
                integrator.setOrientationLocked(false)
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                integrator.initiateScan()
            }
        }
    }


    /**
     * Call on each new activity, after initPeripherals. If initPeripherals has not run, sdkHandler
     * is null and the scanner setup below is skipped, while the context and the USB device list
     * are still updated.
     */
    fun initActivityContext(activity: Context) {
        // Later dialogs, sounds and KDS alerts use this context, which is kept until the next
        // call.
        context = activity

        // zebra pax
        if (Build.MODEL == "E800") {
            UsbUtil.requestUSBPermissionIfNeed(activity)
        }
        // scan attached usb peripherals
        scanUsbDevices(activity)

        // zebra
        if (sdkHandler != null) {
            // Delegate registration, event subscription and mode setup run only for the first
            // activity. Later activities reuse the delegate and only get their context swapped in.
            if (zebraDelegate == null) {
                zebraDelegate = Zebra(activity)
                sdkHandler!!.dcssdkSetDelegate(zebraDelegate)
                sdkHandler!!.dcssdkEnableAvailableScannersDetection(true)

                var notifications_mask: Int

                // The mask ORs together the flag values for barcode, binary data, image, scanner
                // appearance and disappearance, session start and end, and video events, and is
                // subscribed once.
                notifications_mask =
                    DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_BARCODE.value
                notifications_mask = notifications_mask or
                        DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_BINARY_DATA.value
                notifications_mask = notifications_mask or
                        DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_IMAGE.value
                notifications_mask = notifications_mask or
                        DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_APPEARANCE.value
                notifications_mask = notifications_mask or
                        DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_DISAPPEARANCE.value
                notifications_mask = notifications_mask or
                        DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_ESTABLISHMENT.value
                notifications_mask = notifications_mask or
                        DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_TERMINATION.value
                notifications_mask = notifications_mask or
                        DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_VIDEO.value
                sdkHandler!!.dcssdkSubsribeForEvents(notifications_mask)
                sdkHandler!!.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_SNAPI)

            } else {
                zebraDelegate?.context = activity
            }
        }


    }

    /**
     * Each filter builds a new list from the current usbDevices, so it reflects the last
     * scanUsbDevices run.
     */
    fun cashDrawers(): List<UsbDeviceInfo> {
        return usbDevices.filter { it.type == "cashdrawer" }
    }


    /**
     * Terminals cover both the "pax_terminal" and "sunmi_terminal" types.
     */
    fun payTerminals(): List<UsbDeviceInfo> {
        return usbDevices.filter { it.type == "pax_terminal" || it.type == "sunmi_terminal" }
    }

    fun printers(): List<UsbDeviceInfo> {
        return usbDevices.filter { it.type == "printer" }
    }

    fun scales(): List<UsbDeviceInfo> {
        return usbDevices.filter { it.type == "scale" }
    }


    ///////////////
    // drawers
    //////////////
    fun openLocalApgDrawer(context: Context, dbDevice: Device) {
        // Opens each attached device whose "USB:" plus serial text equals dbDevice.int_addr.
        // toString() turns a null serial into "USB:null", the same text scanUsbDevices builds for
        // its name- and id-matched drawers. Without permission it only requests it and returns, so
        // the drawer stays shut and the caller must call again once access is granted.
        val mUsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList: java.util.HashMap<String, UsbDevice> = mUsbManager.deviceList

        val deviceIter: Iterator<UsbDevice> = deviceList.values.iterator()
        while (deviceIter.hasNext()) {
            val usbDevice: UsbDevice = deviceIter.next()
            if ("USB:" + usbDevice.serialNumber.toString() == dbDevice.int_addr) {
                // Interface 0 is claimed with force true before the fixed payload goes out by a
                // control transfer with no timeout. The interface is then released and the
                // connection closed. The loop goes on after a successful transfer, so every
                // matching device receives it.
                val usbInterface: UsbInterface = usbDevice.getInterface(0)
                if (!mUsbManager.hasPermission(usbDevice)) {
                    mUsbManager.requestPermission(
                        usbDevice, PendingIntent.getBroadcast(
                            context,
                            0,
                            Intent(context, DeviceManager.javaClass),
                            0
                        )
                    )
                    return
                } else {
                    val usbDeviceConnection: UsbDeviceConnection = mUsbManager.openDevice(usbDevice)
                    usbDeviceConnection.claimInterface(usbInterface, true)
                    val b1 = byteArrayOf(0x1, 0x1)
                    usbDeviceConnection.controlTransfer(
                        0x21,
                        9,
                        0,
                        0,
                        b1,
                        b1.size,
                        0
                    )
                    usbDeviceConnection.releaseInterface(usbInterface)
                    usbDeviceConnection.close()
                }
            }
        }
    }

    /**
     * Same matching and permission flow as openLocalApgDrawer. Only the four-byte payload and the
     * control transfer's request type and index differ.
     */
    fun openLocalHpDrawer(context: Context, dbDevice: Device) {
        val mUsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList: java.util.HashMap<String, UsbDevice> = mUsbManager.deviceList

        val deviceIter: Iterator<UsbDevice> = deviceList.values.iterator()
        while (deviceIter.hasNext()) {
            val usbDevice: UsbDevice = deviceIter.next()
            if ("USB:" + usbDevice.serialNumber.toString() == dbDevice.int_addr) {
                val usbInterface: UsbInterface = usbDevice.getInterface(0)
                if (!mUsbManager.hasPermission(usbDevice)) {
                    mUsbManager.requestPermission(
                        usbDevice, PendingIntent.getBroadcast(
                            context,
                            0,
                            Intent(context, DeviceManager.javaClass),
                            0
                        )
                    )
                    return
                } else {
                    val usbDeviceConnection: UsbDeviceConnection = mUsbManager.openDevice(usbDevice)
                    usbDeviceConnection.claimInterface(usbInterface, true)
                    val b1 = byteArrayOf(0x3, 0x1, 0x0, 0x0)
                    usbDeviceConnection.controlTransfer(
                        0x20,
                        9,
                        0,
                        1,
                        b1,
                        b1.size,
                        0
                    )
                    usbDeviceConnection.releaseInterface(usbInterface)
                    usbDeviceConnection.close()
                }
            }
        }
    }

    /**
     * Rebuilds usbDevices from the USB devices attached right now. If the system list is null, it
     * returns before the reset and the previous list stays in place.
     */
    fun scanUsbDevices(context: Context) {
        // scan for usb peripherals

        val mUsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList: java.util.HashMap<String, UsbDevice> = mUsbManager.deviceList ?: return

        val deviceIter: Iterator<UsbDevice> = deviceList.values.iterator()
        // A new list is assigned instead of clearing the old one, so any list a caller already
        // took from this field keeps its earlier entries.
        usbDevices = java.util.ArrayList<UsbDeviceInfo>()

        while (deviceIter.hasNext()) {
            val usbDevice: UsbDevice = deviceIter.next()

            // cash drawer
            if ((usbDevice.productName ?: "").contains("hp usb cash drawer", true)) {
                // All name checks below are case-insensitive substring matches on productName, and
                // a null name is treated as empty. Here serialNumber is concatenated as is, so a
                // missing serial gives the address "USB:null".
                usbDevices.add(UsbDeviceInfo("cashdrawer", "USB:" + usbDevice.serialNumber, "HPCashdrawer", "HP"))
            }

            // Each terminal check stands on its own, so a product name containing two of these
            // codes adds two terminal entries for the same device.
            if ((usbDevice.productName ?: "").contains("S80", true)){
                usbDevices.add(UsbDeviceInfo("pax_terminal", "USB:" + usbDevice.serialNumber, usbDevice.deviceName, "S80"))
            }
            if ((usbDevice.productName ?: "").contains("Q25", true)){
                usbDevices.add(UsbDeviceInfo("pax_terminal", "USB:" + usbDevice.serialNumber, usbDevice.deviceName, "Q25"))
            }
            if ((usbDevice.productName ?: "").contains("Q30", true)){
                usbDevices.add(UsbDeviceInfo("pax_terminal", "USB:" + usbDevice.serialNumber, usbDevice.deviceName, "Q30"))
            }
            if ((usbDevice.productName ?: "").contains("s920", true)){
                usbDevices.add(UsbDeviceInfo("pax_terminal", "USB:" + usbDevice.serialNumber, usbDevice.deviceName, "S920"))
            }
            if ((usbDevice.productName ?: "").contains("A35", true)){
                usbDevices.add(UsbDeviceInfo("pax_terminal", "USB:" + usbDevice.serialNumber, usbDevice.deviceName, "A35"))
            }
            if ((usbDevice.productName ?: "").contains("A30", true)){
                usbDevices.add(UsbDeviceInfo("pax_terminal", "USB:" + usbDevice.serialNumber, usbDevice.deviceName, "A30"))
            }

            // cash drawer - apg
            if (usbDevice.vendorId == 1989 && usbDevice.productId == 0x500) {
                // This drawer is recognized by vendor and product id, not by name.
                usbDevices.add(UsbDeviceInfo("cashdrawer", "USB:" + usbDevice.serialNumber, "APGCashDrawer", "APG"))
            }

            // printers
            val printerModels = mapOf(
                "QL-800" to "QL-800",
                "QL-810W" to "QL-810W",
                "TSP113" to "TSP100",
                "TSP114" to "TSP100",
                "TSP143" to "TSP100",
                "TSP654" to "TSP650",
                "TSP651" to "TSP650",
                "TSP743" to "TSP700",
                "TSP847" to "TSP800",
                "mC-Print2" to "MCPRINT2",
                "mC-Print3" to "MCPRINT3",
                "SP717" to "TSP700",
                "SP742" to "TSP700",
                "SP747" to "TSP700",
                "BSC10" to "BSC10",
                "TM-T88" to "TM-T88",
                "TM-T20" to "TM-T20",
                "TM-T70II" to "TM-T70",
                "TM-M10" to "TM-M10",
                "TM-m30" to "TM-M30"
            )

            // Every printer key contained in the product name adds a "printer" entry with the
            // mapped model. For example, "TSP143IIIU" contains "TSP143" and becomes model TSP100.
            // A missing serial gives the address "USB:" here, unlike the name-matched drawer and
            // terminal entries.
            for (printer in printerModels.keys) {
                if ((usbDevice.productName ?: "").contains(printer, true)) {
                    val model = (printerModels[printer] ?: "")
                    usbDevices.add(
                        UsbDeviceInfo(
                            "printer",
                            "USB:" + (usbDevice.serialNumber ?: ""),
                            usbDevice.productName,
                            model
                        )
                    )
                    // Every printer except the two QL models also gets a "cashdrawer" entry at the
                    // same address, with " drawer" appended to its name. Such a printer therefore
                    // appears in both printers() and cashDrawers().
                    if (!(printer == "QL-800" || printer == "QL-810W")
                    ) {
                        usbDevices.add(
                            UsbDeviceInfo(
                                "cashdrawer",
                                "USB:" + (usbDevice.serialNumber ?: ""),
                                (usbDevice.productName + " drawer"),
                                model
                            )
                        )
                    }
                }
            }

            // usb-serial scales
            val scaleModels = mapOf(
                "USB2.0-Serial" to "brecknell",
                "USB Serial" to "brecknell",
                "USB-Serial" to "brecknell",
                "Chipi-X" to "brecknell"
            )

            // Several serial-adapter product names all map to one scale model. The skip runs
            // inside the loop, so on the one listed tablet model a device with product id 8963 is
            // skipped for every key and never becomes a scale there.
            for (scale in scaleModels.keys) {
                if(Build.MODEL == "Elo-PP3-15" && usbDevice.productId == 8963) {
                    continue
                }
                if ((usbDevice.productName ?: "").contains(scale, true)) {
                    // The key comes from the map's own key set, so this lookup is never null.
                    val model = scaleModels[scale]!!
                    usbDevices.add(
                        UsbDeviceInfo(
                            "scale",
                            "USB:" + (usbDevice.serialNumber ?: ""),
                            (usbDevice.productName ?: "") + " scale",
                            model
                        )
                    )
                }
            }
            // zebra
            if (usbDevice.vendorId == 1504 && usbDevice.productId == 6400) {
                // Registered as a scale by vendor and product id, with a fixed name and model.
                usbDevices.add(
                    UsbDeviceInfo(
                        "scale",
                        "USB:" + (usbDevice.serialNumber ?: ""),
                        "Zebra scale",
                        "zebra"
                    )
                )
            }

            // custom android device acting as printer and terminal
            if (usbDevice.vendorId == 12216 && usbDevice.productId == 8661) {
                // The device with this vendor and product id is added twice, as printer and as
                // terminal, both under the bare address "USB" with no serial.
                usbDevices.add(UsbDeviceInfo("printer", "USB", usbDevice.productName, "AndroidCustom"))
                usbDevices.add(UsbDeviceInfo("pax_terminal", "USB", usbDevice.productName, "AndroidCustom"))
            }

        }
    }

    /**
     * Binding is asynchronous. mSunmiPrinterService stays null until onConnected and goes back to
     * null on onDisconnected, so users must check it each time.
     */
    fun initSunmiService(appContext: Context) {
        InnerPrinterManager.getInstance().bindService(
            appContext,
            object : InnerPrinterCallback() {
                override fun onConnected(service: SunmiPrinterService) {
                    mSunmiPrinterService = service
                }

                override fun onDisconnected() {
                    mSunmiPrinterService = null
                }
            })
    }

    /**
     * Run once with the application context, before initActivityContext. It initializes POSLink
     * and, on isPaxScanner models, creates and opens the scanner. It sets useScanButton, isTablet
     * and the built-in printer flag from Build.MODEL. On every model it creates the SDKHandler
     * that initActivityContext needs later, and it always returns true.
     */
    fun initPeripherals(appContext: Context): Boolean {
        POSLinkAndroid.init(appContext)

        if (isPaxScanner.contains(Build.MODEL)) {
            // Every model in isPaxScanner has an entry here, so the lookup is never null for the
            // models that reach it. E800, Aries8 and A77 use FRONT mode and the rest use REAR.
            val scanModes =
                mapOf(
                    "A920" to "REAR",
                    "A920Pro" to "REAR",
                    "E600" to "REAR",
                    "E600M" to "REAR",
                    "E700" to "REAR",
                    "E700M" to "REAR",
                    "E800" to "FRONT",
                    "A60" to "REAR",
                    "Aries8" to "FRONT",
                    "A77" to "FRONT"
                )

            paxScanner = POSLinkScanner.getRenvaNixScanner(
                appContext,
                scanModes[Build.MODEL]
            )
            paxScanner!!.open()
        }

        if (hasScanButton.contains(Build.MODEL)) {
            useScanButton = true
        }
        if (tablets.contains(Build.MODEL)) {
            isTablet = true
        }

        if (sunmiPrinterTablets.contains(Build.MODEL)) {
            // this initializes mSunmiPrinterService
            initSunmiService(appContext)
            // The flag is set right after the bind request, before any connection exists.
            mHasSunmiPrinter = true
        }

        // zebra
        sdkHandler = SDKHandler(appContext)

        return true
    }

    /**
     * Holds the presentation shown on the customer display. presentationStop dismisses it and
     * clears the field, and does nothing when none is held.
     */
    var frontFacingPresentation: FrontFacingPresentation? = null
    fun presentationStop() {
        frontFacingPresentation?.let {
            it.dismiss()
            frontFacingPresentation = null
        }
    }

    /**
     * Posts the order JSON with action "customer" as a multipart form to the device's int_addr on
     * port 8090 over plain HTTP. execute blocks, so this must run off the main thread, with
     * 6-second connect and read timeouts. Only a JSON body whose result is "success" counts as
     * success. Anything else, including a missing or non-JSON body, returns false and shows an
     * alert.
     */
    fun updateKdsNetworkCustomer(
        device: Device,
        jsonData: JSONObject
    ): Loader.SubmitterResult {
        var builder = Request.Builder().url("http://" + device.int_addr + ":8090")

        val formBody: RequestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "order", jsonData.toString()
            )
            .addFormDataPart(
                "action", "customer"
            )
            .build()

        // A new client, with its own timeouts, is built on every call.
        val httpClient =
            OkHttpClient.Builder()
        val client = httpClient
            .readTimeout(6, TimeUnit.SECONDS)
            .connectTimeout(6, TimeUnit.SECONDS)
            .build()

        try {
            val response =
                client
                    .newCall(
                        builder.post(formBody).build()
                    )
                    .execute()

            // body!! throws on a missing body and JSONObject throws on text that is not JSON. Both
            // end in the catch below.
            val body = JSONObject(
                response.body!!.string()
            )

            val result = body.optString1("result", "")

            if (result != "success") {
                // The alert and the returned result carry the body's message field, which is blank
                // when absent.
                val msg = body.optString1("message", "")
                Utils().showAlert(context!!, "Error submitting to KDS", msg)
                return Loader.SubmitterResult(false, msg)
            }
        } catch (e: Exception) {
            // Connection failures and timeouts land here. They are shown to the user and returned,
            // but not sent to Sentry, unlike the packing errors caught in the wrappers below.
            Utils().showAlert(context!!, "Error submitting to KDS", e.toString())
            return Loader.SubmitterResult(false, e.toString())
        }
        return Loader.SubmitterResult(true)
    }


    /**
     * Identical to updateKdsNetworkCustomer except that the action field is "submit".
     */
    fun submitKdsNetwork(
        device: Device,
        jsonData: JSONObject
    ): Loader.SubmitterResult {
        var builder = Request.Builder().url("http://" + device.int_addr + ":8090")

        val formBody: RequestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "order", jsonData.toString()
            )
            .addFormDataPart(
                "action", "submit"
            )
            .build()

        val httpClient =
            OkHttpClient.Builder()
        val client = httpClient
            .readTimeout(6, TimeUnit.SECONDS)
            .connectTimeout(6, TimeUnit.SECONDS)
            .build()

        try {
            val response =
                client
                    .newCall(
                        builder.post(formBody).build()
                    )
                    .execute()

            val body = JSONObject(
                response.body!!.string()
            )

            val result = body.optString1("result", "")

            if (result != "success") {
                val msg = body.optString1("message", "")
                Utils().showAlert(context!!, "Error submitting to KDS", msg)
                return Loader.SubmitterResult(false, msg)
            }
        } catch (e: Exception) {
            Utils().showAlert(context!!, "Error submitting to KDS", e.toString())
            return Loader.SubmitterResult(false, e.toString())
        }
        return Loader.SubmitterResult(true)
    }

    /**
     * Packs the full order and sends it as a customer update. Packing exceptions go to Sentry and
     * return false. Network and response errors come back already converted to a result by the
     * network method.
     */
    fun updateKdsCustomer(
        device: Device,
        order: OrderFullData
    ): Loader.SubmitterResult {
        try {
            val jsonData = Utils().packFullData(order)
            return updateKdsNetworkCustomer(device, jsonData)
        } catch (e: Exception) {
            Sentry.capture(e)
            return Loader.SubmitterResult(false, e.toString())
        }

    }

    /**
     * Same wrapper pattern, packing an OrderFullData with packFullData and sending it with action
     * "submit".
     */
    fun submitKdsFullData(
        device: Device,
        order: OrderFullData
    ): Loader.SubmitterResult {
        try {
            val jsonData = Utils().packFullData(order)
            return submitKdsNetwork(device, jsonData)
        } catch (e: Exception) {
            Sentry.capture(e)
            return Loader.SubmitterResult(false, e.toString())
        }

    }

    /**
     * Same wrapper pattern for a saved order, packed with packSavedFullData.
     */
    fun submitKdsSaved(
        device: Device,
        order: SavedorderFullData
    ): Loader.SubmitterResult {
        try {
            val jsonData = Utils().packSavedFullData(order)
            return submitKdsNetwork(device, jsonData)
        } catch (e: Exception) {
            Sentry.capture(e)
            return Loader.SubmitterResult(false, e.toString())
        }

    }

    /**
     * Same wrapper pattern for a plain Order, packed with the shared OrderRepository.
     */
    fun submitKds(
        device: Device,
        order: Order
    ): Loader.SubmitterResult {
        try {
            val jsonData = Utils().packOrderJson(order, OrderRepository.existing)
            return submitKdsNetwork(device, jsonData)
        } catch (e: Exception) {
            Sentry.capture(e)
            return Loader.SubmitterResult(false, e.toString())
        }
    }

    /**
     * Picks the customer display path from device.device_model, and unknown models do nothing.
     * Each path returns right away with any work running on a coroutine, so the caller gets no
     * result or error back.
     */
    fun submitFrontFacing(device: Device, order: Order?) {
        when (device.device_model) {

            ///////// PaymentApp
            "PaymentApp" -> {
                // The PaymentApp and AndroidCustom paths both need an order and return silently
                // when it is null.
                if (order == null) {
                    return
                }
                GlobalScope.launch(Dispatchers.IO) {
                    FullDataSubmitter(order, device)()
                }
                return
            }

            ///////// android
            "AndroidCustom" -> {
                if (order == null) {
                    return
                }

                GlobalScope.launch(Dispatchers.IO) {
                    OrderJsonSubmitter(order, device)()
                }
                return
            }

            ///////// ELO
            "Elo-PP3-15", "Elo-PP-13","PayPoint ESY13P1" -> {
                GlobalScope.launch(Dispatchers.IO) {
                    val display: CFD =
                        EloDeviceManager.getInstance(context).getCfd()
                    display.setLine(1, "Total: " + Utils().formatMoney(order?.total ?: 0.0))
                    if ((order?.discount ?: 0.0) > 0) {
                        display.setLine(2, "Discount: " + Utils().formatMoney(order?.discount ?: 0.0))
                    }
                }
                return
            }

            ///////// presentation
            "15in-I-Series-4-USB-C",
            "15in-I-Series-4-USBC-V",
            "E800"-> {
                // Presentation models need a context and return before launching without one, but
                // a null order is still passed on to FrontFacingLauncher.
                if (context == null) {
                    return
                }

                GlobalScope.launch(Dispatchers.IO) {
                    FrontFacingLauncher(order, this@DeviceManager)()
                }
                return
            }

            else -> return
        }

    }




}
