/*
 * Reads the stored order first so an order already voided is refused. It then picks exactly one
 * void path from whether there is a card payment, the order type and the payment device. Results
 * checked on the 9091 device, keyed-in and website paths call posRefund only on success; on
 * failure they show an alert and return. The Sunmi and PAX paths never call posRefund, so the
 * local status is left unchanged there.
 */
package unnamed

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.entity.Savedorderpayment
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.pax.PaxConstants
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.SunmiService
import com.evvitor.mobilepos.service.VoidTransaction

/**
 * Voids a saved order: card payments are voided through the website, the custom
 * terminal service, a Sunmi terminal, the backend (keyed-in cards) or the PAX actor,
 * depending on the order type and payment device; [posRefund] finishes the void locally.
 */
internal suspend fun voidOrderPayments(
    orderFullData: SavedorderFullData,
    adapter: OrderViewAdapter,
    ccMethod: PaymentMethod?,
    ccPayment: Savedorderpayment?,
    posRefund: () -> Unit,
    payments: List<Savedorderpayment>,
) {
    // Checking the stored row rather than orderFullData catches a void that was already saved; a
    // missing row throws through the non-null assertion.
    val storedOrder = SavedorderRepository.existing.getOrder(orderFullData.order!!.id)
    val oldRow = storedOrder?.order!!
    if (oldRow.status == "voided") {
        Utils().showAlert(adapter.context, "Error", "Already voided")
        return
    }
    // This is empty when there is no card method or no such parameter.
    val hostAdjust = ccMethod?.getParam("host_adjust") ?: ""

    // ccPayment only decides whether a remote void is needed; the device paths work from the
    // payment lists instead.
    if (ccPayment != null) {
        val pd = DeviceRepository.existing.paymentDevice()
        // Any other order type, including null, takes the terminal path.
        if (orderFullData.order?.order_type != "web_pickup" && orderFullData.order?.order_type != "web_inhouse") {
            // A missing payment device throws here.
            if (pd!!.int_addr.endsWith(":9091")) {
                // Sends the full payment list, not only the card payments.
                val r = Loader.existing.service.customVoid(pd, orderFullData.paymentList!!)
                if (r.result) {
                    posRefund.invoke()
                } else {
                    Utils().showAlert(adapter.context, "Error", "Error when doing void: " + r.message)
                    return
                }
            } else if (pd.device_type == "sunmi_terminal") {
                val allCcPayments = payments.filter { it.method_code == "cc" }
                // Each card payment is voided separately on the Sunmi terminal.
                for (p in allCcPayments) {
                    // EBT wins over debit when both flags are set; anything else is voided as
                    // credit.
                    val tenderType = if (p.getAdditional("is_ebt") == "true") {
                        PaxConstants.TENDER_TYPE_EBT
                    } else if (p.getAdditional("is_debit") == "true") {
                        PaxConstants.TENDER_TYPE_DEBIT
                    } else {
                        PaxConstants.TENDER_TYPE_CREDIT
                    }
                    // No result is checked on this path.
                    SunmiService().doVoidLocked(VoidTransaction(adapter.context, p.order_id, listOf(p.ref_num), listOf(tenderType)), p.amount, p.tip_amount)
                }
            } else {
                val ccLocal = payments.filter { it.method_code == "cc" }
                // Only the first card payment's key_in flag decides, and then all card payments
                // are voided by the backend together.
                if (ccLocal.firstOrNull()?.getAdditional("key_in") == "true") {
                    val r = Loader.existing.service.void_(ccLocal, orderFullData.order!!.location_id)
                    // Any result other than "success", including a missing one, counts as failure.
                    if (r.optString("result") != "success") {
                        Utils().showAlert(adapter.context, "Error", r.optString("message"))
                        return
                    } else {
                        posRefund.invoke()
                    }
                } else {
                    // One ref number and one tender type are added per card payment, in the same
                    // order.
                    val refNums = java.util.ArrayList<String>()
                    val tenderTypes = java.util.ArrayList<String>()
                    val hostAdjForTransaction = java.util.ArrayList<String>()
                    for (p in ccLocal) {
                        refNums.add(p.ref_num)
                        if (p.getAdditional("is_ebt") == "true") {
                            tenderTypes.add(PaxConstants.TENDER_TYPE_EBT)
                        } else if (p.getAdditional("is_debit") == "true") {
                            tenderTypes.add(PaxConstants.TENDER_TYPE_DEBIT)
                        } else {
                            tenderTypes.add(PaxConstants.TENDER_TYPE_CREDIT)
                        }
                        // For example, host_adjust "true" adds each payment's href, while "" or
                        // "false" leaves the list empty.
                        if (hostAdjust.length > 0 && hostAdjust != "false") {
                            hostAdjForTransaction.add(p.getAdditional("href"))
                        }
                    }
                    // ccPayment's order id is used for the whole batch.
                    val txn = VoidTransaction(adapter.context, ccPayment.order_id, refNums, tenderTypes, hostAdjForTransaction)
                    PaxServiceActor.existing.doVoidLocked(txn)
                }
            }
        } else {
            val url = SettingRepository.existing.getSetting("website_url")
            // A null or empty URL stops the void before any network call.
            if (url.isNullOrEmpty()) {
                Utils().showAlert(adapter.context, "error", "Cannot void website order when website URL is not set.")
                return
            }
            val r = Loader.existing.service.websiteVoid(url, ccPayment)
            if (r.result) {
                posRefund.invoke()
            } else {
                Utils().showAlert(adapter.context, "Error", "Error when doing void: " + r.message)
                return
            }
        }
    } else {
        // With no card payment there is nothing to void remotely, so the order is voided locally
        // at once.
        posRefund.invoke()
    }
}
