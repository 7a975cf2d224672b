/*
 * Shows the cash payment method's settings for editing and sends the edited values to the server.
 * Startup takes a copy of the cached method and fills the switches and text fields from it. Cancel
 * leaves the screen without saving. Save writes the field values into the copy on an IO coroutine
 * and posts them as a multipart request. On an error reply it shows an alert and stays open; any
 * other reply closes the screen from the main thread.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class BackendCashFragment : NamedFragment() {
    override val navName: String
        get() = "backendemployee"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_backendcash,null)

        val paramsEnabled = view.findViewById<SwitchCompat>(R.id.cash_payouts)
        val paramsOverride = view.findViewById<EditText>(R.id.override_payout_types)

        val status = view.findViewById<SwitchCompat>(R.id.cash_status)
        val name = view.findViewById<EditText>(R.id.method_name)

        val allowBoxControl = view.findViewById<SwitchCompat>(R.id.cashbox_control)
        val saveDrawerAmount = view.findViewById<SwitchCompat>(R.id.save_shift_switch)

        val cashCancel = view.findViewById<Button>(R.id.cash_cancel)
        val cashSave = view.findViewById<Button>(R.id.cash_save)

        // Throws if the cash method is missing from the cache, so this screen relies on payment
        // methods being loaded before it opens.
        // A copy, so that a save the server refuses leaves the cached method as it was.
        val paymentMethod = PaymentMethodRepository.existing.getMethodFromCache("cash")!!.let { PaymentMethod().fromJSON(it.toJSON()) }

        status.isChecked = paymentMethod.status
        // Params are kept as strings, so a switch is on only when its param is exactly "true"; a
        // missing param or any other value leaves it off.
        allowBoxControl.isChecked = paymentMethod.getParam("allow_cash_box_control") == "true"
        saveDrawerAmount.isChecked = paymentMethod.getParam("allow_save_drawer_amount") == "true"
        paramsEnabled.isChecked  = paymentMethod.getParam("allow_payouts") == "true"
        name.setText(paymentMethod.name)
        // The payout type override is shown and later saved as free text, with no parsing.
        paramsOverride.setText(paymentMethod.getParam("override_payout_types"))

        cashCancel.setOnClickListener {
            (context as MainActivity).popFragments()
        }

        cashSave.setOnClickListener{
            GlobalScope.launch(Dispatchers.IO) {

                // Sent unchanged, so an empty field stores an empty override.
                val p_name = paramsOverride.text.toString()

                // The edits go only into the copy taken above.
                paymentMethod.name = name.text.toString()
                paymentMethod.status = status.isChecked
                // Setting the code to "cash" makes the request name the same method that was
                // loaded.
                paymentMethod.code = "cash"
                // Each switch is written back as "true" or "false", the same form the checks at
                // startup read. For example, box control switched off stores "false".
                val props = hashMapOf("allow_cash_box_control" to (if (allowBoxControl.isChecked) "true" else "false")
                    ,"allow_save_drawer_amount" to (if (saveDrawerAmount.isChecked) "true" else "false")
                    ,"allow_payouts" to (if (paramsEnabled.isChecked) "true" else "false")
                    ,"override_payout_types" to p_name)
                for((key,value) in props) {
                    paymentMethod.setParam(key,value)
                }
                // Serialized after the params are set, so the body carries the new values.
                val data = paymentMethod.toJSON()
                // The request needs a non-empty params part, so a placeholder is sent when there are none
                val params = if (paymentMethod.params.isNullOrEmpty()) {
                    Pair("params",JSONObject(mapOf("dummy" to "1")))
                } else {
                    Pair("params",JSONObject(paymentMethod.params))
                }
                // Runs on the IO dispatcher and waits for the reply. The method JSON and its
                // params go as separate parts.
                val json = Loader.existing.service.doMultipartRequest("paymentmethod", data, params)
                // Only a "result" of "error" counts as failure. Any other reply, including one
                // with no result field, is treated as success.
                if (json.optString("result") == "error") {
                    val util = Utils()
                    // If the fragment is no longer attached, context is null and no alert is
                    // shown.
                    context?.let { util.showAlert(
                        it, "Error", json.optString1("error", "No message")
                    ) }

                } else {
                    // Switches back to the main thread to change fragments; the safe cast does
                    // nothing once the fragment is detached.
                    GlobalScope.launch(Dispatchers.Main) {
                        (context as? MainActivity)?.popFragments()
                    }
                }


            }
        }

        return view

    }

}
