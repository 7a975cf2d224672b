/*
 * Removes a payment from an order, first reversing it at the egift service when the payment
 * carries an egift_action. A recorded redeem is reversed with refund, and any other action with
 * redeem. The request uses the cached gc method's egift parameters, with the payment's ref_num as
 * card number and its amount. The local payment is deleted only when the service answers success;
 * otherwise an alert shows the error and the payment stays.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.network.Loader

internal class RemovePaymentTask(private val payment: Orderpayment, private val adapter: PaymentmethodAdapter) {

    suspend fun execute() {
        if (payment.getAdditional("egift_action").isNotEmpty()) {
            // Reverse the action that was recorded for this egift payment
            val egiftAction = when (payment.getAdditional("egift_action")) {
                "redeem" -> "refund"
                else -> "redeem"
            }
            this.sendLoadRequest(egiftAction)
        } else {
            OrderpaymentRepository.existing.delete(payment)
        }
    }

    private suspend fun sendLoadRequest(egiftAction: String) {
        // Throws if no gc method is cached.
        val gcMethod = PaymentMethodRepository.existing.getMethodFromCache("gc")!!
        val merchantId = gcMethod.getParam("egift_merchant_id")
        val storeId = gcMethod.getParam("egift_store_id")
        val terminalId = gcMethod.getParam("egift_terminal_id")
        val industry = gcMethod.getParam("egift_industry")
        val params = "&egift_merchant_id=$merchantId&egift_store_id=$storeId&egift_terminal_id=$terminalId&egift_industry=$industry&card_no=${payment.ref_num}&amount=${payment.amount}"
        val answer = Loader.existing.service.doJsonRequest("egift/${egiftAction}", params)
        if (answer.optString("result") == "success") {
            OrderpaymentRepository.existing.delete(this.payment)
        } else {
            Utils().showAlert(adapter.context, "Error", "Could not do ${egiftAction}, error: ${answer.optString("message")}")
        }
    }
}
