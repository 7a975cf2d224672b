/*
 * Drives MainActivity's lock screen, PIN and badge login, logout and bottom tabs on a seeded
 * station. seed runs seedDatabase, which configures the station through Settings and closes that
 * first activity; launch then builds a fresh one. The fresh activity comes up locked because the
 * shop now has employees with PINs. PIN keys are the buttons inside the PinLockView, found by
 * their text. Badges arrive through DeviceManager's barcodeScan. Locked means the lock_screen view
 * is visible, and the logged-in employee is read from EmployeeRepository after each step.
 */
package com.evvitor.mobilepos

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.andrognito.pinlockview.PinLockView
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.visibleTexts
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.backend.MobilebackendFragment
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Issue 5: MainActivity as the program joins it: lock screen, PIN, logout, badge, the bottom tabs. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Set only by launch; a test that changes settings does so before calling launch.
     */
    private lateinit var activity: MainActivity

    @Before fun seed() = PosTestSupport.seedDatabase()

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After fun reset() = PosTestSupport.resetProcess()

    /**
     * These getters look the view and the employee up anew on every read, so waits always see the
     * current state.
     */
    private val lockScreen get() = activity.findViewById<View>(R.id.lock_screen)
    private val locked get() = lockScreen.visibility == View.VISIBLE
    private val current get() = EmployeeRepository.getExisting().currentEmployee

    /** A person's pause between taps: the login's own background updates land first. */
    private fun pause() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    /**
     * Collects every Button under the PinLockView, then clicks, for each digit, the first key
     * whose text is that digit; a digit with no key throws NoSuchElementException.
     */
    private fun enterPin(pin: String) {
        val keys = ArrayList<Button>()
        fun collect(v: View) {
            if (v is Button) keys.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(activity.findViewById<PinLockView>(R.id.pin_lock_view))
        pin.forEach { d -> keys.first { it.text == d.toString() }.performClick() }
    }

    /**
     * 9999 is nobody's PIN, so the station stays locked with no employee; 1234 belongs to employee
     * 1. The name label then shows a shortened name ending in three dots.
     */
    @Test fun comesUpLockedAndOnlyAnEmployeesPinUnlocks() {
        launch()
        waitUntil("the lock screen") { locked }
        enterPin("9999")
        waitUntil("the wrong-PIN message") { activity.findViewById<TextView>(R.id.pin_text).text == "Wrong pin" }
        assertTrue(locked)
        assertNull(current)
        enterPin("1234")
        waitUntil("unlocking") { !locked }
        assertEquals(1, current!!.id)
        assertEquals("Anna...", activity.findViewById<TextView>(R.id.employee_name).text.toString())
    }

    /**
     * The database query shows the selected flag is cleared in the employees table, not only that
     * the in-memory current employee is null.
     */
    @Test fun loggingOutLocksAndClearsTheEmployee() {
        launch()
        waitUntil("the lock screen") { locked }
        enterPin("5678")
        waitUntil("unlocking") { !locked }
        pause()
        activity.findViewById<View>(R.id.employee_logout).performClick()
        waitUntil("locking on logout") { locked && current == null }
        // The count runs on io because Room refuses queries on the main thread; 0 means no row
        // keeps selected = 1.
        val db = PosDatabase.getExisting().openHelper.readableDatabase
        assertEquals(0, io { db.query("SELECT COUNT(*) FROM employees WHERE selected = 1").use { it.moveToFirst(); it.getInt(0) } })
    }

    /**
     * EMPQR-2-9999 pairs employee 2 with a wrong PIN and draws the alert; EMPQR-2-5678 has the
     * right PIN and logs employee 2 in. Scanning the same badge while that employee is logged in
     * logs out.
     */
    @Test fun badgeQrLogsInAndTheSameBadgeLogsOut() {
        launch()
        waitUntil("the lock screen") { locked }
        DeviceManager.getInstance().barcodeScan("EMPQR-2-9999", activity)
        waitUntil("the wrong-badge alert") {
            ShadowDialog.getLatestDialog()?.window?.decorView?.let { visibleTexts(it) }.orEmpty()
                .any { it.contains("Wrong QR code") }
        }
        assertTrue(locked)
        DeviceManager.getInstance().barcodeScan("EMPQR-2-5678", activity)
        waitUntil("badge login") { !locked && current?.id == 2 }
        assertEquals("Bob", activity.findViewById<TextView>(R.id.employee_name).text.toString())
        pause()
        DeviceManager.getInstance().barcodeScan("EMPQR-2-5678", activity)
        waitUntil("badge logout") { locked && current == null }
    }

    /**
     * The backend tab set to native and terminal mode set on make those two tabs visible; they are
     * written before launch.
     */
    @Test fun eachBottomTabOpensItsRootScreen() {
        io {
            SettingRepository.getExisting().setSetting("allow_backend_tab", "native")
            SettingRepository.getExisting().setSetting("allow_terminal_mode", "true")
        }
        launch()
        val nav = activity.findViewById<BottomNavigationView>(R.id.navigation)
        // A linked map keeps the order of the tabs, so home is opened last, after a different tab
        // is showing.
        val roots = linkedMapOf(
            R.id.navigation_orders to OrdersFragment::class.java,
            R.id.navigation_settings to SettingsFragment::class.java,
            R.id.navigation_backend to MobilebackendFragment::class.java,
            R.id.navigation_terminal_mode to TerminalMode::class.java,
            R.id.navigation_home to RoomFragment::class.java
        )
        // Each tab must be visible before it is selected; the wait needs the right fragment in
        // main_container and its view created.
        for ((item, root) in roots) {
            assertTrue(nav.menu.findItem(item).isVisible)
            nav.selectedItemId = item
            waitUntil("${root.simpleName} on screen") {
                val shown = activity.supportFragmentManager.findFragmentById(R.id.main_container)
                root.isInstance(shown) && shown!!.view != null
            }
        }
    }
}
