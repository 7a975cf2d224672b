/*
 * Exercises the backend's web catalogue, company, tender, general settings and report screens
 * under Robolectric against the standIn server. Tests press controls, wait for the server to hold
 * the change, then sync so it is loaded into the local repositories, and check both sides. row
 * finds a control in a list row by a label's text. hide drives a row's web switch together with
 * the time-range dialog it opens. back pops to the backend menu so another section can be opened.
 * A standIn is started before each test and handed to SettingsScreen.finish after it.
 */
package com.evvitor.mobilepos.backend

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.backend.BackendScreen.open
import com.evvitor.mobilepos.backend.BackendScreen.shown
import com.evvitor.mobilepos.backend.BackendScreen.type
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.settings.SettingsScreen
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
import org.robolectric.annotation.Config
import stubs.server.BackendStandIn

/** Issue 13: the backend's web catalogue, company, tenders, general settings and reports. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1280dp")
class BackendWebSettingsTest {
    /**
     * A new one is started before each test. Tests seed it with put, and read what the screens
     * sent through get, getSetting, requests and outbox.
     */
    private lateinit var standIn: BackendStandIn
    /**
     * Assigned by each test. row and back read its current fragment, so they must not run before
     * it is set.
     */
    private lateinit var activity: MainActivity

    @Before fun serve() { standIn = PosTestSupport.startStandIn() }

    /**
     * JUnit runs this after every test, failing ones included.
     */
    @After fun reset() = SettingsScreen.finish(standIn)

    /** The view with id in the list row whose text view nameId reads name. */
    private fun <T : View> row(nameId: Int, name: String, id: Int): T {
        val list = activity.currentFragment!!.view!!
        // This is a lambda, so each call rescans the views and can see rows drawn after the list
        // updates.
        val label = { SettingsScreen.all(list).firstOrNull { it is TextView && it.id == nameId && it.text.toString() == name } }
        waitUntil("$name in the list") { label() != null }
        var v = label()!!.parent as View
        // Climbs from the label one parent at a time to the nearest ancestor holding id. This way
        // the control found belongs to that row, not to another row with the same id.
        while (v.findViewById<View>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }

    /** The station's load of what changed on the server, which the server's "load_updates" starts over the websocket. */
    private fun sync() = io { Loader.getExisting().checkUpdates() }

    /**
     * Returns web_status paired with web_status_period from the item's additional object, or null
     * when there is no such object. A missing key inside it reads as empty rather than failing.
     */
    private fun webStatus(item: JSONObject) = item.optJSONObject("additional")?.let { it.optString("web_status") to it.optString("web_status_period") }

    /** Turns the row's web switch off and picks a time range in the dialog that asks for one. */
    private fun hide(name: String, range: Int) {
        // Clicking the switch turns it off and opens the dialog. range is the id of the
        // RadioButton to pick, such as end_day or indefinitely.
        row<SwitchCompat>(R.id.product_name, name, R.id.product_available).performClick()
        SettingsScreen.waitForDialog("Please select a time range")
        // The radio button is looked up in the dialog's own window, because it is not part of the
        // fragment's views.
        SettingsScreen.dialog().window!!.decorView.findViewById<RadioButton>(range).isChecked = true
        SettingsScreen.press("Save")
    }

    /**
     * Pops the current screen and waits for the backend menu. It returns the menu's view so a test
     * can open another section.
     */
    private fun back(): View {
        activity.popFragments()
        return shown<MobilebackendFragment>(activity).view!!
    }

    @Test fun webCatalogueHidesAProductForTheDayAndShowsItAgain() {
        activity = BackendScreen.start()
        // The category is stored locally before the screen opens, and the list is expected to show
        // it as Drinks.
        io { CategoryRepository.getExisting().upsert(PosTestSupport.category) }
        open<BackendWebCategoriesFragment>(activity, R.id.web_products_button)
        row<Button>(R.id.category_name, "Drinks", R.id.category_edit).performClick()
        shown<BackendWebProductsFragment>(activity)
        hide("Coffee", R.id.end_day)
        // The server's product 1 must carry hidden together with the end_day period picked in the
        // dialog.
        waitUntil("Coffee hidden on the server") { webStatus(standIn.get("products", 1)!!) == ("hidden" to "end_day") }
        sync()
        // After sync the local product's web_status reads hidden, and the row's switch is then
        // expected to show off.
        waitUntil("Coffee hidden here") { io { ProductRepository.getExisting().getById(1) }!!.getAdditional("web_status") == "hidden" }
        waitUntil("the switch off") { !row<SwitchCompat>(R.id.product_name, "Coffee", R.id.product_available).isChecked }
        // Turning the switch back on asks for no range; only the server's status returning to
        // active is awaited.
        row<SwitchCompat>(R.id.product_name, "Coffee", R.id.product_available).performClick()
        waitUntil("Coffee shown on the web again") { webStatus(standIn.get("products", 1)!!)?.first == "active" }
    }

    @Test fun webCatalogueHidesAModifierOfAGroup() {
        // The group exists only on the server. Its one modifier, Oat milk, has id 1 and is read
        // back at index 0.
        standIn.put("modifiergroups", JSONObject().put("id", 1).put("name", "Milk").put("active", true).put("modifiers", JSONArray()
            .put(JSONObject().put("id", 1).put("name", "Oat milk").put("price", 0.5).put("modifiergroup_id", 1).put("product_id", 1))))
        activity = BackendScreen.start()
        open<BackendWebModifierGroupsFragment>(activity, R.id.web_modgroups_button)
        row<Button>(R.id.modgroup_name, "Milk", R.id.modgroup_edit).performClick()
        shown<BackendWebModifiersFragment>(activity)
        hide("Oat milk", R.id.indefinitely)
        val modifier = { standIn.get("modifiergroups", 1)!!.getJSONArray("modifiers").getJSONObject(0) }
        waitUntil("Oat milk hidden on the server") { webStatus(modifier()) == ("hidden" to "indefinitely") }
        sync()
        // getById yields a list here, so firstOrNull covers an empty result while the load catches
        // up.
        waitUntil("Oat milk hidden here") { io { ModifierRepository.getExisting().getById(1) }.firstOrNull()?.getAdditional("web_status") == "hidden" }
    }

    @Test fun companyTurnsOnlineOrderingOffAndSavesTheWeeksHours() {
        activity = BackendScreen.start()
        val screen = open<BackendCompanyFragment>(activity, R.id.company_button).view!!
        // A lambda, so each call reads the currently stored value inside io.
        val setting = { code: String -> io { SettingRepository.getExisting().getSetting(code) } }
        screen.findViewById<SwitchCompat>(R.id.disable_online).performClick()
        // The switch saves at once, with no save button. The local setting becomes true, and the
        // server already holds it when checked.
        waitUntil("online ordering off") { setting("disable_online") == "true" }
        assertEquals("true", standIn.getSetting("disable_online"))
        type(screen, R.id.monday_opening, "08:00")
        type(screen, R.id.monday_closing, "17:30")
        type(screen, R.id.sunday_closing, "12:00")
        screen.findViewById<Button>(R.id.save_hours).performClick()
        waitUntil("the hours saved") { setting("company_hours") != null }
        val hours = JSONArray(setting("company_hours"))
        // company_hours is a JSON array of strings in opening and closing pairs from Monday.
        // Indexes 0 and 1 are Monday's typed times, index 2 is an untouched field reading 00:00,
        // and index 13 is Sunday's closing.
        assertEquals(listOf("08:00", "17:30", "00:00", "12:00"), listOf(0, 1, 2, 13).map { hours.getString(it) })
        assertEquals(hours.toString(), standIn.getSetting("company_hours"))
        // Reopening the company screen from the menu must show Monday's stored opening time.
        assertEquals("08:00", back().let { open<BackendCompanyFragment>(activity, R.id.company_button).view!! }
            .findViewById<TextView>(R.id.monday_opening).text.toString())
    }

    @Test fun cashAndCardTenderSettingsAreSavedOnTheServerAndLoadedHereARefusedSaveChangingNothing() {
        // Started through SettingsScreen directly so cc can be passed with fee false, which makes
        // the card's fee start off.
        activity = SettingsScreen.start(mapOf("allow_backend_tab" to "native"), cc = mapOf("fee" to "false"), permissions = BackendScreen.ALL)
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_backend
        shown<MobilebackendFragment>(activity)
        // Card is added on the server only, as method 2; cash is expected at method 1.
        standIn.put("payment_methods", JSONObject().put("id", 2).put("code", "cc").put("name", "Card").put("status", true).put("params", JSONObject()))
        val cash = open<BackendCashFragment>(activity, R.id.settings_cash_method).view!!
        type(cash, R.id.method_name, "Cash money")
        cash.findViewById<SwitchCompat>(R.id.cash_payouts).isChecked = true
        type(cash, R.id.override_payout_types, "Supplies")
        // The server now expects another key, so this save is refused with Invalid token.
        standIn.apiKey = "another-key"
        cash.findViewById<Button>(R.id.cash_save).performClick()
        SettingsScreen.waitForDialog("Invalid token")
        val cached = PaymentMethodRepository.getExisting().getMethodFromCache("cash")!!
        // After the refusal, the cached cash method keeps the name Cash with allow_payouts still
        // unset, and the server's method 1 is unchanged.
        assertEquals(listOf("Cash", ""), listOf(cached.name, cached.getParam("allow_payouts")))
        assertEquals("Cash", standIn.get("payment_methods", 1)!!.getString("name"))
        // Restoring the key lets the same filled form save, and the menu returns once it is done.
        standIn.apiKey = PosTestSupport.API_KEY
        cash.findViewById<Button>(R.id.cash_save).performClick()
        shown<MobilebackendFragment>(activity)
        val sent = standIn.get("payment_methods", 1)!!
        // The payouts switch is sent as the string true inside params, next to the typed payout
        // types.
        assertEquals(listOf("Cash money", "true", "Supplies"),
            listOf(sent.getString("name"), sent.getJSONObject("params").getString("allow_payouts"), sent.getJSONObject("params").getString("override_payout_types")))
        val card = open<BackendCcFragment>(activity, R.id.settings_cc_method).view!!
        card.findViewById<SwitchCompat>(R.id.fee).isChecked = true
        type(card, R.id.fee_order_percentage, "3")
        // The card screen's save button also has the id cash_save.
        card.findViewById<Button>(R.id.cash_save).performClick()
        shown<MobilebackendFragment>(activity)
        // The typed percentage reaches the server as fee_percentage in the card's params.
        assertEquals("3", standIn.get("payment_methods", 2)!!.getJSONObject("params").getString("fee_percentage"))
        sync()
        // Both methods are read after sync: cash under its new name with payouts allowed, and card
        // with fee on.
        waitUntil("the methods loaded here") {
            val methods = io { PaymentMethodRepository.getExisting().getByCode("cash") to PaymentMethodRepository.getExisting().getByCode("cc") }
            methods.first!!.name == "Cash money" && methods.first!!.getParam("allow_payouts") == "true" && methods.second!!.getParam("fee") == "true"
        }
    }

    @Test fun generalSettingsAreSavedHereThenSent() {
        activity = BackendScreen.start()
        val screen = open<BackendGeneralFragment>(activity, R.id.general_settings).view!!
        screen.findViewById<SwitchCompat>(R.id.allow_refunds).isChecked = true
        screen.findViewById<SwitchCompat>(R.id.enable_tip_on_receipt).isChecked = true
        val settings = SettingRepository.getExisting()
        // The receipt mode is stored as soon as it is picked: the shown one first, then the one picked.
        waitUntil("the shown receipt mode stored") { settings.getSetting("receipt_on_charge") == "false" }
        // Spinner position 2 is expected to store 2copies.
        screen.findViewById<Spinner>(R.id.print_receipt_on_charge).setSelection(2)
        waitUntil("the picked receipt mode stored") { settings.getSetting("receipt_on_charge") == "2copies" }
        type(screen, R.id.inactivity_timeout, "300")
        screen.findViewById<Button>(R.id.settings_save).performClick()
        shown<MobilebackendFragment>(activity)
        // Saving returns to the menu, and by then all three values are stored locally.
        assertEquals(listOf("true", "2copies", "300"), listOf("allow_refunds", "receipt_on_charge", "inactivity_timeout").map { settings.getSetting(it) })
        // Turning the tip switch on is expected to add a tip line to global_cc_footer.
        assertTrue(settings.getSetting("global_cc_footer")!!.contains("Tip: ______"))
        // Each of the four settings must equal the server's copy. code is passed as the
        // assertion's message to name any mismatch.
        for (code in listOf("allow_refunds", "receipt_on_charge", "inactivity_timeout", "global_cc_footer"))
            assertEquals(code, settings.getSetting(code), standIn.getSetting(code))
    }

    @Test fun dayReportIsShownPrintedAndEmailedAndMonthAndYearReportsAskForTheirPeriod() {
        // One paid cash order totalling 12.34 at location 1 on the server feeds the day's report.
        standIn.put("orders", JSONObject().put("id", 1).put("data", JSONObject().put("guid", "g1").put("status", "paid").put("location_id", 1)
            .put("total", 12.34).put("subtotal", 11.22).put("tax", 1.12))
            .put("orderpayments", JSONArray().put(JSONObject().put("method_code", "cash").put("amount", 12.34))))
        // daily_reports is added to the backend permissions, and one printer device is configured
        // so the print button has somewhere to send.
        activity = SettingsScreen.start(mapOf("allow_backend_tab" to "native"), permissions = BackendScreen.ALL + " daily_reports",
            devices = listOf(Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")))
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_backend
        shown<MobilebackendFragment>(activity)
        val day = open<BackendReportFragment>(activity, R.id.daily_report).view!!
        day.findViewById<Button>(R.id.pull_report).performClick()
        val text = { day.findViewById<TextView>(R.id.report_text).text.toString() }
        waitUntil("the day's report") { text().contains("12.34") }
        assertTrue(text(), text().contains("Period type: day"))
        day.findViewById<Button>(R.id.print_report).performClick()
        // SettingsScreen.out gathers what the epson output received. The report's total must
        // appear in it.
        waitUntil("the report printed") { SettingsScreen.out("epson").contains("12.34") }
        day.findViewById<Button>(R.id.email_report).performClick()
        SettingsScreen.type("owner@example.com", R.id.email)
        SettingsScreen.press("Send it")
        // The e-mail goes out as a request to email_text. Its body carries the typed address and
        // the report text exactly as shown.
        waitUntil("the report e-mailed") { standIn.outbox.any { it.getString("path") == "email_text" } }
        val mail = standIn.outbox.first { it.getString("path") == "email_text" }.getJSONObject("body")
        assertEquals("owner@example.com", mail.getString("email"))
        assertEquals(text(), mail.getString("receipt_text"))
        // Month and year reports are each pulled from a freshly opened screen. The last
        // backend_report request must ask for that period_type.
        for ((button, period) in listOf(R.id.monthly_report to "month", R.id.yearly_report to "year")) {
            back()
            val screen = open<BackendReportFragment>(activity, button).view!!
            screen.findViewById<Button>(R.id.pull_report).performClick()
            waitUntil("the $period report") { screen.findViewById<TextView>(R.id.report_text).text.contains("Period type: $period") }
            val asked = standIn.requests.last { it.getString("path") == "backend_report" }.getJSONObject("params")
            assertEquals(period, asked.getString("period_type"))
            // Accepts only a year starting with 20, followed by a two-digit month for the month
            // report, as in a period of the form year-month.
            assertTrue(asked.getString("period"), Regex(if (period == "month") "20\\d\\d-\\d\\d" else "20\\d\\d").matches(asked.getString("period")))
        }
    }
}
