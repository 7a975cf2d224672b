/*
 * Edits the card payment method, the one with code "cc": it fills switches and text fields from a
 * copy of the cached method, and on save writes the widgets back into that copy and sends it to
 * the server as a multipart "paymentmethod" request. Each switch maps to a param stored as the
 * string "true" or "false", and each text field to a param holding its raw text. Cancel and a
 * successful save both pop the fragment stack through MainActivity. An "error" result shows an
 * alert and keeps the screen open.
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
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.optString1

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class BackendCcFragment : NamedFragment() {

    override val navName = "backendemployee"
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.fragment_backendcc, null)
        val status: SwitchCompat = v.findViewById(R.id.cc_status)
        val name: EditText = v.findViewById(R.id.method_name)
        val debit: SwitchCompat = v.findViewById(R.id.debit)
        val ebt: SwitchCompat = v.findViewById(R.id.ebt)
        val authLabel: SwitchCompat = v.findViewById(R.id.auth_label)
        val defaultAuthAmount: EditText = v.findViewById(R.id.defaut_auth_amount)
        val pos_tip_select: SwitchCompat = v.findViewById(R.id.pos_tip_select)
        val pos_tip_adjust: SwitchCompat = v.findViewById(R.id.tip_adjust)
        val tip_readjust: SwitchCompat = v.findViewById(R.id.tip_readjust)
        val fee: SwitchCompat = v.findViewById(R.id.fee)
        val fee_productid: EditText = v.findViewById(R.id.fee_product_id)
        val fee_percentage: EditText = v.findViewById(R.id.fee_order_percentage)
        val fee_min: EditText = v.findViewById(R.id.min_amount)
        // The switch with id a60 is the one bound to the export_station_orders param.
        val exportStationOrders: SwitchCompat = v.findViewById(R.id.a60)
        val tip_category_filter: EditText = v.findViewById(R.id.tip_category_filter)
        val batch_closing: SwitchCompat = v.findViewById(R.id.batch_closing)
        val bill_split: SwitchCompat = v.findViewById(R.id.bill_split)
        val pull_button: SwitchCompat = v.findViewById(R.id.pull)
        val batch_report: SwitchCompat = v.findViewById(R.id.batch_report)
        val cancel: Button = v.findViewById(R.id.cash_cancel)
        val save: Button = v.findViewById(R.id.cash_save)

        // Throws if no payment method with code "cc" is in the cache, so this screen needs that
        // method loaded before it opens.
        // A copy, so that a save the server refuses leaves the cached method as it was.
        val cc = PaymentMethodRepository.existing.getMethodFromCache("cc")!!.let { PaymentMethod().fromJSON(it.toJSON()) }
        // A switch shows on only when its param equals exactly "true". A missing param or any
        // other text, such as "TRUE" or "1", leaves it off.
        status.isChecked = cc.status
        debit.isChecked = cc.getParam("debit") == "true"
        ebt.isChecked = cc.getParam("ebt") == "true"
        authLabel.isChecked = cc.getParam("auth_label") == "true"
        pos_tip_select.isChecked = cc.getParam("pos_tip_select") == "true"
        pos_tip_adjust.isChecked = cc.getParam("tip_adjust") == "true"
        tip_readjust.isChecked = cc.getParam("allow_readjust") == "true"
        fee.isChecked = cc.getParam("fee") == "true"
        exportStationOrders.isChecked = cc.getParam("export_station_orders") == "true"
        // Text params are shown as stored, with no parsing, so fee amounts and the authorization
        // value are kept and sent back as plain strings.
        fee_percentage.setText(cc.getParam("fee_percentage"))
        fee_productid.setText(cc.getParam("fee_productid"))
        fee_min.setText(cc.getParam("min_amount"))
        tip_category_filter.setText(cc.getParam("tip_category_filter"))
        batch_closing.isChecked = cc.getParam("allow_close_batch") == "true"
        bill_split.isChecked = cc.getParam("allow_bill_split") == "true"
        pull_button.isChecked = cc.getParam("allow_pull_button") == "true"
        batch_report.isChecked = cc.getParam("allow_batch_report") == "true"
        defaultAuthAmount.setText(cc.getParam("authorization"))
        name.setText(cc.name)

        // Cancel discards the edited copy, leaving the cached method untouched. The hard cast
        // throws if the host context is not a MainActivity.
        cancel.setOnClickListener {
            (context as MainActivity).popFragments()
        }
        // The whole save runs in a GlobalScope coroutine on the IO dispatcher, so it is not tied
        // to this fragment's lifecycle and keeps running if the screen is closed first. That
        // includes reading the widgets as well as the request.
        save.setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                cc.name = name.text.toString()
                cc.status = status.isChecked
                // The code is set explicitly so the request always carries "cc", whatever the
                // copied method held.
                cc.code = "cc"
                // Booleans are written in the same "true"/"false" form the reads above compare
                // against, so reopening the screen shows what was saved.
                hashMapOf(
                    "debit" to (if (debit.isChecked) "true" else "false"),
                    "ebt" to (if (ebt.isChecked) "true" else "false"),
                    "auth_label" to (if (authLabel.isChecked) "true" else "false"),
                    "pos_tip_select" to (if (pos_tip_select.isChecked) "true" else "false"),
                    "tip_adjust" to (if (pos_tip_adjust.isChecked) "true" else "false"),
                    "allow_readjust" to (if (tip_readjust.isChecked) "true" else "false"),
                    "fee" to (if (fee.isChecked) "true" else "false"),
                    "export_station_orders" to (if (exportStationOrders.isChecked) "true" else "false"),
                    "fee_percentage" to fee_percentage.text.toString(),
                    "fee_productid" to fee_productid.text.toString(),
                    "min_amount" to fee_min.text.toString(),
                    "tip_category_filter" to tip_category_filter.text.toString(),
                    "allow_close_batch" to (if (batch_closing.isChecked) "true" else "false"),
                    "allow_bill_split" to (if (bill_split.isChecked) "true" else "false"),
                    "allow_pull_button" to (if (pull_button.isChecked) "true" else "false"),
                    "allow_batch_report" to (if (batch_report.isChecked) "true" else "false"),
                    "auth_label" to (if (authLabel.isChecked) "true" else "false"),
                    "authorization" to defaultAuthAmount.text.toString()

                ).forEach {
                    // A HashMap's iteration order is unspecified, so nothing may rely on the order
                    // in which these params are set.
                    cc.setParam(it.key, it.value)
                }
                // Built after the name, status, code and params are assigned. For the params part,
                // a null or zero-length params string sends {"dummy":"1"} instead. Otherwise the
                // string is parsed with JSONObject, which throws JSONException when the text is
                // not valid JSON.
                val json = cc.toJSON()
                // Send a placeholder params object when the method has none
                val res = Loader.existing.service.doMultipartRequest(
                    "paymentmethod",
                    json,
                    if (cc.params == null || cc.params!!.length == 0) {
                        "params" to JSONObject(
                            mapOf<String, String>("dummy" to "1")
                        )
                    } else {
                        "params" to JSONObject(
                            cc.params!!
                        )
                    }
                )
                // Only a result of exactly "error" counts as failure. A missing result field gives
                // an empty string from optString, so that case is treated as success and the
                // screen closes.
                if (res.optString("result") == "error") {
                    // If the fragment has lost its context by now, no alert is shown. The message
                    // falls back to "No message" when the response has no error text.
                    context?.let { Utils().showAlert(
                        it,
                        "Error",
                        res.optString1("error", "No message")
                    ) }
                } else {
                    // Popping is moved to the Main dispatcher, and the safe cast makes it a no-op
                    // when the fragment is already detached.
                    GlobalScope.launch(Dispatchers.Main) {
                        (context as? MainActivity)?.popFragments()
                    }
                }
            }
        }
        // The listeners capture these widgets and the copy cc, so edits stay local to this view
        // until a save succeeds.
        return v
    }
}
