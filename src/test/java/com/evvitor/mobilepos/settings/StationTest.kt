package com.evvitor.mobilepos.settings

import android.view.View
import android.widget.Button
import android.widget.Spinner
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.settings.SettingsScreen.press
import com.evvitor.mobilepos.settings.SettingsScreen.settings
import com.evvitor.mobilepos.settings.SettingsScreen.type
import com.evvitor.mobilepos.settings.SettingsScreen.waitForDialog
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Issue 11: the station's devices behind the master PIN, the location and employee pickers behind their PINs. */
@RunWith(RobolectricTestRunner::class)
class StationTest {
    @After fun reset() {
        SettingsScreen.settle()
        PosTestSupport.resetProcess()
    }

    private fun Spinner.pick(name: String) {
        waitUntil("$name in the list") { (0 until adapter.count).any { adapter.getItem(it).toString().contains(name) || (adapter.getItem(it) as? Device)?.device_name == name } }
        setSelection((0 until adapter.count).first { (adapter.getItem(it) as? Device)?.device_name == name || adapter.getItem(it).toString() == name })
    }

    private fun spinner(activity: MainActivity, id: Int) = activity.settings().findViewById<Spinner>(id)

    @Test fun devicesAreAssignedBehindTheMasterPinAndKept() {
        fun d(type: String, name: String, model: String = "") = Device(device_type = type, device_name = name, device_model = model, int_addr = "USB:1")
        val devices = listOf(d("pax_terminal", "Counter terminal", "A920"), d("printer", "Receipt"), d("printer", "Kitchen"),
            d("kds", "Line KDS"), d("cashdrawer", "Drawer"), d("frontscreen", "Display"), d("scale", "Deli scale"))
        var activity = SettingsScreen.start(null, mapOf("master_pin" to "4321"), devices = devices)
        val section = activity.settings().findViewById<View>(R.id.manage_devices_section)
        activity.settings().findViewById<Button>(R.id.manage_devices).performClick()
        type("1111", R.id.pin)
        press("Ok")
        waitForDialog("The pin you entered is incorrect")
        SettingsScreen.dialog().dismiss()
        assertEquals(View.GONE, section.visibility)
        activity.settings().findViewById<Button>(R.id.manage_devices).performClick()
        type("4321", R.id.pin)
        press("Ok")
        waitUntil("the devices section") { section.visibility == View.VISIBLE }

        val picks = linkedMapOf(
            R.id.paymentterminal_spinner to "Counter terminal", R.id.printer_spinner to "Receipt", R.id.printer2_spinner to "Kitchen",
            R.id.printer3_spinner to "Kitchen", R.id.printer4_spinner to "Receipt", R.id.printer5_spinner to "Kitchen",
            R.id.printer6_spinner to "Receipt", R.id.printer7_spinner to "Line KDS", R.id.labels_spinner to "Kitchen",
            R.id.drawer_spinner to "Drawer", R.id.ffs_spinner to "Display", R.id.kds_spinner to "Line KDS", R.id.kds2_spinner to "Line KDS",
            R.id.kds3_spinner to "Line KDS", R.id.kds4_spinner to "Line KDS", R.id.scale_spinner to "Deli scale")
        for ((id, name) in picks) spinner(activity, id).pick(name)
        val repo = DeviceRepository.getExisting()
        val roles = listOf({ repo.currentPaymentDevice }, { repo.currentPrintDevice }, { repo.currentPrintDevice2 }, { repo.currentPrintDevice3 },
            { repo.currentPrintDevice4 }, { repo.currentPrintDevice5 }, { repo.currentPrintDevice6 }, { repo.currentPrintDevice7 },
            { repo.currentLabelDevice }, { repo.currentDrawerDevice }, { repo.currentFfsDevice }, { repo.currentKdsDevice },
            { repo.currentKds2Device }, { repo.currentKds3Device }, { repo.currentKds4Device }, { repo.currentScaleDevice })
        runCatching { waitUntil("every role stored") { roles.map { it()?.device_name } == picks.values.toList() } }
            .onFailure { throw AssertionError("roles " + roles.map { it()?.device_name }) }

        // the app opened again shows the same choices
        activity = SettingsScreen.openSettings(Robolectric.buildActivity(MainActivity::class.java).setup().get().also { a ->
            val keys = SettingsScreen.all(a.findViewById(R.id.pin_lock_view)).filterIsInstance<Button>()
            "1234".forEach { c -> keys.first { it.text == c.toString() }.performClick() }
        })
        waitUntil("the kept choices on screen") {
            picks.all { (id, name) -> (spinner(activity, id).selectedItem as? Device)?.device_name == name }
        }
    }

    @Test fun locationAndEmployeeChangesNeedTheirPins() {
        val activity = SettingsScreen.start(null, mapOf("location_pin" to "777"))
        io { LocationRepository.getExisting().upsert(JSONObject().put("id", 2).put("name", "Harbour")) }
        val locations = spinner(activity, R.id.locations_spinner)
        locations.pick("Harbour")
        waitForDialog("Ok")
        type("000", R.id.pin)
        press("Ok")
        waitForDialog("The pin you entered is incorrect")
        assertEquals(1, LocationRepository.getExisting().currentLocation!!.id)
        waitUntil("the spinner back on the current location") { locations.selectedItem.toString() == "Main Street" }
        locations.pick("Harbour")
        type("777", R.id.pin)
        press("Ok")
        waitUntil("Harbour current") { LocationRepository.getExisting().currentLocation?.id == 2 }

        val employees = spinner(activity, R.id.employees_spinner)
        employees.pick("Bob")
        type("0000", R.id.pin)
        press("Ok")
        waitForDialog("The pin you entered is incorrect")
        assertEquals(1, EmployeeRepository.getExisting().currentEmployee!!.id)
        employees.pick("Bob")
        type("5678", R.id.pin)
        press("Ok")
        waitUntil("Bob current") { EmployeeRepository.getExisting().currentEmployee?.id == 2 }
        assertEquals("Bob", activity.findViewById<android.widget.TextView>(R.id.employee_name).text.toString().removeSuffix("..."))
    }
}
