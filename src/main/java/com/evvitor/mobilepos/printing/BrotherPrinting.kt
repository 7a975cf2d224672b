/*
 * Drives label printers through the ptouch SDK. getPrinter turns a stored Device into a configured
 * Printer, and print and both USB permission methods build a fresh one each call. print sends a
 * PDF between startCommunication and endCommunication and maps the SDK error code onto a
 * PrintResult.
 */
package com.evvitor.mobilepos.printing

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.db.entity.Device
import com.obvovan.ptouch.sdk.LabelInfo
import com.obvovan.ptouch.sdk.Printer
import com.obvovan.ptouch.sdk.PrinterInfo

class BrotherPrinting(val context: Context) {
    
    /**
     * Returns null for any device_model other than the two QL cases, so callers treat null as
     * unsupported. paperSize must name a LabelInfo.QL700 constant, or valueOf throws
     * IllegalArgumentException.
     */
    fun getPrinter(device: Device, paperSize:String="W62RB"): Printer? {
        val mPrinter = Printer()
        var mPrinterInfo = mPrinter.printerInfo
        mPrinterInfo.paperSize = PrinterInfo.PaperSize.CUSTOM


        // Any paper size name containing H turns off both end cut and auto cut, while the default
        // W62RB leaves the SDK's cut settings alone.
        if (paperSize.contains("H")) {
            mPrinterInfo.isCutAtEnd=false
            mPrinterInfo.isAutoCut=false
        }


        // An int_addr starting with USB selects the USB port. Any other value is used as a network
        // address with every colon removed.
        if ( device.int_addr.startsWith("USB")) {
            mPrinterInfo.port = PrinterInfo.Port.USB
        } else {
            mPrinterInfo.port = PrinterInfo.Port.NET
            mPrinterInfo.ipAddress = device.int_addr.replace(":","")
        }


        // Set the temporary work file storage folder.
        mPrinterInfo.workPath = context.getCacheDir().absolutePath

        when (device.device_model) {
            "QL-810W" -> {
                mPrinterInfo.printerModel = PrinterInfo.Model.QL_810W
                // The label index is the constant's ordinal, so it depends on declaration order in
                // LabelInfo.QL700.
                mPrinterInfo.labelNameIndex = LabelInfo.QL700.valueOf(paperSize).ordinal
            }
            "QL-800" -> {
                mPrinterInfo.printerModel = PrinterInfo.Model.QL_800
                mPrinterInfo.labelNameIndex = LabelInfo.QL700.valueOf(paperSize).ordinal
            }
            else -> {
                return null
            }
        }

        mPrinter.printerInfo = mPrinterInfo
        return mPrinter
    }

    fun print(device: Device, pdfFile: String, paperSize:String="W62RB"): TextPrinting.PrintResult {
        val mPrinter = getPrinter(device, paperSize)
            ?: return TextPrinting.PrintResult("Error", "Model not supported")

        mPrinter.startCommunication()
        val result = mPrinter.printPdfFile(pdfFile, 1)
        mPrinter.endCommunication()

        if (result.errorCode == PrinterInfo.ErrorCode.ERROR_NONE) {
            return TextPrinting.PrintResult("success")
        } else {
            return TextPrinting.PrintResult("error", "Error code: ${result.errorCode}")
        }
    }
    
    fun checkUsbPermission(printer: Device): Boolean {
        val mPrinter = getPrinter(printer) ?: return false
        // Network printers need no USB permission. Only USB addresses are checked, and a USB
        // printer the SDK cannot find yields false.
        if ( printer.int_addr.startsWith("USB") ) {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val usb: UsbDevice = mPrinter.getUsbDevice(usbManager) ?: return false
            val usbManager2 = context.getSystemService(Context.USB_SERVICE) as UsbManager?
           return usbManager2!!.hasPermission(usb)
        }
        return true
    }

    fun requestUsbPermission(device: Device): Boolean {
        val mPrinter = getPrinter(device) ?: return false
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val usb: UsbDevice = mPrinter.getUsbDevice(usbManager) ?: return false
        val usbManager2 = context.getSystemService(Context.USB_SERVICE) as UsbManager?
        val intent = Intent(context,BrotherPrinting::class.java)
        if (usbManager2!!.hasPermission(usb)) {
            return true
        } else {
            // The request is asynchronous, so false means only that it was started and the caller
            // must check again later.
            val mPermissionIntent = PendingIntent.getBroadcast(context, 0, intent, 0)
            usbManager2.requestPermission(usb, mPermissionIntent)
            return false
        }
    }

    fun checkExtStoragePermission(): Boolean {
        // Below API 23 there are no runtime permissions, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            val result = PermissionChecker.checkSelfPermission(context, permission)
            return result == PermissionChecker.PERMISSION_GRANTED
        }
        return true
    }

    fun requestExtStoragePermission() {
        // The context must be a MainActivity, or the cast throws ClassCastException.
        ActivityCompat.requestPermissions(
            context as MainActivity,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            0
        )
    }
}
