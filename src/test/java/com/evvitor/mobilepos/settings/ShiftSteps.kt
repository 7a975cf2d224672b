package com.evvitor.mobilepos.settings

import android.widget.Button
import android.widget.TextView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.settings.SettingsScreen.dialog
import com.evvitor.mobilepos.settings.SettingsScreen.press
import com.evvitor.mobilepos.settings.SettingsScreen.settings
import com.evvitor.mobilepos.settings.SettingsScreen.type

/** A shift opened or closed with the Settings tab's shift button, as ShiftTest drives its dialog. */
object ShiftSteps {
    private fun label(activity: MainActivity) = activity.settings().findViewById<TextView>(R.id.current_shift_id).text.toString()

    private fun shiftDialog(activity: MainActivity, field: Int, amount: String) {
        activity.settings().findViewById<Button>(R.id.shift_button).performClick()
        waitUntil("the shift dialog") { dialog().isShowing && dialog().findViewById<TextView>(field) != null }
        type(amount, field)
        press("Ok")
    }

    fun open(activity: MainActivity, amount: String = "100") {
        waitUntil("no open shift") { label(activity) == "Shift is not opened." }
        shiftDialog(activity, R.id.drawer_amount, amount)
        waitUntil("the shift open") { label(activity).startsWith("Shift ID: ") }
    }

    fun close(activity: MainActivity, amount: String = "100") {
        shiftDialog(activity, R.id.closing_drawer_amount, amount)
        waitUntil("the shift closed") { label(activity) == "Shift is not opened." }
    }
}
