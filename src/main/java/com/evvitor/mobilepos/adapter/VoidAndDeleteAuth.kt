/*
 * Voids a card auth on the payment device and deletes its payment record only when the void
 * succeeds. The void passes the auth's order_id, terminal ref_num and host href to
 * PaxServiceActor. On failure it shows the returned message and re-shows the transaction button so
 * the user can act again.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.service.PaxServiceActor

class VoidAndDeleteAuth (
    private val auth: Orderpayment,
    private val paymentDevice: Device,
    private val adapter: PaymentmethodAdapter
) {
    suspend operator fun invoke() {
        val additional = auth.getAdditional("href")
        val ref_num = auth.ref_num
        // No is_voided flag is checked here, unlike the postauth path, so the void is sent every
        // time this runs; order_id must be set or !! throws.
        val authVoidResult = PaxServiceActor.existing.doVoid(
            paymentDevice,
            auth.order_id!!, ref_num, additional
        )
        if (authVoidResult.result != "success") {
            Utils().showAlert(
                adapter.context,
                "Error", "Could not void auth, error: ${authVoidResult.msg}"
            )
            adapter.transactionButtonVisible()
            return
        }
        // Runs only when the void succeeded; a failed void shows the alert, resets the button and
        // keeps the record.
        OrderpaymentRepository.existing.deleteById(auth.id)
    }
}
