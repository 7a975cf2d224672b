/*
 * Sends a card refund to the payment device. When the refund is linked to an order, it reuses the
 * original sale's stored token. Otherwise it enforces the unlinked-refund setting.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.SavedorderpaymentRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.pax.PaxConstants
import com.evvitor.mobilepos.service.Transaction

suspend fun PaymentmethodAdapter.ccRefundTransaction( order : Order){
    // With no device configured, nothing is sent and no alert is shown.
    val paymentDevice = DeviceRepository.getExisting().paymentDevice() ?: return


    val originalOrderId = order.getAdditional("refund_order_id")
    var tokenRefund = ""
    var expDateRefund = ""
    var cardTypeRefund = ""
    // A missing or non-numeric id, such as "abc", takes the unlinked path. A numeric id with no
    // saved card payment goes ahead with empty token, expiry and card type.
    if (originalOrderId.toIntOrNull() != null) {
        val originalPayment = SavedorderpaymentRepository.getExisting().getCcByOrderId(originalOrderId.toInt())
        tokenRefund = originalPayment?.getAdditional("token") ?: ""
        if (tokenRefund.isNotEmpty()) {
            expDateRefund = (originalPayment?.getAdditional("expdate") ?: "")
            cardTypeRefund = originalPayment?.card_type ?: ""
        }
    } else {
        val unlinkedRefundsDisallowed = SettingRepository.getExisting().getSetting("disallow_unlinked_refunds") == "true"
        if (unlinkedRefundsDisallowed) {
            Utils().showAlert(context, "Error","Please link an existing order, unlinked refunds are disallowed")
            return
        }
    }
    // The charge may be negative for a refund. For example, -12.50 is sent as 12.50.
    val chargeAmount = Math.abs(chargeAmount)

    val transaction = Transaction(
        order, chargeAmount, PaxConstants.TENDER_TYPE_CREDIT, PaxConstants.TRANS_TYPE_RETURN,
        "", 0.0, tokenRefund, expDateRefund, cardTypeRefund
    )

    sendTransaction(order, paymentDevice, transaction)
}
