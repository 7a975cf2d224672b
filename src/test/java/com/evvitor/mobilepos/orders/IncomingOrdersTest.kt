/*
 * Robolectric tests of web orders arriving at the station and of the caller dialog's order
 * actions. Each test seeds standIn's lists ("orders", "calls", "queue", "customers") and the local
 * database, then starts MainActivity through start or startWithAShift. It then taps buttons and
 * dialogs and polls with waitUntil until the local saved orders or standIn's records change.
 * serverOrder only puts records into standIn, and loadUpdates has to run after it before any
 * notification, dialog or list can show those orders. Checkout.finish tears down after every test
 * with the same standIn.
 */
package com.evvitor.mobilepos.orders

import android.os.Looper
import android.view.View
import android.widget.Button
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.OrdersFragment
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.visibleTexts
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.payments.Checkout
import com.evvitor.mobilepos.payments.Checkout.method
import com.evvitor.mobilepos.payments.Checkout.out
import com.evvitor.mobilepos.settings.SettingsScreen
import com.evrencoskun.tableview.TableView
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
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import java.text.SimpleDateFormat
import java.util.Date

/** Issue 9: web orders coming in (notification button, accept / reject) and the per-customer orders list. */
@RunWith(RobolectricTestRunner::class)
class IncomingOrdersTest {
    private lateinit var standIn: BackendStandIn
    /**
     * Set by start or startWithAShift, one of which every test calls before reading any view.
     */
    private lateinit var activity: MainActivity

