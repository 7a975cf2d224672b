/*
 * Polls the crypto payment status up to numTries times on the calling thread, and records an order
 * payment once the status is paid. A shared flag rejects overlapping runs with an alert. Each
 * attempt re-reads the current order and stops if it is gone. It then upserts the returned JSON
 * and either completes the payment or refreshes adapter.cryptopayment and sleeps three seconds.
 * After the loop, a cryptopayment that is still unpaid makes the manual check button visible.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.Button
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.CryptopaymentRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.Service
import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class StatusCheckLambda(val statusCheckRunning: Ref.BooleanRef, val adapter: PaymentmethodAdapter, val service: Service, val uiState: (Boolean) -> Unit, val checkStatus: Button) :
    (Int) -> Unit {
    override fun invoke(numTries: Int) {
        if (statusCheckRunning.element) {
            Utils().showAlert(adapter.context, "Error", "Status check is already in progress")
            return
        }

        statusCheckRunning.element = true

        // With numTries 10 and no paid status, this makes 10 requests with nine 3000 ms pauses
        // between them. A numTries of 0 or less makes no request.
        for (i in 0 until numTries) {
            try {
                val res = service.checkAnypayCryptoPayment(adapter.cryptopayment!!)
                val order = OrderRepository.existing.getCurrentOrder()
                // The current order only supplies the id. This lookup confirms the order row still
                // exists before any payment is written against it.
                val existingOrder = OrderRepository.existing.getOrderWithoutItems(order.id)
                if (existingOrder == null) {
                    Utils().showAlert(adapter.context, "Error", "Order ${order.id} is gone, stopping crypto status check")
                    break
                }

                if (res.result) {
                    val json = JSONObject(res.message)
                    val cryptopaymentRepo = CryptopaymentRepository.existing
                    val id = json.getInt("id")
                    // The row is saved first. An object parsed from the same JSON then supplies
                    // the status and amount used below.
                    cryptopaymentRepo.upsert(json)
                    val restCryptopayment = cryptopaymentRepo.createNew().fromJSON(json)
                    val orderpaymentRepo = OrderpaymentRepository.existing
                    if (restCryptopayment.status == "paid") {
                        // Clearing the adapter reference means the check after the loop does not
                        // show the manual check button.
                        adapter.cryptopayment = null

                        val orderpayment = orderpaymentRepo.createPayment(order, "crypto", "Crypto")
                        // The recorded amount is the server's amount_denomination, not the order
                        // total.
                        orderpayment.amount = restCryptopayment.amount_denomination

                        orderpaymentRepo.insert(orderpayment)

                        val device = DeviceRepository.existing.paymentDevice()
                        if (device != null && device.int_addr.endsWith(":9091")) {
                            Loader.existing.service.customHideQr(device.int_addr)
                        }

                        GlobalScope.launch(Dispatchers.Main) {
                            uiState(false)
                        }
                        break
                    } else {
                        // Reloading the stored row by id keeps the adapter's copy in step with the
                        // status just upserted.
                        adapter.cryptopayment = cryptopaymentRepo.getById(id).first()
                        // Wait before the next attempt
                        if (i + 1 < numTries) {
                            Thread.sleep(3000)
                        }
                    }
                } else {
                    Utils().showAlert(adapter.context, "Error", "Failed to check payment status, error: " + res.message)
                    break
                }
            } catch (e: Exception) {
                // Any exception, including the !! on a null adapter.cryptopayment, is reported to
                // Sentry and ends polling.
                Sentry.capture(e)
                Utils().showAlert(adapter.context, "Error", "Failed to check payment status, exception: " + e.message)
                break
            }
        }

        // Every exit from the loop, whether by break, caught exception or exhausted tries, reaches
        // this line, so the flag is always released.
        statusCheckRunning.element = false

        if (adapter.cryptopayment != null && adapter.cryptopayment!!.status != "paid") {
            // Still unpaid: let the user check the status manually
            GlobalScope.launch(Dispatchers.Main) {
                checkStatus.visibility = View.VISIBLE
            }
        }
    }
}
