/*
 * Starts a crypto payment for the current order when a currency is picked, using a shared boolean
 * flag so overlapping calls are ignored. The request runs on the IO dispatcher. On success, the
 * returned JSON becomes a stored cryptopayment attached to the adapter, the UI is switched on the
 * main thread, and status polling runs with up to ten tries.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.CryptopaymentRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.network.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class StartTransLambda(val startingPayment: Ref.BooleanRef, val paymentMethod: PaymentMethod, val adapter: PaymentmethodAdapter, val statusCheck: (Int) -> Unit, val uiState: (Boolean) -> Unit) :
    (String) -> Unit {
    override fun invoke(currency: String) {
        // The flag is shared by reference with the caller, so setting it here makes every further
        // invoke return early until this run clears it.
        if (startingPayment.element) return
        startingPayment.element = true

        // API request in background
        GlobalScope.launch(Dispatchers.IO) {
            val order = OrderRepository.existing.getCurrentOrder()
            // The !! assumes the payment method carries an apikey param.
            val apikey = paymentMethod.getParam("apikey")!!
            val res = Loader.existing.service.startAnypayCryptoPayment(order, apikey, currency)

            if (res.result) {
                val cryptopayment = CryptopaymentRepository.existing.createNew()
                cryptopayment.fromJSON(JSONObject(res.message))
                CryptopaymentRepository.existing.insert(cryptopayment)
                adapter.cryptopayment = cryptopayment
                // The adapter already holds the new cryptopayment before this is posted, so UI
                // code reading it on the main thread finds it set.
                GlobalScope.launch(Dispatchers.Main) {
                    showTransStarted(uiState)
                }

                val device = DeviceRepository.existing.paymentDevice()
                if (device != null && device.int_addr.endsWith(":9091")) {
                    Loader.existing.service.customShowQr(device.int_addr, adapter.cryptopayment!!.uri)
                }

                // statusCheck runs synchronously inside this coroutine, so the starting flag stays
                // set for the whole polling period of up to ten attempts.
                statusCheck(10)
                startingPayment.element = false
            } else {
                startingPayment.element = false
                Utils().showAlert(adapter.context, "Error", "Could not start crypto payment, error: " + res.message)
            }
        }
    }
}
