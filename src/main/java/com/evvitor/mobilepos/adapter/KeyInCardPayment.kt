/*
 * Charges a manually keyed card through the service's keyIn call and records an Orderpayment for
 * the adapter's order when the answer is approved. Approval needs both a top-level "success"
 * result and a responseCode of A0000 inside the message object. An approved payment is inserted,
 * the order's payments are validated, and the order is submitted unless validation fails or the
 * cached cc method sets open_ticket_adjust or skip_autosubmit to "true". Any other answer only
 * shows an alert carrying the returned message or response code.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1

internal class KeyInCardPayment(
    private val cc: String,
    private val dt: String,
    private val cvv: String,
    private val name: String,
    private val amount: Double,
    private val adapter: PaymentmethodAdapter,
    private val self: PaymentmethodAdapter
    )
{
    suspend fun execute() {
        // Throws if no current location is set, because the id is forced non-null.
        val loc = LocationRepository.existing.currentLocation!!.id
        val keyInAnswer = Loader.existing.service.keyIn(cc, dt, cvv, name, amount, loc)
        if (keyInAnswer.optString("result") == "success") {
            val message = keyInAnswer.getJSONObject("message")
            if (message.optString("responseCode") == "A0000") {
                val deviceId = Utils().getDeviceId((self.context as MainActivity).applicationContext)
                // Requires the adapter to hold an order; a null orderAndPayments or order throws
                // on this line.
                val order = adapter.orderAndPayments?.order!!
                // Amount fills both the first and the second-to-last amount fields, and the card
                // details come from the message with "" passed as the fallback.
                var payment = Orderpayment(
                    amount,
                    0.0,
                    0.0,
                    0.0,
                    "cc",
                    "Credit card",
                    message.optString1("cardType", ""),
                    message.optString1("hostReferenceNumber", ""),
                    message.optString1("maskedCardNumber", ""),
                    message.optString1("transactionID", ""),
                    message.optString1("authCode", ""),
                    name,
                    deviceId,
                    "",
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    amount,
                    order.id
                )
                // The host reference number is stored twice, as ref data above and as the href
                // additional value, and the payment gets key_in set to "true".
                payment.setAdditional(
                    "href", message.optString1("hostReferenceNumber", "")
                )
                payment.setAdditional(
                    "key_in", "true"
                )
                OrderpaymentRepository.existing.insert(payment)
                val err = Validation().validateOrderPayments(order)
                val ccMethod = PaymentMethodRepository.existing.getMethodFromCache("cc")
                // Auto-submit needs valid payments and a MainActivity context; a missing cc method
                // counts as neither flag being set, because null is not equal to "true".
                if (err.result && this.adapter.context is MainActivity && ccMethod?.getParam("open_ticket_adjust") != "true" && ccMethod?.getParam(
                        "skip_autosubmit"
                    ) != "true"
                ) {
                    this.adapter.context.submitOrderLocked()
                }
            } else {
                Utils().showAlert(
                    this.adapter.context,
                    "Error",
                    "Resp code: ${message.optString("responseCode")}, resp message: ${message.optString("responseMessage")}"
                )
            }
        } else {
            Utils().showAlert(
                this.adapter.context,
                "Error",
                "Error: ${keyInAnswer.optString("message")}"
            )
        }
    }
}
