/*
 * Sends a tip adjust for a saved payment by one of three routes. Manually keyed payments go
 * through the server service. Payments on a device whose address ends in ":9091" use a custom
 * adjust call. All other payments go through the PAX terminal actor. On the first two routes,
 * success writes the adjust locally, syncs "adjusts", shows a success message and then posts the
 * callback to the main dispatcher; failures show an alert. The PAX route only calls back when its
 * result is "success".
 */
package unnamed

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Savedorderpayment
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.service.AdjustRequest
import com.evvitor.mobilepos.service.PaxServiceActor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Given an amount and payment object, create a new adjust
 */
suspend fun tipAdjust(i: Int, payment: Savedorderpayment, adjustedAmount: Double, adapter: OrderViewAdapter, callback: (amount: Double) -> Unit) {
    // Row index 0 gives an empty suffix, and index 2 gives "2"; only customAdjust receives it.
    val handlerNum = if (i == 0) "" else "$i"
    if (payment.getAdditional("key_in") == "true") {
        // if entered manually, adjust through the server service
        var order = SavedorderRepository.existing.getOrder(payment.order_id)
        // Both !! assertions throw if the order or its inner order record is missing, before any
        // network call.
        var result = Loader.existing.service.adjust(payment.ref_num, adjustedAmount, order!!.order!!.location_id)
        when {
            // The outer "result" is checked first; only then is the nested responseCode read, and
            // only "A0000" counts as approved.
            result.optString("result") != "success" -> {
                Utils().showAlert(adapter.context, "Error", "Error: " + result.optString("message"))
            }
            result.getJSONObject("message").optString("responseCode") != "A0000" -> {
                Utils().showAlert(adapter.context, "Error",
                        "Resp code: " + result.getJSONObject("message").optString("responseCode") + ", resp message: " + result.getJSONObject("message").optString("responseMessage"))
            }
            else -> {
                // The server path records the adjust with a new Device() and empty ref, auth and
                // host codes.
                PaxServiceActor.existing.writeAdjust(Device(), payment.id, adjustedAmount, "", "", "")
                Loader.existing.standardSync("adjusts")
                Utils().showSuccess(adapter.context, "Success", "Adjusted successfully")
                GlobalScope.launch(Dispatchers.Main) {
                    callback(adjustedAmount)
                }
            }
        }
    } else {
        // Throws if no payment device is configured.
        val device = DeviceRepository.existing.paymentDevice()!!
        // a payment device listening on port 9091 handles the adjust itself
        if (device.int_addr.endsWith(":9091")) {
            val result = Loader.existing.service
                    .customAdjust(device, payment.ref_num, adjustedAmount, handlerNum)
            if (result.result) {
                // Ref, auth and host codes come from the JSON in the result message, with ""
                // passed as the fallback for each.
                var responseObject = JSONObject(result.message)
                PaxServiceActor.existing.writeAdjust(device, payment.id, adjustedAmount,
                        responseObject.optString1("ref_num", ""),
                        responseObject.optString1("auth_code", ""),
                        responseObject.optString1("host_code", ""))
                Loader.existing.standardSync("adjusts")
                Utils().showSuccess(adapter.context, "Success", "Adjusted successfully")
                GlobalScope.launch(Dispatchers.Main) {
                    callback(adjustedAmount)
                }
            } else {
                Utils().showAlert(adapter.context, "Error", result.message)
            }
        } else {
            // tipping through pax terminal
            val result = PaxServiceActor.existing.doAdjustLocked(
                    AdjustRequest(adapter.context, payment.order_id, payment.ref_num, payment.id, payment.amount, adjustedAmount, payment.getAdditional("href")))
            // Any result other than "success" leaves the callback uncalled.
            if (result.result == "success") {
                GlobalScope.launch(Dispatchers.Main) {
                    callback(adjustedAmount)
                }
            }
        }
    }
}
