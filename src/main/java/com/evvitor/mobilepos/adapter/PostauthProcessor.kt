/*
 * Prepares a Transaction for settling an earlier card auth on an order, and is invoked as a
 * function that returns false only when a required void of that auth fails. It looks among the
 * order's "cc" payments for one sharing the auth's auth_code. From that lookup, the charge amount
 * and the payment method's params, it takes one of two paths. In one, it voids the auth through
 * PaxServiceActor and copies the auth's stored token, expiry and card type into the transaction.
 * In the other, it marks the transaction as a postauth that references the auth.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.pax.PaxConstants
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.Transaction

class PostauthProcessor(
    private val orderpaymentRepo: OrderpaymentRepository,
    private val order: Order,
    private val adapter: PaymentmethodAdapter,
    private val paymentMethod: PaymentMethod,
    private val paymentDevice: Device
) : (Orderpayment, Transaction) -> Boolean {
    override fun invoke(auth: Orderpayment, transaction: Transaction): Boolean {
        // The find result, a match or null, is handed to also; only whether it is null steers the
        // branch below.
        orderpaymentRepo.getOrderPaymentsMethod(order.id, "cc")
            .find { it.auth_code == auth.auth_code }.also { postauthTransaction ->
                // if the original amount is large than auth amount, and there is no postauth transaction yet, and the auth token is available
                if (adapter.chargeAmount > auth.amount && postauthTransaction == null && paymentMethod.getParam("token_postauth") == "true" && auth.getAdditional("token").isNotEmpty()) {
                    val hostRef = auth.getAdditional("href")
                    val termRef = auth.ref_num
                    // if auth was not voided yet
                    if (auth.getAdditional("is_voided") != "true") {
                        // The is_voided flag in the auth's additional data stops a repeated run
                        // from voiding the same auth twice; the void sends both the terminal
                        // ref_num and the host href.
                        val authVoidResult = PaxServiceActor.existing.doVoid(
                            paymentDevice,
                            auth.order_id!!, termRef, hostRef
                        )
                        // if cannot void the auth
                        if (authVoidResult.result != "success") {
                            Utils().showAlert(
                                adapter.context,
                                "Error", "Could not void auth, error: ${authVoidResult.msg}"
                            )
                            adapter.transactionButtonVisible()
                            // False tells the caller to stop; the button is shown again so the
                            // user can retry.
                            return false
                        }
                        // if auth was voided
                        else {
                            // The flag is saved before the pause, so a later invocation sees the
                            // auth as already voided.
                            auth.setAdditional("is_voided", "true")
                            OrderpaymentRepository.existing.updateAdditional(auth)
                            // wait couple of seconds
                            Thread.sleep(2000)
                        }
                    }
                    // On this path the transaction is filled from the auth's saved token, expiry
                    // date and card type instead of referencing the auth.
                    transaction.token = auth.getAdditional("token")
                    transaction.expDate = auth.getAdditional("expdate")
                    transaction.cardType = auth.card_type
                } else {
                    // The reference sent depends on host_postauth: for "tsys" it is the host href,
                    // and for any other value, including a missing one, it is the terminal
                    // ref_num.
                    transaction.transType = PaxConstants.TRANS_TYPE_POSTAUTH
                    if (paymentMethod.getParam("host_postauth") == "tsys")
                        transaction.authHref = auth.getAdditional("href")
                    else
                        transaction.authHref = auth.ref_num
                }
            }
        return true
    }

}
