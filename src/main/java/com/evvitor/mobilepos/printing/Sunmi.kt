/*
 * Drives a Sunmi printer through the shared service held by DeviceManager.instance; the plain
 * print and openDrawer calls just report NOT SUPPORTED, so callers need the suspend variants. Each
 * suspend variant returns an error result at once when the service is null, otherwise issues one
 * service call and suspends until a callback resumes it with a PrintResult.
 */
package com.evvitor.mobilepos.printing

import android.content.Context
import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.db.entity.Device
import com.sunmi.peripheral.printer.ICallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class Sunmi(val context: Context,
    val operationType: TextPrinting.OPERATION_TYPE = TextPrinting.OPERATION_TYPE.OPERATION_RECEIPT): IPrinterDevice {
    override fun print(device: Device, text: String): TextPrinting.PrintResult
    {
        return TextPrinting.PrintResult("NOT SUPPORTED")
    }

    override fun openDrawer(device: Device): TextPrinting.PrintResult
    {
        return TextPrinting.PrintResult("NOT SUPPORTED")
    }

    override suspend fun openDrawerAsync(device: Device): TextPrinting.PrintResult {
        // Checked before suspending, so the non-null assertion inside the lambda relies on this
        // check.
        if (DeviceManager.instance.mSunmiPrinterService == null) return TextPrinting.PrintResult("error", "Sunmi printer service not initialized")
        // The caller stays suspended until one of the callbacks below calls resume; no timeout is
        // applied here.
        return suspendCoroutine { cont ->
            DeviceManager.instance.mSunmiPrinterService!!.openDrawer(object :
                ICallback.Stub() {
                override fun onRunResult(isSuccess: Boolean) {
                    // A run result carries no message, so the detail is an empty string.
                    cont.resume(TextPrinting.PrintResult(if (isSuccess) "success" else "error", ""))
                }

                // String results are ignored and do not resume the coroutine.
                override fun onReturnString(result: String?) {}
                override fun onRaiseException(code: Int, msg: String?) {
                    cont.resume(TextPrinting.PrintResult("error", msg ?: "Unknown"))
                }

                override fun onPrintResult(code: Int, msg: String?) {
                    // Code 0 counts as success; any other code becomes an error carrying the
                    // service message, or "Unknown" when it is null.
                    if (code != 0) {
                        cont.resume(TextPrinting.PrintResult("error", msg ?: "Unknown"))
                    } else {
                        cont.resume(TextPrinting.PrintResult("success"))
                    }
                }
            })
        }
    }

    override suspend fun printAsync(device: Device, text: String): TextPrinting.PrintResult
    {
        val printService = DeviceManager.instance.mSunmiPrinterService ?: return TextPrinting.PrintResult("error", "Sunmi printer service not initialized")

        return suspendCoroutine { cont ->
            printService.printerInit(null)
            printService.setFontSize(36f, null)
            printService.printText(text, object : ICallback.Stub() {
                override fun onRunResult(isSuccess: Boolean) {
                    if (isSuccess) {
                        // Paper is cut only when the run succeeded, so a failed print leaves the
                        // paper uncut.
                        printService.cutPaper(null)
                    }
                    cont.resume(
                        TextPrinting.PrintResult(
                            if (isSuccess) "success" else "error",
                            ""
                        )
                    )
                }

                override fun onReturnString(result: String?) {}
                override fun onRaiseException(code: Int, msg: String?) {
                    cont.resume(TextPrinting.PrintResult("error", msg ?: "Unknown"))
                }

                override fun onPrintResult(code: Int, msg: String?) {
                    if (code == 0) {
                        // The print-result path also cuts the paper on code 0 before reporting
                        // success.
                        printService.cutPaper(null)
                        cont.resume(TextPrinting.PrintResult("success"))
                    } else {
                        cont.resume(TextPrinting.PrintResult("error", msg ?: "Unknown"))
                    }
                }
            })
        }
    }
}
