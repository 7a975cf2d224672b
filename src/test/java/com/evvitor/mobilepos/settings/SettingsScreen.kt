package com.evvitor.mobilepos.settings

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.visibleTexts
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.SettingsFragment
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendStandIn
import java.io.File

/** The settings tests' path: the shop stored, the program started and unlocked, then the Settings tab. */
object SettingsScreen {
    fun out(device: String) = File(RuntimeEnvironment.getApplication().filesDir, "device-output/$device.txt")
        .let { if (it.exists()) it.readText() else "" }

    fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        ?.let { visibleTexts(it) }.orEmpty()
    fun waitForDialog(text: String) = waitUntil("a dialog saying \"$text\"") { dialogTexts().any { it.contains(text) } }

    /** Presses the button reading text on the latest dialog. */
    fun press(text: String, d: Dialog = dialog()) =
        all(d.window!!.decorView).filterIsInstance<Button>().first { it.text.toString().equals(text, true) && it.isShown }.performClick()

    fun type(text: String, id: Int, d: Dialog = dialog()) = d.window!!.decorView.findViewById<EditText>(id).setText(text)

    /** The station set up with its key, a cash method with the given params, the settings and devices on location 1 stored; then the app unlocked on Settings, its printer, drawer and terminal assigned there. */
    fun start(settings: Map<String, String> = mapOf(), cash: Map<String, String> = mapOf(),
              devices: List<Device> = listOf(), cc: Map<String, String>? = null, permissions: String = "", extra: () -> Unit = {}): MainActivity {
        PosTestSupport.seedDatabase()
        io {
            PosDatabase.getExisting().openHelper.writableDatabase.execSQL("UPDATE employees SET cart_permission = ? WHERE id = 1", arrayOf(permissions))
            PaymentMethodRepository.getExisting().upsert(JSONObject(PosTestSupport.cash.toString()).put("params", JSONObject(cash)))
            cc?.let { PaymentMethodRepository.getExisting().upsert(JSONObject().put("id", 2).put("code", "cc").put("name", "Card")
                .put("status", true).put("params", JSONObject(it))) }
            settings.forEach { (k, v) -> SettingRepository.getExisting().setSetting(k, v) }
            extra()
            devices.forEach { d ->
                d.location_id = 1
                d.id = DeviceRepository.getExisting().insert(d).toInt()
            }
        }
        waitUntil("the payment methods") { cash.all { (k, v) -> PaymentMethodRepository.getExisting().getMethodFromCache("cash")?.getParam(k) == v } &&
            (cc == null || PaymentMethodRepository.getExisting().getMethodFromCache("cc") != null) }
        return unlock().also { assignDevices(it, defaultRoles(devices)) }
    }

    /** The app started, unlocked with Anna's PIN, on the Settings tab. */
    fun unlock(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("the lock screen") { activity.findViewById<View>(R.id.lock_screen).visibility == View.VISIBLE }
        val keys = all(activity.findViewById(R.id.pin_lock_view)).filterIsInstance<Button>()
        "1234".forEach { d -> keys.first { it.text == d.toString() }.performClick() }
        waitUntil("unlocking") { EmployeeRepository.getExisting().currentEmployee != null }
        return openSettings(activity)
    }

    private fun shiftLabel(activity: MainActivity) = activity.settings().findViewById<TextView>(R.id.current_shift_id).text.toString()

    /** On Settings, the shift button; waits for the shift dialog holding field. */
    fun shiftDialog(activity: MainActivity, field: Int) {
        activity.settings().findViewById<Button>(R.id.shift_button).performClick()
        waitUntil("the shift dialog") { dialog().isShowing && dialog().findViewById<TextView>(field) != null }
    }

