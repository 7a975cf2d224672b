/*
 * Seeds seven devices on location 1 and checks that a wrong PIN leaves the devices section hidden
 * while the master PIN shows it. It then chooses a device in each of sixteen role spinners in
 * turn, waiting after each choice until the matching DeviceRepository getter names that device,
 * and checks all roles together. A second MainActivity is then built and unlocked by clicking the
 * keypad digits of 1234, and each spinner on its Settings tab must show the kept device.
 */
package com.evvitor.mobilepos.settings

import android.view.View
import android.widget.Button
import android.widget.Spinner
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.settings.SettingsScreen.press
import com.evvitor.mobilepos.settings.SettingsScreen.settings
import com.evvitor.mobilepos.settings.SettingsScreen.type
import com.evvitor.mobilepos.settings.SettingsScreen.waitForDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Issue 11: the station's devices assigned behind the master PIN, each choice kept for the next start. */
@RunWith(RobolectricTestRunner::class)
class DeviceAssignTest {
    @After fun reset() = SettingsScreen.finish()

    /**
     * Looked up on each call from the activity passed in, so the checks after the second start
     * read the new screen.
     */
    private fun spinner(activity: MainActivity, id: Int) = activity.settings().findViewById<Spinner>(id)

    @Test fun devicesAreAssignedBehindTheMasterPinAndKept() {
        fun d(type: String, name: String, model: String = "") = Device(device_type = type, device_name = name, device_model = model, int_addr = "USB:1")
        val devices = listOf(d("pax_terminal", "Counter terminal", "A920"), d("printer", "Receipt"), d("printer", "Kitchen"),
            d("kds", "Line KDS"), d("cashdrawer", "Drawer"), d("frontscreen", "Display"), d("scale", "Deli scale"))
        // The devices go in through extra rather than the devices parameter, so start assigns no
        // default roles and never opens the section; location_id is set here because only the
        // devices parameter sets it.
        var activity = SettingsScreen.start { devices.forEach { it.location_id = 1; DeviceRepository.getExisting().insert(it) } }
        val section = activity.settings().findViewById<View>(R.id.manage_devices_section)
        activity.settings().findViewById<Button>(R.id.manage_devices).performClick()
        type("1111", R.id.pin)
        press("Ok")
        waitForDialog("The pin you entered is incorrect")
        SettingsScreen.dialog().dismiss()
        // The section is still GONE after the refused PIN, so the wrong PIN revealed nothing.
        assertEquals(View.GONE, section.visibility)
        activity.settings().findViewById<Button>(R.id.manage_devices).performClick()
        type(PosTestSupport.MASTER_PIN, R.id.pin)
        press("Ok")
        waitUntil("the devices section") { section.visibility == View.VISIBLE }

        // Insertion order matters: entry i pairs with roles[i], and the values are compared in
        // order with the roles below. One device may hold several roles, for example Kitchen for
        // printers 2, 3 and 5 and for labels.
        val picks = linkedMapOf(
            R.id.paymentterminal_spinner to "Counter terminal", R.id.printer_spinner to "Receipt", R.id.printer2_spinner to "Kitchen",
            R.id.printer3_spinner to "Kitchen", R.id.printer4_spinner to "Receipt", R.id.printer5_spinner to "Kitchen",
            R.id.printer6_spinner to "Receipt", R.id.printer7_spinner to "Line KDS", R.id.labels_spinner to "Kitchen",
            R.id.drawer_spinner to "Drawer", R.id.ffs_spinner to "Display", R.id.kds_spinner to "Line KDS", R.id.kds2_spinner to "Line KDS",
            R.id.kds3_spinner to "Line KDS", R.id.kds4_spinner to "Line KDS", R.id.scale_spinner to "Deli scale")
        val repo = DeviceRepository.getExisting()
        // These are lambdas, so each call reads the repository anew instead of keeping a value
        // taken once.
        val roles = listOf({ repo.currentPaymentDevice }, { repo.currentPrintDevice }, { repo.currentPrintDevice2 }, { repo.currentPrintDevice3 },
            { repo.currentPrintDevice4 }, { repo.currentPrintDevice5 }, { repo.currentPrintDevice6 }, { repo.currentPrintDevice7 },
            { repo.currentLabelDevice }, { repo.currentDrawerDevice }, { repo.currentFfsDevice }, { repo.currentKdsDevice },
            { repo.currentKds2Device }, { repo.currentKds3Device }, { repo.currentKds4Device }, { repo.currentScaleDevice })
        // one choice at a time, as a person makes them: each kept before the next
        picks.entries.forEachIndexed { i, (id, name) ->
            val s = spinner(activity, id)
            // Items are cast to Device, so every entry in these adapters must be a Device.
            waitUntil("$name in the list") { (0 until s.adapter.count).any { (s.adapter.getItem(it) as Device).device_name == name } }
            s.setSelection((0 until s.adapter.count).first { (s.adapter.getItem(it) as Device).device_name == name })
            // On timeout the error lists all sixteen current names, which shows which roles were
            // lost or never set.
            runCatching { waitUntil("$name kept") { roles[i]()?.device_name == name } }
                .onFailure { throw AssertionError("role $i: " + roles.map { it()?.device_name }) }
        }
        // Checked again as a whole, so a later choice that replaced an earlier role fails here.
        runCatching { waitUntil("every role stored") { roles.map { it()?.device_name } == picks.values.toList() } }
            .onFailure { throw AssertionError("roles " + roles.map { it()?.device_name }) }

        // the app opened again shows the same choices
        activity = SettingsScreen.openSettings(Robolectric.buildActivity(MainActivity::class.java).setup().get().also { a ->
            val keys = SettingsScreen.all(a.findViewById(R.id.pin_lock_view)).filterIsInstance<Button>()
            "1234".forEach { c -> keys.first { it.text == c.toString() }.performClick() }
        })
        // The safe cast makes a spinner with no selection read null and fail the match instead of
        // throwing.
        runCatching { waitUntil("the kept choices on screen") {
            picks.all { (id, name) -> (spinner(activity, id).selectedItem as? Device)?.device_name == name }
        } }.onFailure { throw AssertionError("shown " + picks.keys.map { (spinner(activity, it).selectedItem as? Device)?.device_name }) }
    }
}
