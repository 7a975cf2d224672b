package com.evvitor.mobilepos

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.evvitor.mobilepos.PosTestSupport.API_KEY
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.visibleTexts
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.service.SyncService
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The program's start in its host: the backend stand-in on this machine, then MainApplication and
 * MainActivity under Robolectric. The API key is entered on the Settings screen, the catalogue loads,
 * the app is opened again and comes up locked, and an employee's PIN opens the home screen. What the
 * screen shows is printed at each step. Run: mvn -B test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {
    @After fun reset() = PosTestSupport.resetProcess()

    private fun show(step: String, activity: MainActivity) {
        println("==== $step ====")
        println(visibleTexts(activity.window.decorView).joinToString("\n") { "  $it" })
    }

    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf()

    @Test fun start() {
        val standIn = PosTestSupport.startStandIn()
        println("Backend stand-in listening at ${standIn.url}")
        try {
            var screen = Robolectric.buildActivity(MainActivity::class.java).setup()
            var activity = screen.get()
            waitUntil("the first screen") { activity.currentFragment?.view != null }
            show("First start, no API key yet", activity)

            // Settings tab -> the API key button -> the key dialog, as a person does it.
            activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_settings
            waitUntil("the Settings screen") { activity.findViewById<View>(R.id.setup_apikey_button)?.isShown == true }
            activity.findViewById<Button>(R.id.setup_apikey_button).performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            all(dialog.window!!.decorView).filterIsInstance<EditText>().first().setText(API_KEY)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitUntil("the catalogue, employees and settings from the backend", 60000) {
                SettingRepository.getExisting().getSetting("receipt_header") != null &&
                    io { ProductRepository.getExisting().getById(1) } != null
            }
            // The host's part: Android would run the SyncService the app started; Robolectric only records it.
            val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.toList()
            started.firstOrNull { it.component?.className == SyncService::class.java.name }?.let {
                Robolectric.buildService(SyncService::class.java, it).create().startCommand(0, 1)
                waitUntil("the station's websocket") { standIn.connectedStations().isNotEmpty() }
            }
            println("Stations connected to the stand-in: ${standIn.connectedStations().size}; requests served: ${standIn.requests.size}")
            show("After entering the API key (catalogue loaded)", activity)

            // The app opened again: this station now has employees with PINs, so it comes up locked.
            screen.pause().stop().destroy()
            screen = Robolectric.buildActivity(MainActivity::class.java).setup()
            activity = screen.get()
            waitUntil("the lock screen") { activity.findViewById<View>(R.id.lock_screen).visibility == View.VISIBLE }
            show("Opened again: lock screen", activity)

            val keys = all(activity.findViewById(R.id.pin_lock_view)).filterIsInstance<Button>()
            "1234".forEach { d -> keys.first { it.text == d.toString() }.performClick() }
            waitUntil("unlocking") { activity.findViewById<View>(R.id.lock_screen).visibility != View.VISIBLE }
            println("Current location: ${LocationRepository.getExisting().currentLocation?.name}")
            show("Unlocked with Anna's PIN: home screen", activity)
        } finally {
            standIn.stop()
        }
    }
}