    /**
     * Runs before each test, so every test begins from the same seeded database and an empty
     * standIn.
     */
    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
    }

    /**
     * Hands the same standIn to Checkout.finish, so the teardown covers what the test started.
     */
    @After fun reset() = Checkout.finish(standIn)

    /**
     * One cash method, no extra method settings and one USB printer, with no shift opened; used
     * where a shift is not needed.
     */
    private fun start(settings: Map<String, String>) {
        activity = Checkout.start(listOf(method(1, "cash", "Cash")), settings,
            listOf(Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")))
    }

    /** An order as the server holds it and hands it to the station. */
    private fun serverOrder(id: Int, status: String, type: String, employee: Int, customer: Int? = null): JSONObject {
        // Local time with no zone suffix, e.g. "2024-01-02T03:04:05" in the pattern's shape.
        val stamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Date())
        // With no customer, customer_id falls back to 0 and customer_name to an empty string, so
        // one builder serves anonymous web orders and customer orders. The figures add up:
        // subtotal 2.5 plus tax 0.25 is total 2.75, repeated on the line.
        val data = JSONObject().put("id", id).put("guid", "web-$id").put("status", status).put("order_type", type)
            .put("employee_id", employee).put("location_id", 1).put("total", 2.75).put("subtotal", 2.5).put("tax", 0.25)
            .put("screen_name", "Web $id").put("inserted_at", stamp).put("customer_id", customer ?: 0).put("customer_name", if (customer != null) "Carol" else "")
        // The single line reuses the order id as its own id and as order_id, so line ids stay
        // distinct only while the order ids do.
        val line = JSONObject().put("id", id).put("order_id", id).put("product_id", 1).put("name", "Coffee").put("qty", 1.0)
            .put("sku", "COF1")
            .put("price", 2.5).put("subtotal", 2.5).put("tax", 0.25).put("tax_percentage", 10.0).put("tax_class_type", 1).put("total", 2.75).put("category_id", 1)
        // The order record nests data, its one line and an empty orderpayments array. It is put
        // into standIn's "orders" and also returned, so a caller can upsert it locally as the
        // customer-list test does.
        val record = JSONObject().put("id", id).put("data", data).put("orderlines", JSONArray().put(line)).put("orderpayments", JSONArray())
        standIn.put("orders", record)
        return record
    }

    /** The app started and unlocked on Settings, where a shift is opened (and reaches the server). */
    private fun startWithAShift(settings: Map<String, String>) {
        // allow_shifts is forced to "true" on top of whatever the caller passes; the cash_report
        // permission and allow_save_drawer_amount go along with it.
        activity = SettingsScreen.start(settings + ("allow_shifts" to "true"), mapOf("allow_save_drawer_amount" to "true"),
            listOf(Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")), permissions = "cash_report")
        SettingsScreen.openShift(activity)
        // Blocks until standIn lists at least one shift, so the test never goes on while the shift
        // is still only local.
        waitUntil("the shift on the server") { standIn.list("shifts").isNotEmpty() }
    }

    /** What the server told the station to load (load_updates) is loaded. */
    private fun loadUpdates() = io { Loader.existing.checkUpdates() }

    @Test fun webOrderAcceptedWithAPickupTimeIsPrintedAndTheOtherRejected() {
        // website_employee_id 7 matches the employee on both orders below. order_type_labels turns
        // web_pickup into "Web pickup", the text the printed ticket is checked for.
        startWithAShift(mapOf("push_stations" to "true", "website_employee_id" to "7", "print_web_receipt" to "true", "web_pickup_time" to "true",
            "order_types" to "here,web_pickup", "order_type_labels" to "Here,Web pickup"))
        val button = activity.findViewById<View>(R.id.notifications)
        // Two unconfirmed web pickup orders; the waits below show that the first row offered
        // (accept_1) is order 502 and the one left for reject_1 is 501.
        serverOrder(501, "unconfirmed", "web_pickup", 7)
        serverOrder(502, "unconfirmed", "web_pickup", 7)
        loadUpdates()
        // The notifications button stays hidden until loadUpdates has brought the unconfirmed
        // orders in.
        waitUntil("the notification button") { button.visibility == View.VISIBLE }
        button.performClick()
        Checkout.waitForDialog("Accept or reject orders")
        val first = Checkout.lastDialog()
        // Accepts the first row of the dialog, which leads to the pickup time prompt because
        // web_pickup_time is on.
        Checkout.allViews(first.window!!.decorView).first { it.id == R.id.accept_1 }.performClick()
        Checkout.waitForDialog("Set Pickup Time")
        (Checkout.lastDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls the local saved order until its status leaves "unconfirmed". The server copy is
        // then checked for status "new", and its pickup_time must also have been written into the
        // local note.
        waitUntil("the accepted order") { io { SavedorderRepository.getExisting().getOrder(502) }!!.order!!.status != "unconfirmed" }
        val accepted = standIn.list("orders").first { it.getInt("id") == 502 }.getJSONObject("data")
        assertEquals("new", accepted.getString("status"))
        assertTrue(io { SavedorderRepository.getExisting().getOrder(502) }!!.order!!.note.contains("Set pickup time: " + accepted.getString("pickup_time")))
        // out("epson") is the printer's output; both the line name and the order type label must
        // appear in it.
        waitUntil("the ticket printed") { out("epson").contains("Coffee") && out("epson").contains("Order type: Web pickup") }
        // A second tap must open a new dialog, compared by identity with first, offering the order
        // that is still unconfirmed.
        button.performClick()
        waitUntil("the other order offered") { Checkout.lastDialog() !== first && Checkout.lastDialogTexts().any { it.contains("Accept or reject") } }
        // reject_1 is now the only row, order 501, and its rejection must show locally and on
        // standIn.
        Checkout.allViews(Checkout.lastDialog().window!!.decorView).first { it.id == R.id.reject_1 }.performClick()
        waitUntil("the rejected order") { io { SavedorderRepository.getExisting().getOrder(501) }!!.order!!.status == "rejected" }
        assertEquals("rejected", standIn.list("orders").first { it.getInt("id") == 501 }.getJSONObject("data").getString("status"))
    }

    /** The caller's dialog after a tap on the toolbar's calls button. */
    private fun callDialog(caller: String): android.app.Dialog {
        // The dialog title carries the phone number from standIn's "calls" record, which is how
        // waitForDialog finds it.
        activity.findViewById<View>(R.id.calls).performClick()
        Checkout.waitForDialog("CALL FROM $caller")
        return Checkout.lastDialog()
    }

    /**
     * Clicks the first view with this id under the dialog's decor view; first throws
     * NoSuchElementException when none matches.
     */
    private fun press(dialog: android.app.Dialog, id: Int) = Checkout.allViews(dialog.window!!.decorView).first { it.id == id }.performClick()

    /**
     * Clicks OK on the newest dialog; the cast throws if that dialog is not an androidx
     * AlertDialog.
     */
    private fun positive() = (Checkout.lastDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

    @Test fun callsButtonShowsTheCallerAndQueueLoadsALastOrderAssignsTheCallerAndOpensATab() {
        // The caller's number equals the phone_number of customer 12 below, and the single "queue"
        // record gives the "1(5550000)" count line.
        standIn.put("calls", JSONObject().put("id", 1).put("phone", "5551234"))
        standIn.put("queue", JSONObject().put("id", 1).put("phone", "5550000"))
        startWithAShift(mapOf("allow_sip" to "true", "push_stations" to "true"))
        standIn.put("customers", JSONObject().put("id", 12).put("guid", "c12").put("customer_name", "Carol").put("phone_number", "5551234"))
        // A paid order for customer 12, so view_orders for this caller has exactly one order,
        // #601, to open.
        serverOrder(601, "paid", "", 1, customer = 12)
        loadUpdates()
        val orders = com.evvitor.mobilepos.db.repo.OrderRepository.getExisting()
        val call = callDialog("5551234")
        assertTrue(Checkout.lastDialogTexts().any { it.contains("Number of calls in queue: 1(5550000)") })
        assertTrue(Checkout.lastDialogTexts().contains("CUSTOMER: Carol"))
        // Issue 23: with no order open the code's alert shows
        press(call, R.id.assign_customer)
        Checkout.waitForDialog("No orders are selected currently to assign the customer to.")
        // Only the alert is dismissed; the call dialog stays open and is pressed again below.
        Checkout.lastDialog().dismiss()
        press(call, R.id.view_orders)
        Checkout.waitForDialog("Order #601")
        // load_cart1 loads order 601's one line into the currently open order, hence "Loading 1
        // items".
        press(Checkout.lastDialog(), R.id.load_cart1)
        Checkout.waitForDialog("Loading 1 items")
        positive()
        waitUntil("the coffee in the open order") {
            io { com.evvitor.mobilepos.db.repo.OrderlineRepository.getExisting().getOrderItems(orders.getCurrentOrder()) }.any { it.name == "Coffee" }
        }
        // The order that received the coffee, kept to check that the customer lands on it and that
        // create_tab then switches to a different order.
        val open = io { orders.getCurrentOrder() }
        press(call, R.id.assign_customer)
        Checkout.waitForDialog("Assigned customer")
        assertEquals(12, io { orders.getOrder(open.id) }!!.order!!.customer_id)
        press(call, R.id.create_tab)
        Checkout.waitForDialog("Enter new tab name")
        positive()
        // The new tab must both replace open as the current order and carry the caller's customer
        // id 12.
        waitUntil("the caller's tab as the current order") { io { orders.getCurrentOrder() }.let { it.id != open.id && it.customer_id == 12 } }
    }

    @Test fun unknownCallerIsSavedAsANewCustomerWhoseLastOrdersShow() {
        standIn.put("calls", JSONObject().put("id", 1).put("phone", "5559876"))
        start(mapOf("allow_sip" to "true", "push_stations" to "true"))
        val call = callDialog("5559876")
        // An unknown number shows "CUSTOMER NOT FOUND"; new_customer asks for a name and saves it
        // with the caller's phone, which getByPhone then finds.
        assertTrue(Checkout.lastDialogTexts().contains("CUSTOMER NOT FOUND"))
        press(call, R.id.new_customer)
        Checkout.waitForDialog("New Customer")
        Checkout.answerDialog("Dan")
        // The same call dialog updates in place; no new dialog is opened for the new customer.
        waitUntil("the new customer shown") { visibleTexts(call.window!!.decorView).contains("CUSTOMER: Dan") }
        val dan = io { com.evvitor.mobilepos.db.repo.CustomerRepository.getExisting().getByPhone("5559876") }!!
        assertEquals("Dan", dan.customer_name)
        // The order uses the new customer's local id, so after loadUpdates view_orders can show it
        // as #603.
        serverOrder(603, "paid", "", 1, customer = dan.id)
        loadUpdates()
        press(call, R.id.view_orders)
        Checkout.waitForDialog("Order #603")
    }

    @Test fun customerOrdersListShowsOnlyThatCustomersOrders() {
        start(mapOf("push_stations" to "true"))
        // Both orders go into standIn and, through upsert, into the local saved orders; only 601
        // carries customer 12.
        io { listOf(serverOrder(601, "paid", "", 1, customer = 12), serverOrder(602, "paid", "", 1))
            .forEach { SavedorderRepository.getExisting().upsert(it) } }
        // The orders tab is selected first so the customer list is pushed onto that tab's stack.
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_orders
        waitUntil("the orders tab") { activity.currentFragment is OrdersFragment }
        // newInstance(12) scopes the pushed list to customer 12.
        activity.pushFragments(MainActivity.TAB_ORDERS, OrdersFragment.newInstance(12), true)
        // Waiting for non-null arguments tells the pushed fragment apart from the tab's own list.
        waitUntil("the customer's list") { (activity.currentFragment as? OrdersFragment)?.arguments != null && activity.currentFragment!!.view != null }
        val screen = activity.currentFragment!!.view!!
        val table = screen.findViewById<TableView>(R.id.orders_view)
        fun texts(): List<String> {
            // Idles the main looper, then measures and lays the table out at 3000x3000 so its rows
            // become views that visibleTexts can read; texts() repeats this on every call, so
            // polling sees rows added later.
            shadowOf(Looper.getMainLooper()).idle()
            table.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
            table.layout(0, 0, 3000, 3000)
            return visibleTexts(table)
        }
        // Once 601 shows, 602 must be absent, since it has no customer.
        waitUntil("Carol's order") { texts().contains("601") }
        assertTrue(!texts().contains("602"))
        // The customer-scoped list hides the sections toggle and the reports section.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.show_sections).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.reports_section).visibility)
    }
}