    /** Settings → open shift: the opening dialog filled by fill (the amount given), then Ok; returns the shift's id once the screen shows it. */
    fun openShift(activity: MainActivity, fill: () -> Unit = { type("100", R.id.drawer_amount) }): Int {
        openSettings(activity)
        waitUntil("no open shift") { shiftLabel(activity) == "Shift is not opened." }
        shiftDialog(activity, R.id.drawer_amount)
        fill()
        press("Ok")
        waitUntil("the shift open") { shiftLabel(activity).startsWith("Shift ID: ") }
        return shiftLabel(activity).removePrefix("Shift ID: ").toInt()
    }

    /** Settings → close shift with the amount counted. */
    fun closeShift(activity: MainActivity, amount: String = "100") {
        shiftDialog(activity, R.id.closing_drawer_amount)
        type(amount, R.id.closing_drawer_amount)
        press("Ok")
        waitUntil("the shift closed") { shiftLabel(activity) == "Shift is not opened." }
    }

    /** Each device role's spinner on Settings and the flag the program keeps for that choice. */
    val roles: Map<Int, (Device) -> Boolean?> = mapOf(R.id.paymentterminal_spinner to { d -> d.selected_payment },
        R.id.printer_spinner to { d -> d.selected_print }, R.id.printer2_spinner to { d -> d.selected_print2 },
        R.id.printer3_spinner to { d -> d.selected_print3 }, R.id.labels_spinner to { d -> d.selected_label },
        R.id.drawer_spinner to { d -> d.selected_drawer }, R.id.ffs_spinner to { d -> d.selected_frontfacing },
        R.id.kds_spinner to { d -> d.selected_kds }, R.id.kds3_spinner to { d -> d.selected_kds3 }, R.id.scale_spinner to { d -> d.selected_scale })

    /** The role a device of this type takes by default: the receipt printer, the drawer, the payment terminal. */
    fun defaultRoles(devices: List<Device>): List<Pair<Int, Device>> = devices.mapNotNull { d ->
        when {
            d.device_type == "printer" -> R.id.printer_spinner
            d.device_type == "cashdrawer" -> R.id.drawer_spinner
            d.device_type.endsWith("_terminal") -> R.id.paymentterminal_spinner
            else -> null
        }?.let { it to d }
    }

    /**
     * Settings → manage devices behind the shop's master PIN, then each stored device picked in its
     * role's spinner, as a person assigns them; each choice is kept before the next. Ends on Settings.
     */
    fun assignDevices(activity: MainActivity, picks: List<Pair<Int, Device>>) {
        if (picks.isEmpty()) return
        openSettings(activity)
        val section = activity.settings().findViewById<View>(R.id.manage_devices_section)
        if (section.visibility != View.VISIBLE) {
            activity.settings().findViewById<Button>(R.id.manage_devices).performClick()
            type(PosTestSupport.MASTER_PIN, R.id.pin)
            press("Ok")
            waitUntil("the devices section") { section.visibility == View.VISIBLE }
        }
        for ((spinnerId, device) in picks) {
            val s = activity.settings().findViewById<Spinner>(spinnerId)
            val at = { (0 until s.adapter.count).firstOrNull { (s.adapter.getItem(it) as Device).id == device.id } }
            waitUntil("device ${device.id} in its list") { at() != null }
            s.setSelection(at()!!)
            waitUntil("device ${device.id} kept in its role") { roles[spinnerId]!!(io { DeviceRepository.getExisting().getById(device.id) }!!) == true }
        }
    }

    /** Lets background work a job started after its last visible step (a sync's answer) finish, then stops the stand-in and resets the process. */
    fun finish(standIn: BackendStandIn? = null) {
        runCatching { waitUntil("background work", 5000) { false } }
        standIn?.stop()
        PosTestSupport.resetProcess()
    }

    fun openSettings(activity: MainActivity): MainActivity {
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_settings
        waitUntil("the Settings screen") { (activity.currentFragment as? SettingsFragment)?.view?.isShown == true }
        return activity
    }

    fun MainActivity.settings(): View = (currentFragment as SettingsFragment).view!!
}
