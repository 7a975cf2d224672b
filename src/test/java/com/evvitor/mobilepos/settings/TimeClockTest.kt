package com.evvitor.mobilepos.settings

import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.TimesheetsFragment
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.settings.SettingsScreen.dialog
import com.evvitor.mobilepos.settings.SettingsScreen.out
import com.evvitor.mobilepos.settings.SettingsScreen.press
import com.evvitor.mobilepos.settings.SettingsScreen.settings
import com.evvitor.mobilepos.settings.SettingsScreen.type
import com.evvitor.mobilepos.settings.SettingsScreen.waitForDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** Issue 11: clocking in and out on the Settings tab, the time sheets and their list. */
@RunWith(RobolectricTestRunner::class)
class TimeClockTest {
    @After fun reset() = SettingsScreen.finish()

    @Test fun clockInWithAPayCategoryAndOutWithCashTipsOnceNoTabIsOpen() {
        // Started inside the test and stopped in its finally block, because finish is called here
        // without it.
        val standIn = PosTestSupport.startStandIn()
        try {
            val activity = SettingsScreen.start(mapOf("allow_time_management" to "true", "clockin_pay_categories" to "Regular,Overtime",
                "track_cash_tips" to "true", "check_open_tabs" to "true"),
                devices = listOf(Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")))
            val clock = activity.settings().findViewById<Button>(R.id.clock_in)
            waitUntil("the clock-in button") { clock.isShown && clock.text == "Clock in" }

            clock.performClick()
            waitForDialog("Logged in as Anna Smith.")
            press("Yes, clock me in")
            // Pressing without choosing leaves the spinner at position 0, which counts as no pay
            // category.
            waitForDialog("Pay category must be selected")
            clock.performClick()
            waitForDialog("Logged in as Anna Smith.")
            // With Regular,Overtime configured, position 1 is Regular, as the sheet on the server
            // then shows.
            dialog().findViewById<Spinner>(R.id.paycategories_spinner).setSelection(1)
            press("Yes, clock me in")
            waitUntil("clocked in") { clock.text == "Clock out" }
            // Falls back to employee 1's first stored sheet when no current sheet is held.
            val sheet = ShiftRepository.getExisting().currentSheet ?: io { ShiftRepository.getExisting().getEmployeeSheets(1).first() }
            waitUntil("the sheet on the server") { standIn.get("shifts", sheet.id)?.optString("pay_category") == "Regular" }
            waitUntil("the time sheet printed") { out("epson").contains("Open") }

            // an open tab of hers refuses the clock-out
            io { OrderRepository.getExisting().addProductWithModifiers(1, 1.0) }
            assertTrue(io { OrderRepository.getExisting().getEmployeeOrders(1) }.isNotEmpty())
            clock.performClick()
            waitForDialog("open tabs. Can't clock out until all open orders are closed.")
            // After every order is marked sync 1, the next click reaches the tips dialog, so these
            // orders no longer count as open tabs.
            io { PosDatabase.getExisting().openHelper.writableDatabase.execSQL("UPDATE orders SET sync = 1") }

            clock.performClick()
            waitForDialog("Enter cash tips")
            type("12.5", R.id.cash_tips)
            press("Yes, and clock me out")
            waitUntil("clocked out") { clock.text == "Clock in" }
            waitUntil("the closed sheet on the server") {
                // The 12.5 in cash tips is stored as the sheet's drawer_amount.
                standIn.get("shifts", sheet.id)?.let { it.optString("end_time").isNotEmpty() && it.optDouble("drawer_amount") == 12.5 } == true
            }
            // The clock-in and clock-out both happen within the test, so the printed total is zero
            // hours and zero minutes.
            waitUntil("the closed time sheet printed") { out("epson").contains("Total time: 0 hours, 0 minutes") }
        } finally {
            standIn.stop()
        }
    }

    @Test fun lastSheetsShowWorkedTimeAndShowMoreListsThem() {
        val activity = SettingsScreen.start(mapOf("allow_time_management" to "true"))
        io {
            val repo = ShiftRepository.getExisting()
            val sheet = repo.createNew()
            sheet.event = "employee_shift"
            sheet.employee_id = 1
            // 2 h 30 min 40 s worked: the seconds are dropped
            sheet.start_time = Date(1_700_000_000_000)
            // 9040 s is 7200 + 1800 + 40, so the summary shows 02:30.
            sheet.end_time = Date(1_700_000_000_000 + 9040_000)
            repo.insert(sheet)
        }
        val last = activity.settings().findViewById<TextView>(R.id.last_sheets)
        // On timeout the error shows the label, employee 1's stored sheets and whether the
        // time-management section is visible.
        runCatching { waitUntil("the last sheets") { last.text.contains("Total: ") } }.onFailure {
            throw AssertionError(last.text.toString() + " | " + io { ShiftRepository.getExisting().getEmployeeSheets(1).map { s -> s.toJSON() } } + " | " + activity.settings().findViewById<View>(R.id.time_management).isShown)
        }
        assertTrue(last.text.toString(), last.text.startsWith("Last 5 time sheets:\n#") && last.text.endsWith("Total: 02:30"))

        activity.settings().findViewById<Button>(R.id.show_all_sheets).performClick()
        waitUntil("the time sheet list") { (activity.currentFragment as? TimesheetsFragment)?.view != null }
        val list = activity.currentFragment!!.view!!.findViewById<RecyclerView>(R.id.timesheets_view)
        // Two items: the list's header and the one inserted sheet.
        waitUntil("its header and row") { list.adapter!!.itemCount == 2 }
        activity.currentFragment!!.view!!.findViewById<Button>(R.id.back).performClick()
        waitUntil("back on Settings") { activity.currentFragment is com.evvitor.mobilepos.SettingsFragment }
        // Leaving the list does not change the current employee.
        assertEquals(1, EmployeeRepository.getExisting().currentEmployee!!.id)
    }
}
