/*
 * Puts the current crypto payment's QR code on the payment device, and does nothing when
 * DeviceRepository has no payment device. The device address suffix picks the path. On the PAX
 * path the zip upload must succeed before the idle image is switched to "crypto_qr".
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.pax.TransactionResult
import com.evvitor.mobilepos.service.PaxServiceActor

internal class PaymentmethodAdapterGetChildViewQrTask(
    private val adapter: PaymentmethodAdapter,
) {
    suspend operator fun invoke() {
        val paymentDevice = DeviceRepository.existing.paymentDevice()
        if (paymentDevice == null) {
            return
        }
        // Devices on port 9091 show the QR code directly; PAX terminals get it uploaded as an idle image
        if (paymentDevice.int_addr.endsWith(":9091")) {
            // Sends adapter.cryptopayment's uri to the device; the !! throws if no crypto payment
            // is set.
            Loader.existing.service.customShowQr(
                paymentDevice.int_addr,
                adapter.cryptopayment!!.uri,
            )
        } else {
            val paxService = PaxServiceActor.existing
            val uploadResult: TransactionResult?
            uploadResult = paxService.doUploadImage(
                paymentDevice,
                adapter.context.filesDir.toString() + "/crypto_qr.zip",
            )
            // Any result other than the exact string "success" shows the terminal's message and
            // stops before the idle image is switched.
            if (uploadResult.result != "success") {
                Utils().showAlert(
                    adapter.context,
                    "Error",
                    "Failed to upload QR image to the terminal: " + uploadResult.msg,
                )
                return
            }
            paxService.doSwitchIdleImg(paymentDevice, "crypto_qr")
        }
    }
}
