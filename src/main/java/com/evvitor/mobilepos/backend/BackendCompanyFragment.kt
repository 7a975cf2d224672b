/*
 * Builds a backend settings screen with a switch that turns online ordering on or off, plus
 * fourteen text fields for weekly opening and closing times. When the view is inflated, stored
 * settings from SettingRepository fill these controls. The switch and the save button each send a
 * request through Loader on an IO coroutine, and they write the setting locally only when the
 * response's "result" field equals "success". The hours are stored as one JSON array string under
 * "company_hours", Monday to Sunday with opening before closing, and reading and saving use the
 * same order. When a switch request fails, the switch is flipped back to its old state and an
 * alert is shown.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.SwitchCompat

import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class BackendCompanyFragment : NamedFragment() {

    override val navName = "backendcompany"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_backendcompany, null).apply {

            val disableOnlineSwitch: SwitchCompat = findViewById(R.id.disable_online)
            val mondayOpening: EditText = findViewById(R.id.monday_opening)
            val mondayClosing: EditText = findViewById(R.id.monday_closing)
            val tuesdayOpening: EditText = findViewById(R.id.tuesday_opening)
            val tuesdayClosing: EditText = findViewById(R.id.tuesday_closing)
            val wednesdayOpening: EditText = findViewById(R.id.wednesday_opening)
            val wednesdayClosing: EditText = findViewById(R.id.wednesday_closing)
            val thursdayOpening: EditText = findViewById(R.id.thursday_opening)
            val thursdayClosing: EditText = findViewById(R.id.thursday_closing)
            val fridayOpening: EditText = findViewById(R.id.friday_opening)
            val fridayClosing: EditText = findViewById(R.id.friday_closing)
            val saturdayOpening: EditText = findViewById(R.id.saturday_opening)
            val saturdayClosing: EditText = findViewById(R.id.saturday_closing)
            val sundayOpening: EditText = findViewById(R.id.sunday_opening)
            val sundayClosing: EditText = findViewById(R.id.sunday_closing)
            val saveHoursButton: Button = findViewById(R.id.save_hours)

            // A missing setting becomes an empty string, which skips the prefill, so the fields
            // keep whatever the layout gives them.
            val companyHoursStr = SettingRepository.existing.getSetting("company_hours") ?: ""
            if (companyHoursStr.isNotEmpty()) {
                // Day n (Monday being 0) uses index 2n for opening and 2n+1 for closing; for
                // example, index 9 is Friday closing. The stored array needs at least 14 entries,
                // or getString throws.
                val companyHours = JSONArray(companyHoursStr)
                mondayOpening.setText(companyHours.getString(0))
                mondayClosing.setText(companyHours.getString(1))
                tuesdayOpening.setText(companyHours.getString(2))
                tuesdayClosing.setText(companyHours.getString(3))
                wednesdayOpening.setText(companyHours.getString(4))
                wednesdayClosing.setText(companyHours.getString(5))
                thursdayOpening.setText(companyHours.getString(6))
                thursdayClosing.setText(companyHours.getString(7))
                fridayOpening.setText(companyHours.getString(8))
                fridayClosing.setText(companyHours.getString(9))
                saturdayOpening.setText(companyHours.getString(10))
                saturdayClosing.setText(companyHours.getString(11))
                sundayOpening.setText(companyHours.getString(12))
                sundayClosing.setText(companyHours.getString(13))
            }

            // A blank field is saved as "00:00". Any other text is passed through as typed, with
            // no format check.
            val getHours: (String) -> String = { hours -> if (hours.isNotEmpty()) hours else "00:00" }

            val settingRepository = SettingRepository.existing
            // Only the exact string "true" counts as disabled, so a missing setting leaves the
            // switch unchecked.
            val onlineDisabled = settingRepository.getSetting("disable_online") == "true"
            disableOnlineSwitch.isChecked = onlineDisabled
            // This flag is set while the failure path flips the switch back, so that the
            // programmatic change is not sent to the server as a new request.
            var revertingSwitch = false
            disableOnlineSwitch.setOnCheckedChangeListener { _, shouldDisable ->
                if (revertingSwitch) return@setOnCheckedChangeListener
                GlobalScope.launch(Dispatchers.IO) {
                    val action = if (shouldDisable) "disable_online" else "enable_online"
                    // The path is company/disable_online or company/enable_online, chosen from the
                    // switch's new state, and no body is sent.
                    val jsonResult = Loader.existing.doJsonRequest("company/${action}")
                    if (jsonResult.optString("result") == "success") {
                        settingRepository.setSetting("disable_online", if (shouldDisable) "true" else "false")
                    } else {
                        // The switch can only be changed on the main thread, so the revert is
                        // posted to Dispatchers.Main from the IO coroutine.
                        launch(Dispatchers.Main) {
                            revertingSwitch = true
                            // This restores the state from before the tap. For example, if the
                            // user checked the switch (shouldDisable true) and the request failed,
                            // it goes back to unchecked.
                            disableOnlineSwitch.isChecked = !shouldDisable
                            revertingSwitch = false
                        }
                        this@BackendCompanyFragment.context?.let { Utils().showAlert(it, "Error", "Failed to disable orders") }
                    }
                }
            }

            // The fields are read in the same order the prefill wrote them, so the saved array
            // loads back into the same fields on the next inflation.
            saveHoursButton.setOnClickListener {
                val newHours = JSONArray()
                newHours.put(getHours(mondayOpening.text.toString()))
                newHours.put(getHours(mondayClosing.text.toString()))
                newHours.put(getHours(tuesdayOpening.text.toString()))
                newHours.put(getHours(tuesdayClosing.text.toString()))
                newHours.put(getHours(wednesdayOpening.text.toString()))
                newHours.put(getHours(wednesdayClosing.text.toString()))
                newHours.put(getHours(thursdayOpening.text.toString()))
                newHours.put(getHours(thursdayClosing.text.toString()))
                newHours.put(getHours(fridayOpening.text.toString()))
                newHours.put(getHours(fridayClosing.text.toString()))
                newHours.put(getHours(saturdayOpening.text.toString()))
                newHours.put(getHours(saturdayClosing.text.toString()))
                newHours.put(getHours(sundayOpening.text.toString()))
                newHours.put(getHours(sundayClosing.text.toString()))

                // The request body has the form {"work_hours": [14 strings]}.
                val requestJson = JSONObject().apply { put("work_hours", newHours) }
                GlobalScope.launch(Dispatchers.IO) {
                    val jsonResult = Loader.existing.doJsonRequest("company/hours", "", requestJson)
                    if (jsonResult.optString("result") == "success") {
                        // The local copy changes only after the server confirms. On failure the
                        // old stored hours remain, while the fields keep showing the edited text
                        // until the view is rebuilt.
                        SettingRepository.existing.setSetting("company_hours", newHours.toString())
                    } else {
                        this@BackendCompanyFragment.context?.let { Utils().showAlert(it, "Error", "Failed to save hours") }
                    }
                }
            }
        }
    }
}
