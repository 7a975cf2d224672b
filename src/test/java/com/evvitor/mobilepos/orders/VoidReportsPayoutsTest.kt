/*
 * Drives the checkout through the Checkout helpers and a BackendStandIn to test voiding a paid
 * order, the rule that decides which saved orders can be voided, the daily, employee and shift
 * reports, and payouts and pay-ins. Each test gets a seeded database and a new standIn from seed.
 * Most tests then build a paid $2.75 cash order with paidOrder before using the Orders tab.
 * Results are checked in three places: the saved-order repository, the lists the standIn received,
 * and the text in the "epson" printer output.
 */
package com.evvitor.mobilepos.orders

import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.Switch
import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.settings.SettingsScreen
import com.evvitor.mobilepos.orders.OrdersScreen.ordersTab
import com.evvitor.mobilepos.orders.OrdersScreen.table
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.PriceruleRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SavedorderpaymentRepository
import com.evvitor.mobilepos.payments.Checkout
import com.evvitor.mobilepos.payments.Checkout.method
import com.evvitor.mobilepos.payments.Checkout.out
import com.evvitor.mobilepos.viewmodel.OrdersViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.time.Instant
import java.util.Date
import stubs.server.BackendStandIn

/** Issue 9: voiding a saved order and the void rule; the daily, employee and shift reports; payouts and pay-ins. */
@RunWith(RobolectricTestRunner::class)
class VoidReportsPayoutsTest {
    /**
     * Started again in seed for each test; the assertions read uploaded orders and payouts from it
     * through list.
     */
    private lateinit var standIn: BackendStandIn
    /**
     * Set only by paidOrder, so every helper below that reads it needs paidOrder to have run
     * first.
     */
    private lateinit var activity: MainActivity

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
        // The first seeded employee is written back with a cart_permission of voids, daily_reports
        // and cash_report, which the void and report buttons pressed below depend on. The
        // JSONObject is rebuilt from its string, so the put lands on a new object and not on the
        // seed entry.
        io { EmployeeRepository.getExisting().upsert(JSONObject(PosTestSupport.employees[0].toString()).put("cart_permission", "voids,daily_reports,cash_report")) }
    }

    @After fun reset() = Checkout.finish(standIn)

    /**
     * Cash method parameters for paidOrder: autosubmit lets the $10 quick button finish the sale
     * without a further press, and the others turn on payouts, pay-ins and saving the drawer
     * amount.
     */
    private val cashParams = arrayOf("autosubmit" to "true", "allow_payouts" to "true", "allow_payins" to "true", "allow_save_drawer_amount" to "true")

    /** The program started with a printer (a shift opened in Settings with drawer cash, where given), and a coffee ($2.75) paid with $10 cash. */
    private fun paidOrder(settings: Map<String, String> = mapOf(), drawer: String? = null) {
        activity = Checkout.start(listOf(method(1, "cash", "Cash", *cashParams)), settings,
            listOf(Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")))
        // When a drawer amount is given, a shift is opened in Settings first, and then the home
        // tab is selected again so the cart and payment screen can be reached.
        drawer?.let {
            SettingsScreen.openShift(activity) { SettingsScreen.type(it, R.id.drawer_amount) }
            activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_home
        }
        // Quantity 1 gives the $2.75 total that the void question and the reports look for.
        Checkout.cart(1.0)
        Checkout.cashButtons(Checkout.pay(activity, "cash")).first { it.text == "$10" }.performClick()
        waitUntil("the receipt screen") { (activity.currentFragment as? AfterOrderFragment)?.view != null }
        // Waiting for the saved order as well keeps the later steps from running before the order
        // is in the saved-order table they read.
        waitUntil("the saved order") { io { SavedorderRepository.getExisting().getLastOrders(10) }.isNotEmpty() }
    }

    /**
     * Presses OK on the newest dialog; the cast throws if that dialog is missing or is not an
     * AppCompat AlertDialog.
     */
    private fun positive() = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

    /** The paid order voided from the Orders tab, confirming the given question. */
    private fun voidFromOrdersTab(question: String) {
        val screen = ordersTab(activity)
        // The table fills in asynchronously, so the click waits until its void button is visible.
        waitUntil("the void button") { table(screen).findViewById<Button>(R.id.do_void)?.visibility == View.VISIBLE }
        table(screen).findViewById<Button>(R.id.do_void).performClick()
        // The price-rule test passes only the opening words of the question, so the amount is not
        // pinned there.
        Checkout.waitForDialog(question)
        positive()
        Checkout.waitForDialog("Voided successfully")
    }

    /** A payout of the type at this spinner position, the amount typed in its dialog; the Orders tab is returned. */
    private fun payout(type: Int, amount: String): View {
        val screen = ordersTab(activity)
        // The spinner position chooses the payout type: in the tests below, position 3 arrives as
        // lottery and position 2 as full.
        screen.findViewById<Spinner>(R.id.payout_type).setSelection(type)
        screen.findViewById<Button>(R.id.make_payout).performClick()
        Checkout.waitForDialog("Ok")
        // An empty string leaves the amount blank, which payoutWithNoAmountIsNotSent relies on.
        Checkout.answerDialog(amount)
        return screen
    }

    @Test fun cashOrderIsVoidedAndTheVoidReachesTheServer() {
        paidOrder()
        voidFromOrdersTab("Do a void for $2.75?")
        val saved = io { SavedorderRepository.getExisting().getLastOrders(10) }.first().order!!
        // The local record must read voided, while the copy sent to the server carries the status
        // void; both spellings are checked as they are written.
        assertEquals("voided", saved.status)
        waitUntil("the void order on the server") {
            standIn.list("orders").any { it.getJSONObject("data").optString("status") == "void" }
        }
    }

    @Test fun voidRuleAllowsCashWebAndKeyInButNotRefundedOrOtherTerminals() {
        // Orders 3 to 5 are paid by card with a device_id of elsewhere. Going by the test name,
        // only the ones also marked web_pickup or key_in may stay voidable.
        PosTestSupport.hostDevice()
        io {
            val orders = SavedorderRepository.getExisting()
            fun order(id: Int, status: String, type: String = "") = orders.upsertOrder(JSONObject().put("id", id).put("guid", "g$id")
                .put("status", status).put("order_type", type).put("total", 5.0).put("location_id", 1))
            fun cc(id: Int, order: Int, device: String, additional: String = "") = SavedorderpaymentRepository.getExisting().upsert(
                JSONObject().put("id", id).put("order_id", order).put("name", "Card").put("amount", 5.0).put("method_code", "cc")
                    .put("device_id", device).put("ref_num", "R$id").put("additional", additional))
            // Order 1 has no payment, 2 is a refund, 3 is a web pickup, 4 is keyed in through
            // additional.key_in, and 5 is a plain card sale from the other device.
            order(1, "paid")
            order(2, "refund")
            order(3, "paid", "web_pickup"); cc(3, 3, "elsewhere")
            order(4, "paid"); cc(4, 4, "elsewhere", JSONObject().put("key_in", "true").toString())
            order(5, "paid"); cc(5, 5, "elsewhere")
        }
        val model = OrdersViewModel(RuntimeEnvironment.getApplication())
        // Each row is reduced to its id and to the id list in the second half of its refund cell,
        // which is the list of voidable order ids.
        val voidable = io { model.getOrdersData() }.associate { row ->
            @Suppress("UNCHECKED_CAST") val cell = row.first { it.id == "refund" }.data as Pair<*, ArrayList<Int>>
            row.first { it.id == "id" }.data.toString().toInt() to cell.second
        }
        // Orders 1, 3 and 4 must be voidable and 5 must not. The refund order 2 appears neither in
        // that list nor among the rows, whose ids are only 1, 3, 4 and 5.
        assertEquals(listOf(1, 3, 4), voidable.values.first().sorted())
        assertEquals(setOf(1, 3, 4, 5), voidable.keys)
    }

    @Test fun dailyEmployeeAndShiftReportsPrintTheOrdersTotals() {
        paidOrder(mapOf("allow_shift_report" to "true", "allow_daily_employee_report" to "true"))
        val screen = ordersTab(activity)
        screen.findViewById<Button>(R.id.print_daily_report).performClick()
        // Printer output keeps growing through the test, so the daily report is recognised by the
        // word daily together with the 2.75 sale total.
        waitUntil("the daily report") { out("epson").contains("2.75") && out("epson").lowercase().contains("daily") }
        // Each later report is searched for only in the text printed after this mark, so the 2.75
        // printed earlier cannot satisfy it.
        val before = out("epson").length
        // With the switch on, the second press of the daily-report button is expected to print the
        // employee report.
        screen.findViewById<Switch>(R.id.employee_report_switch).isChecked = true
        screen.findViewById<Button>(R.id.print_daily_report).performClick()
        waitUntil("the employee report") { out("epson").substring(before).contains("2.75") }
        val before2 = out("epson").length
        screen.findViewById<Button>(R.id.print_shift_report).performClick()
        waitUntil("the shift report") { out("epson").substring(before2).contains("2.75") }
    }

    @Test fun lotteryPayoutAndPayinAreSavedAndTheirReportPrints() {
        paidOrder()
        // Position 3 with 20 typed must reach the server as a lottery payout of 20.0.
        val screen = payout(3, "20")
        Checkout.waitForDialog("Payout processed")
        val payout = standIn.list("payouts").single()
        assertEquals("lottery", payout.getString("payout_type"))
        assertEquals(20.0, payout.getDouble("amount"), 0.001)
        // The printed line is accepted with or without the dollar sign.
        waitUntil("the payout report") { out("epson").contains("Lottery payouts: $20.00") || out("epson").contains("Lottery payouts: 20.00") }
        // Pay-ins go into the same payouts list: position 1 is cash, and the 5 typed is stored as
        // -5.0.
        screen.findViewById<Spinner>(R.id.payin_type).setSelection(1)
        screen.findViewById<Button>(R.id.make_payin).performClick()
        Checkout.waitForDialog("Ok")
        Checkout.answerDialog("5")
        Checkout.waitForDialog("Pay-in processed")
        assertEquals(-5.0, standIn.list("payouts").first { it.getString("payout_type") == "cash" }.getDouble("amount"), 0.001)
        assertTrue(out("epson").contains("Pay-in type: cash"))
    }

    @Test fun payoutWithNoAmountIsNotSent() {
        paidOrder()
        payout(3, "")
        assertEquals(0, standIn.list("payouts").size)
    }

    @Test fun fullPayoutOffersTheExpectedDrawerCash() {
        paidOrder(mapOf("allow_shifts" to "true"), drawer = "100")
        val screen = ordersTab(activity)
        // Position 2 is the full payout, whose dialog opens with an amount already filled in.
        screen.findViewById<Spinner>(R.id.payout_type).setSelection(2)
        screen.findViewById<Button>(R.id.make_payout).performClick()
        // Drawer 100.00 + cash paid 2.75.
        fun amount(): String = ShadowDialog.getLatestDialog()?.window?.decorView?.let { Checkout.allViews(it) }.orEmpty()
            .filterIsInstance<android.widget.EditText>().firstOrNull { it.id == R.id.payout_amount }?.text.toString()
        // The text is read from the payout_amount field of the newest dialog and awaited until it
        // parses as a number.
        waitUntil("the prefilled payout") { amount().toDoubleOrNull() != null }
        assertEquals("102.75", amount())
        positive()
        Checkout.waitForDialog("Payout processed")
        // The prefilled 102.75 is submitted unchanged and must arrive as the amount of the full
        // payout.
        assertEquals(102.75, standIn.list("payouts").single { it.getString("payout_type") == "full" }.getDouble("amount"), 0.001)
    }

    @Test fun voidOfAnOrderAPriceRuleLoweredNamesTheRule() {
        val rules = PriceruleRepository.getExisting()
        // Rule 7 takes 10 percent off product 1. The wait below makes sure rulesCache holds the
        // rule before paidOrder rings up the sale.
        io { rules.upsert(JSONObject().put("id", 7).put("name", "Coffee deal").put("action_type", "percentage").put("amount", 10).put("product_ids", "1")) }
        waitUntil("the price rule loaded") { rules.rulesCache.isNotEmpty() }
        paidOrder()
        // Only the opening words are matched, because the discount changes the amount named in the
        // question.
        voidFromOrdersTab("Do a void for")
        // Returns the first uploaded order whose void status matches the flag: true gives the void
        // order, false gives the original sale.
        fun sent(void: Boolean) = standIn.list("orders").map { it.getJSONObject("data") }.firstOrNull { (it.optString("status") == "void") == void }
        waitUntil("the void order on the server") { sent(true) != null }
        // Both the sale and its void must list rule 7 in pricerule_ids.
        assertEquals(listOf("7", "7"), listOf(sent(false)!!.optString("pricerule_ids"), sent(true)!!.optString("pricerule_ids")))
    }

    @Test fun payoutReportPrintsAServerPayoutAtItsMinute() {
        // A server payout is stored before the sale, with an inserted_at that has six fractional
        // digits and no time zone.
        standIn.put("payouts", JSONObject().put("amount", 5.0).put("payout_type", "tip").put("employee_id", 1).put("employee_name", "Anna Smith")
            .put("location_id", 1).put("payout_date", "2024-05-01").put("inserted_at", "2024-05-01T10:00:00.999999"))
        paidOrder()
        payout(3, "20")
        Checkout.waitForDialog("Payout processed")
        waitUntil("the payout report") { out("epson").contains("Total payouts") }
        val stamp = out("epson").lines().first { it.contains("Timestamp:") }
        // The expected text is this device's time format applied to that moment read as UTC, and
        // the printed Timestamp line must contain it.
        val time = android.text.format.DateFormat.getTimeFormat(activity).format(Date.from(Instant.parse("2024-05-01T10:00:00.999Z")))
        assertTrue(stamp, stamp.contains(time))
    }
}
