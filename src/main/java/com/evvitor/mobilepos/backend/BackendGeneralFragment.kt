/*
 * Shows a back-office settings screen for receipt printing, terminal mode, tab visibility, refunds
 * and the inactivity timeout, all stored as string values in SettingRepository. On creation it
 * reads each stored value into the switches, the spinner and the text field. The receipt spinner
 * writes its choice as soon as it is selected, while every other control is written only when Save
 * is pressed. Save also builds a card-receipt footer, sends the repository's cached settings to
 * the backend, and then either shows the returned error or closes the screen.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.widget.SwitchCompat

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.network.Loader

import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BackendGeneralFragment : NamedFragment() {
    override val navName = "backendemployee"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_backendgeneral, null)
        val terminalModeNodot = view.findViewById<SwitchCompat>(R.id.terminal_mode_nodot)
        val enableAfterOrder = view.findViewById<SwitchCompat>(R.id.enable_after_order)
        val disableRegisterTab = view.findViewById<SwitchCompat>(R.id.disable_register_tab)
        val disablePosTab = view.findViewById<SwitchCompat>(R.id.disable_pos_tab)
        val allowRefunds = view.findViewById<SwitchCompat>(R.id.allow_refunds)
        val hideSoftwareKb = view.findViewById<SwitchCompat>(R.id.terminalmode_hw_only)
        val receiptPrintMode = view.findViewById<Spinner>(R.id.print_receipt_on_charge)
        val inactivityTimeout = view.findViewById<EditText>(R.id.inactivity_timeout)
        val enableTip = view.findViewById<SwitchCompat>(R.id.enable_tip_on_receipt)
        val enableSignature = view.findViewById<SwitchCompat>(R.id.enable_signature_on_receipt)
        val additionalSpacing = view.findViewById<SwitchCompat>(R.id.additional_spacing)
        val settingsCancelButton = view.findViewById<Button>(R.id.settings_cancel)
        val settingsSaveButton = view.findViewById<Button>(R.id.settings_save)
        // One repository instance serves both the initial reads on the main thread and the writes
        // done from the IO coroutines below.
        val settingsRepo = SettingRepository.getExisting()

        //Set up receipt_print_mode spinner
        val spinnerArray: MutableList<String> = ArrayList()
        // The order of these labels matters, because onItemSelected and the restore block below
        // map list positions 0 to 3 to stored values.
        spinnerArray.add("Receipt: Do not print")
        spinnerArray.add("Print 1 copy")
        spinnerArray.add("Print 2 copies")
        spinnerArray.add("2 copies only on CC payment")


        val receiptPrintAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_list_item_1, spinnerArray
        )

        receiptPrintAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        receiptPrintMode.adapter = receiptPrintAdapter
        receiptPrintMode.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?,
                position: Int, id: Long
            ) {
                // Each selection is saved at once on the IO dispatcher, so the Cancel button does
                // not undo a receipt-mode change. The spinner can also report the selection set
                // below, which writes that value back.
                GlobalScope.launch(Dispatchers.IO) {
                    when (position) {
                        0 -> settingsRepo.setSetting("receipt_on_charge", "false")
                        1 -> settingsRepo.setSetting("receipt_on_charge", "true")
                        2 -> settingsRepo.setSetting("receipt_on_charge", "2copies")
                        3 -> settingsRepo.setSetting("receipt_on_charge", "2copies_cc")
                        4 -> settingsRepo.setSetting("receipt_on_charge", "1copy_cc")
                    }
                }
            }
        }

        // This maps the stored string back to a list position. Any missing or unrecognised value
        // shows position 0, the "false" choice.
        when(settingsRepo.getSetting("receipt_on_charge")) {
            "true" -> receiptPrintMode.setSelection(1)
            "2copies" -> receiptPrintMode.setSelection(2)
            "false" -> receiptPrintMode.setSelection(0)
            "2copies_cc" -> receiptPrintMode.setSelection(3)
            "1copy_cc" -> receiptPrintMode.setSelection(3)
            null -> receiptPrintMode.setSelection(0)
            else -> receiptPrintMode.setSelection(0)
        }

        // The timeout is kept as raw text. If nothing is stored, the field keeps its layout
        // default.
        settingsRepo.getSetting("inactivity_timeout")?.let {
            inactivityTimeout.setText(it)
        }
        
        // Boolean settings are stored as the strings "true" and "false". Any other value, or no
        // value, leaves the switch unchecked.
        enableTip.isChecked = settingsRepo.getSetting("enable_tip_on_receipt") == "true"
        enableSignature.isChecked = settingsRepo.getSetting("enable_signature_on_receipt") == "true"
        additionalSpacing.isChecked = settingsRepo.getSetting("additional_spacing") == "true"

        enableAfterOrder.isChecked = settingsRepo.getSetting("allow_after_order") == "true"
        disableRegisterTab.isChecked = settingsRepo.getSetting("disable_register_tab") == "true"
        disablePosTab.isChecked = settingsRepo.getSetting("disable_pos_tab") == "true"
        hideSoftwareKb.isChecked = settingsRepo.getSetting("terminalmode_hw_only") == "true"

        allowRefunds.isChecked = settingsRepo.getSetting("allow_refunds") == "true"
        // This switch does not map to true and false. Checked means "decimals_last", and unchecked
        // is saved as "true" (see Save), so terminal mode is never stored as off from this screen.
        terminalModeNodot.isChecked =
            settingsRepo.getSetting("allow_terminal_mode") == "decimals_last"

        // Turns switch states into the same "true"/"false" strings that the reads above compare
        // against.
        val stringify: (b: Boolean) -> String = { if (it) "true" else "false" }

        // Leaves without writing the switch or timeout changes.
        settingsCancelButton.setOnClickListener {
            (context as MainActivity).popFragments()
        }

        settingsSaveButton.setOnClickListener {
            // The switch states are read on the IO thread when the click happens, then written to
            // the repository one key at a time.
            GlobalScope.launch(Dispatchers.IO) {
                settingsRepo.setSetting(
                    "allow_after_order",
                    stringify(enableAfterOrder.isChecked)
                )
                settingsRepo.setSetting(
                    "disable_register_tab",
                    stringify(disableRegisterTab.isChecked)
                )
                settingsRepo.setSetting("disable_pos_tab", stringify(disablePosTab.isChecked))
                settingsRepo.setSetting("allow_refunds", stringify(allowRefunds.isChecked))
                settingsRepo.setSetting("additional_spacing", stringify(additionalSpacing.isChecked))
                settingsRepo.setSetting("enable_tip_on_receipt", stringify(enableTip.isChecked))
                settingsRepo.setSetting("enable_signature_on_receipt", stringify(enableSignature.isChecked))
                settingsRepo.setSetting(
                    "allow_terminal_mode",
                    if (terminalModeNodot.isChecked) "decimals_last" else "true"
                )
                settingsRepo.setSetting(
                    "terminalmode_hw_only",
                    stringify(hideSoftwareKb.isChecked)
                )
                // The text is saved exactly as typed, with no number check. An empty field stores
                // an empty string.
                settingsRepo.setSetting("inactivity_timeout", inactivityTimeout.text.toString())
                // The footer is built from the tip and signature switches. With both on, the tip
                // and total lines come first, then the signature line. With both off, the footer
                // is an empty string.
                var footerString = ""
                if (enableTip.isChecked) {
                    footerString += "Please leave a tip!\n*\n\nTip: ______\n*\n\n\nTotal: ______\n"
                }
                if (enableSignature.isChecked) {
                    footerString += "*\n \n \nSignature: ______\n"
                }
                settingsRepo.setSetting("global_cc_footer", footerString)
                // The whole repository cache, not only the keys set here, is sent to the "setting"
                // endpoint as one JSON object.
                val settingsResult =
                    Loader.getExisting().service.doMultipartRequest("setting", JSONObject(settingsRepo.getCache()))
                // Only an explicit "error" result counts as failure. The screen then stays open
                // and shows the server's message, or "No message" if there is none.
                if (settingsResult.optString("result") == "error") {
                    val utils = Utils()
                    context?.let { utils.showAlert(it,  "Error", settingsResult.optString1("error", "No message")) }
                } else {
                    // Popping fragments touches the UI, so it is posted to the main dispatcher.
                    // The safe cast skips the pop if the fragment is no longer attached to a
                    // MainActivity.
                    GlobalScope.launch(Dispatchers.Main) {
                        (context as? MainActivity)?.popFragments()
                    }
                }
            }
        }

        return view
    }
}
