package com.evvitor.mobilepos.settings

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.settings.SettingsScreen.dialog
import com.evvitor.mobilepos.settings.SettingsScreen.out
import com.evvitor.mobilepos.settings.SettingsScreen.press
import com.evvitor.mobilepos.settings.SettingsScreen.settings
import com.evvitor.mobilepos.settings.SettingsScreen.type
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/** Issue 11: shifts opened and closed on the Settings tab, with drawer counts, the expected cash and delayed collection. */
@RunWith(RobolectricTestRunner::class)
class ShiftTest {
    /**
     * Created in start and stopped by finish in reset.
     */
    private lateinit var standIn: BackendStandIn
    /**
     * Replaced after the restart in the first test, so label and the helpers read the new
     * activity.
     */
    private lateinit var activity: MainActivity

    @Before fun start() {
        standIn = PosTestSupport.startStandIn()
        standIn.setSetting("allow_shifts", "true")
        // start writes cash_report into employee 1's permissions and, because the device type is
        // printer, assigns it to the receipt printer role; its output is read back from the file
        // named epson.
        activity = SettingsScreen.start(cash = mapOf("allow_save_drawer_amount" to "true", "collect_coins" to "true", "allow_delayed_collection" to "true"),
            devices = listOf(Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")), permissions = "cash_report")
    }

    @After fun reset() = SettingsScreen.finish(standIn)

    /**
     * Read anew on each access; it shows either Shift ID: followed by the id, or Shift is not
     * opened.
     */
    private val label get() = activity.settings().findViewById<TextView>(R.id.current_shift_id).text.toString()
    private fun synced(id: Int) = standIn.get("shifts", id)

    /** Opens a shift through the dialog; returns its id once the server has it. */
    private fun open(fill: () -> Unit): Int {
        val id = SettingsScreen.openShift(activity, fill)
        waitUntil("the shift synced") { synced(id) != null }
        return id
    }

    /**
     * Opens the closing dialog through the shift button and returns its expected cash text before
     * anything is typed.
     */
    private fun closingDialog(): String {
        SettingsScreen.shiftDialog(activity, R.id.closing_drawer_amount)
        return dialog().findViewById<TextView>(R.id.expected_cash).text.toString()
    }

    /** Cash taken and refunded on the shift, and a payout from its drawer, as the server holds them. */
    private fun sales(shiftId: Int) {
        // The order's cash payment brings 50 in and 5 back out; the payout below takes 10 more
        // out.
        standIn.put("orders", JSONObject().put("id", 1)
            .put("data", JSONObject().put("location_id", 1).put("shift_id", shiftId).put("total", 50.0))
            .put("orderpayments", JSONArray().put(JSONObject().put("method_code", "cash").put("amount", 50.0).put("refunded", 5.0))))
        standIn.put("payouts", JSONObject().put("id", 1).put("location_id", 1).put("shift_id", shiftId).put("amount", 10.0))
    }

    /** The home tab's quick sale: its ticket opens on the current shift, then back to Settings. */
    private fun quickSale(shiftId: Int) {
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_home
        waitUntil("the quick sale button") { activity.findViewById<Button>(R.id.quick_sale)?.isShown == true }
        activity.findViewById<Button>(R.id.quick_sale).performClick()
        waitUntil("the quick sale's ticket on shift $shiftId") {
            // The ticket's shift_id must equal the open shift, which proves the sale is tied to
            // it.
            activity.mCurrentFragment == "categories" && io { OrderRepository.getExisting().currentOrderOpt }?.shift_id == shiftId
        }
        // Back on Settings, where the shift label and the dialogs are.
        SettingsScreen.openSettings(activity)
    }

    @Test fun openSellAtOnceAndAfterARestartThenCloseAgainstTheExpectedCashPrintingTheReport() {
        val id = open { type("100", R.id.drawer_amount) }
        assertEquals(100.0, synced(id)!!.getDouble("drawer_amount"), 0.001)
        quickSale(id)
        // The app closed and opened again: the shift is still current and sales go on
        PosTestSupport.restartProcess()
        activity = SettingsScreen.unlock()
        waitUntil("the shift still open") { label == "Shift ID: $id" }
        quickSale(id)
        sales(id)
        // expected = opening 100 + cash 50 - refunded 5 - payouts 10
        assertEquals("Expected: $135.00", closingDialog())
        // 130 against an expected 135: a short drawer still closes, and the counted amount is what
        // reaches the server.
        type("130", R.id.closing_drawer_amount)
        press("Ok")
        // optDouble gives 0.0 while closing_amount is missing, so the wait keeps polling until the
        // close has synced.
        waitUntil("the shift closed on the server") { synced(id)!!.optDouble("closing_amount", 0.0) == 130.0 && label == "Shift is not opened." }
        waitUntil("the shift report printed") { out("epson").contains("130") }
    }

    @Test fun banknoteCountOpensAndTheClosingIsCollectedLater() {
        val id = open {
            // With the banknote count on, the opening amount becomes the sum of the counts typed
            // for each denomination.
            dialog().findViewById<Button>(R.id.enable_banknote_count).performClick()
            type("3", R.id.cnt_20)
            type("2", R.id.cnt_1)
            type("4", R.id.cent_25)
            // 3 x 20 + 2 x 1 + 4 x 0.25
            assertEquals("63.0", dialog().findViewById<TextView>(R.id.drawer_amount).text.toString())
        }
        assertEquals(63.0, synced(id)!!.getDouble("drawer_amount"), 0.001)

        // Opened only to reach the collect-later switch; the expected cash is ignored because no
        // sales exist yet.
        closingDialog()
        dialog().findViewById<SwitchCompat>(R.id.closing_collect_later).isChecked = true
        press("Ok")
        // Deferring collection ends the shift at once but keeps its id in the collect_shift_id
        // setting.
        waitUntil("the shift closed, its closing amount owed") {
            SettingRepository.getExisting().getSetting("collect_shift_id") == id.toString() && ShiftRepository.getExisting().currentShift == null
        }
        assertTrue(activity.settings().findViewById<TextView>(R.id.last_shift_id).isShown)

        // These sales are put after the shift ended, yet they count toward the expected 98 below,
        // so the later collection reckons from them.
        sales(id)
        activity.settings().findViewById<Button>(R.id.close_last_shift).performClick()
        waitUntil("the collection dialog") { dialog().isShowing && dialog().findViewById<TextView>(R.id.closing_drawer_amount) != null }
        // expected = opening 63 + cash 50 - refunded 5 - payouts 10
        assertEquals("Expected: $98.00", dialog().findViewById<TextView>(R.id.expected_cash).text.toString())
        type("98", R.id.closing_drawer_amount)
        press("Ok")
        waitUntil("the collected amount on the server") { synced(id)!!.optDouble("closing_amount", 0.0) == 98.0 }
        // Collecting clears the owed shift id to an empty string.
        assertEquals("", SettingRepository.getExisting().getSetting("collect_shift_id"))
        waitUntil("the shift report printed") { out("epson").contains("98") }
    }
}
