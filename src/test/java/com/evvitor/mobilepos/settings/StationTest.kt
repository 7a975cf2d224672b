/*
 * Starts with location_pin set to 777 and a second location, Harbour, added to the repository.
 * Picking Harbour in the locations spinner asks for a PIN: a wrong one keeps location 1 current
 * and moves the spinner back to Main Street, and 777 makes Harbour current. The employees spinner
 * is then checked the same way with Bob's PIN.
 */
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
    @After fun reset() = SettingsScreen.finish()

    /**
     * Waits until an item's text contains name or a Device carries it, then selects the first item
     * whose device name or text equals name exactly.
     */
    private fun Spinner.pick(name: String) {
        waitUntil("$name in the list") { (0 until adapter.count).any { adapter.getItem(it).toString().contains(name) || (adapter.getItem(it) as? Device)?.device_name == name } }
        setSelection((0 until adapter.count).first { (adapter.getItem(it) as? Device)?.device_name == name || adapter.getItem(it).toString() == name })
    }

    private fun spinner(activity: MainActivity, id: Int) = activity.settings().findViewById<Spinner>(id)

    @Test fun locationAndEmployeeChangesNeedTheirPins() {
        val activity = SettingsScreen.start(mapOf("location_pin" to "777"))
        io { LocationRepository.getExisting().upsert(JSONObject().put("id", 2).put("name", "Harbour")) }
        val locations = spinner(activity, R.id.locations_spinner)
        locations.pick("Harbour")
        // Choosing another location raises a PIN dialog before anything changes.
        waitForDialog("Ok")
        type("000", R.id.pin)
        press("Ok")
        waitForDialog("The pin you entered is incorrect")
        assertEquals(1, LocationRepository.getExisting().currentLocation!!.id)
        // A refused PIN also moves the spinner back to the current location.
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
        // The refused PIN leaves employee 1 current; only 5678 switches to Bob, employee 2.
        assertEquals(1, EmployeeRepository.getExisting().currentEmployee!!.id)
        employees.pick("Bob")
        type("5678", R.id.pin)
        press("Ok")
        // The header is set on the main thread after the employee becomes current
        waitUntil("Bob current and in the header") { EmployeeRepository.getExisting().currentEmployee?.id == 2 &&
            activity.findViewById<android.widget.TextView>(R.id.employee_name).text.toString().removeSuffix("...") == "Bob" }
    }
}
