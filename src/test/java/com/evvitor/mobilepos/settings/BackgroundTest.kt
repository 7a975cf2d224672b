/*
 * Robolectric tests of background behaviour started from Settings: the two daily alarms and what
 * they do when fired, the boot receiver, and the print_web and logout controls. Robolectric never
 * fires alarms, so the first test finds the scheduled intents through the AlarmManager shadow and
 * hands them to DailyAlarm directly. Printer and terminal output is read with SettingsScreen.out.
 */
package com.evvitor.mobilepos.settings

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Switch
import com.evvitor.mobilepos.DailyAlarm
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.StartAppOnBootReceiver
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.settings.SettingsScreen.out
import com.evvitor.mobilepos.settings.SettingsScreen.settings
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.SyncService
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 11: the daily report alarm, starting on boot, the print_web switch and logging out from Settings. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After fun reset() = SettingsScreen.finish()

    @Test fun theDailyAlarmsAreSetAtStartPrintTheReportAndCloseTheBatchWhenTheyFire() {
        val standIn = PosTestSupport.startStandIn()
        try {
            // The location sets a daily report time, so a printout alarm is expected.
            standIn.put("locations", JSONObject(PosTestSupport.location.toString()).put("daily_report_time", "07:30"))
            // autoprint_daily with a printer, plus a PAX terminal with pos_batching and a batch
            // time. Together these should schedule both alarms.
            SettingsScreen.start(mapOf("autoprint_daily" to "true"), devices = listOf(
                Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1"),
                Device(device_type = "pax_terminal", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1",
                    additional = JSONObject().put("pos_batching", "true").put("batch_time", "23:15").toString())))
            val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            // Finds the intent of the first scheduled alarm with the given action, or null.
            fun fired(action: String) = alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent }.firstOrNull { it.action == action }
            waitUntil("both daily alarms") { fired("mobilepos.daily_printout") != null && fired("mobilepos.daily_batch") != null }
            // the alarm's intent goes to the receiver the manifest names
            val printout = fired("mobilepos.daily_printout")!!
            assertEquals(DailyAlarm::class.java.name, printout.component!!.className)
            // One order totalling 42.0 for location 1, so the report should show "Total: $42.00".
            standIn.put("orders", JSONObject().put("id", 1).put("data", JSONObject().put("location_id", 1).put("total", 42.0)))
            // Calls the receiver directly with the alarm's own intent.
            DailyAlarm().onReceive(app, printout)
            waitUntil("the daily report printed", 60000) { out("epson").let { it.contains("Total daily sales") && it.contains("Total: $42.00") } }
            // the sync service (which MainActivity starts and Robolectric does not run) holds the terminal's actor
            PaxServiceActor.getInstance(Robolectric.buildService(SyncService::class.java).get())
            DailyAlarm().onReceive(app, fired("mobilepos.daily_batch")!!)
            waitUntil("the batch closed on the terminal", 60000) { out("pax").contains("batch BATCHCLOSE") }
        } finally {
            standIn.stop()
        }
    }

    @Test fun bootStartsTheAppAndSettingsKeepPrintWebAndLogOut() {
        StartAppOnBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // The boot receiver must start MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val activity = SettingsScreen.start()
        val printWeb = activity.settings().findViewById<Switch>(R.id.print_web)
        // Each toggle of the switch must be saved as "true" or "false".
        printWeb.isChecked = true
        waitUntil("print_web saved") { SettingRepository.getExisting().getSetting("print_web") == "true" }
        printWeb.isChecked = false
        waitUntil("print_web cleared") { SettingRepository.getExisting().getSetting("print_web") == "false" }

        val logout = activity.settings().findViewById<Button>(R.id.logout)
        waitUntil("the logout button") { logout.isShown }
        logout.performClick()
        // Logging out must both show the lock screen and clear the current employee.
        waitUntil("locked with no employee") {
            activity.findViewById<View>(R.id.lock_screen).visibility == View.VISIBLE && EmployeeRepository.getExisting().currentEmployee == null
        }
    }
}
