/*
 * Voids a partially approved card payment on the configured payment device and deletes the payment
 * record when the void succeeds. Port 9091 addresses use the loader's service, and others use the
 * PAX actor keyed by the order id and the payment's reference number. In both paths a message
 * containing 100021 also counts as success, and the user sees a success or error dialog. Nothing
 * happens when no payment device is set.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.service.PaxServiceActor

@Suppress("unused")
internal fun PaymentmethodAdapter.voidPartialApprovalAction(ccPayment: Orderpayment) {
    val device = DeviceRepository.existing.paymentDevice()
    if (device != null) {
        //check if reboss
        if (device.int_addr.endsWith(":9091")) {
            val res = Loader.existing.service.customVoidPartial(device, ccPayment)
            if (res.result || res.message.contains("100021")) {
                OrderpaymentRepository.existing.deleteById(ccPayment.id)
                Utils().showSuccess(context, "Success", "Voided partial approval")
            } else {
                Utils().showAlert(context, "Error", "Failed to void: ${res.message}")
            }
        } else {
            val paxService = PaxServiceActor.existing
            val res = paxService.doVoid(
                device,
                orderAndPayments!!.order!!.id,
                ccPayment.ref_num
            )
            // A null msg is treated as empty for the 100021 check.
            if (res.result == "success" || (res.msg ?: "").contains("100021")) {
                OrderpaymentRepository.existing.deleteById(ccPayment.id)
                Utils().showSuccess(context, "Success", "Voided partial approval")
            } else {
                Utils().showAlert(context, "Error", "Failed to void: ${res.msg}")
            }
        }
    }
}
