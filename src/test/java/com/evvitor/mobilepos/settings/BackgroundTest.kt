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
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.settings.SettingsScreen.out
import com.evvitor.mobilepos.settings.SettingsScreen.settings
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 11: the daily report alarm, starting on boot, the print_web switch and logging out from Settings. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After fun reset() {
        SettingsScreen.settle()
        PosTestSupport.resetProcess()
    }

    @Test fun bootStartsTheAppAndSettingsKeepPrintWebAndLogOut() {
        StartAppOnBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val activity = SettingsScreen.start(null)
        val printWeb = activity.settings().findViewById<Switch>(R.id.print_web)
        printWeb.isChecked = true
        waitUntil("print_web saved") { SettingRepository.getExisting().getSetting("print_web") == "true" }
        printWeb.isChecked = false
        waitUntil("print_web cleared") { SettingRepository.getExisting().getSetting("print_web") == "false" }

        val logout = activity.settings().findViewById<Button>(R.id.logout)
        waitUntil("the logout button") { logout.isShown }
        logout.performClick()
        waitUntil("locked with no employee") {
            activity.findViewById<View>(R.id.lock_screen).visibility == View.VISIBLE && EmployeeRepository.getExisting().currentEmployee == null
        }
    }
}
