/*
 * Robolectric tests of the orders tab. Each test first calls paidOrder, which starts the activity,
 * sells one coffee for cash and waits for the saved order. otherOrder can add an order from
 * another station, and OrdersScreen opens the tab. The tests then check the table's texts, the
 * filters, the receipt buttons, the sale time after a process restart and loading a saved cart.
 * rowTexts lays the table out again on every call, so polling inside waitUntil sees rows that
 * arrive later.
 */
package com.evvitor.mobilepos.orders

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.text.format.DateFormat
import com.evvitor.mobilepos.settings.SettingsScreen
import java.util.Date
import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.visibleTexts
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.orders.OrdersScreen.ordersTab
import com.evvitor.mobilepos.orders.OrdersScreen.table
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.payments.Checkout
import com.evvitor.mobilepos.payments.Checkout.method
import com.evvitor.mobilepos.payments.Checkout.out
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendStandIn

/** Issue 9: the orders tab: the last orders with filters, the receipt cell, loading a saved cart. */
@RunWith(RobolectricTestRunner::class)
class OrdersTabTest {
    /**
     * A new backend per test; its outbox is read to check the e-mail request.
     */
    private lateinit var standIn: BackendStandIn
    /**
     * Set only by paidOrder, or by SettingsScreen.unlock after a restart.
     */
    private lateinit var activity: MainActivity

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
    }

    @After fun reset() = Checkout.finish(standIn)

    /** A coffee order paid with $10 cash at the counter; the server's answer stores it as a saved order. */
    private fun paidOrder(settings: Map<String, String> = mapOf()): Int {
        // The cash method carries autosubmit, and a printer is attached so reprints can be read
        // from out("epson").
        activity = Checkout.start(listOf(method(1, "cash", "Cash", "autosubmit" to "true")), settings,
            listOf(Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")))
        Checkout.cart(1.0)
        // Pays with the "$10" quick-cash button; first throws if no button has that text.
        Checkout.cashButtons(Checkout.pay(activity, "cash")).first { it.text == "$10" }.performClick()
        waitUntil("the receipt screen") { (activity.currentFragment as? AfterOrderFragment)?.view != null }
        // Waits for the order the server handed back, then returns the id of the first of up to 10
        // last orders.
        waitUntil("the saved order") { io { SavedorderRepository.getExisting().getLastOrders(10) }.isNotEmpty() }
        return io { SavedorderRepository.getExisting().getLastOrders(10) }.first().order!!.id
    }

    /** Another station's order as the server hands it over. */
    private fun otherOrder(id: Int, employee: String, customer: String) = io {
        // Written straight into the local saved orders. screen_name T9001 and customer_name show
        // together in one cell as "T9001/" followed by the name.
        SavedorderRepository.getExisting().upsertOrder(JSONObject().put("id", id).put("guid", "g-$id").put("status", "paid")
            .put("total", 7.5).put("employee_name", employee).put("customer_name", customer).put("screen_name", "T$id")
            .put("location_id", 1).put("inserted_at", "2026-12-17T10:00:00"))
    }

    /**
     * Re-lays out the table on every call, so rows added later are seen.
     */
    private fun rowTexts(screen: View) = visibleTexts(table(screen))

    @Test fun lastOrdersAreListedAndFiltered() {
        val paid = paidOrder()
        otherOrder(9001, "Bob", "Carol Jones")
        val screen = ordersTab(activity)
        waitUntil("both orders listed") { rowTexts(screen).containsAll(listOf(paid.toString(), "9001")) }
        assertTrue(rowTexts(screen).contains("T9001/Carol Jones"))
        // The waits below show that filter type 2 matches by employee name and type 0 by order id.
        screen.findViewById<Spinner>(R.id.filter_types).setSelection(2)
        screen.findViewById<EditText>(R.id.filter_value).setText("Bob")
        screen.findViewById<Button>(R.id.filter).performClick()
        waitUntil("only Bob's order") { rowTexts(screen).let { it.contains("9001") && !it.contains(paid.toString()) } }
        screen.findViewById<Spinner>(R.id.filter_types).setSelection(0)
        screen.findViewById<EditText>(R.id.filter_value).setText(paid.toString())
        screen.findViewById<Button>(R.id.filter).performClick()
        waitUntil("only the paid order") { rowTexts(screen).let { it.contains(paid.toString()) && !it.contains("9001") } }
        // A filter that matches nothing opens the "Filter results empty" dialog.
        screen.findViewById<EditText>(R.id.filter_value).setText("no-such-id")
        screen.findViewById<Button>(R.id.filter).performClick()
        Checkout.waitForDialog("Filter results empty")
    }

    @Test fun receiptCellReprintsEmailsAndOpensTheReceiptView() {
        paidOrder()
        val screen = ordersTab(activity)
        waitUntil("the receipt button") { table(screen).findViewById<Button>(R.id.receipt_button) != null }
        // Counts the "Coffee" lines printed so far, so the reprint is checked as exactly one more.
        val before = Regex("Coffee").findAll(out("epson")).count()
        table(screen).findViewById<Button>(R.id.receipt_button).performClick()
        waitUntil("the reprint") { Regex("Coffee").findAll(out("epson")).count() == before + 1 }
        table(screen).findViewById<Button>(R.id.email_receipt_button).performClick()
        Checkout.waitForDialog("Send it")
        Checkout.answerDialog("anna@example.com")
        // The e-mail goes to standIn as an outbox entry with path "email_text", whose body's
        // receipt_text must hold the line.
        waitUntil("the e-mail sent") { standIn.outbox.any { it.getString("path") == "email_text" } }
        assertTrue(standIn.outbox.first { it.getString("path") == "email_text" }.getJSONObject("body").getString("receipt_text").contains("Coffee"))
        table(screen).findViewById<Button>(R.id.open_button).performClick()
        waitUntil("the receipt view") { (activity.currentFragment as? AfterOrderFragment)?.view != null }
    }

    /** Issue 24: an order sold here shows when it was sold in "Order stamp" and on the receipt "Open" shows, after a reopen too. */
    @Test fun soldOrderShowsItsSaleTimeInTheListAndOnTheOpenedReceiptAfterAReopenToo() {
        // Long date plus time in the activity's locale format.
        fun stamp(d: Date) = DateFormat.getLongDateFormat(activity).format(d) + " " + DateFormat.getTimeFormat(activity).format(d)
        val before = Date()
        paidOrder()
        // Stamps taken before and after the sale, so a minute that changes during the sale still
        // matches one of them.
        val stamps = setOf(stamp(before), stamp(Date()))
        // The second pass restarts the process and unlocks again, so the stamp has to survive the
        // restart.
        repeat(2) { reopened ->
            if (reopened == 1) {
                PosTestSupport.restartProcess()
                activity = SettingsScreen.unlock()
            }
            val screen = ordersTab(activity)
            waitUntil("the sale's stamp in the list") { rowTexts(screen).any { it in stamps } }
            table(screen).findViewById<Button>(R.id.open_button).performClick()
            waitUntil("the receipt view") { (activity.currentFragment as? AfterOrderFragment)?.view != null }
            val receipt = activity.currentFragment!!.view!!.findViewById<TextView>(R.id.receipt_text).text.toString()
            assertTrue(receipt, stamps.any { receipt.contains("Time: $it") })
        }
    }

    @Test fun savedCartLoadsIntoTheOpenEmptyOrder() {
        paidOrder()
        // After the sale the current order is a fresh, empty one, which the size check confirms.
        val open = io { OrderRepository.getExisting().getCurrentOrder() }
        assertEquals(0, io { OrderlineRepository.getExisting().getOrderItems(open) }.size)
        val screen = ordersTab(activity)
        waitUntil("the load button") { table(screen).findViewById<Button>(R.id.load_cart) != null }
        table(screen).findViewById<Button>(R.id.load_cart).performClick()
        // The load asks for confirmation first, and OK is clicked below.
        Checkout.waitForDialog("Loading 1 items")
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the coffee in the open order") {
            io { OrderlineRepository.getExisting().getOrderItems(OrderRepository.getExisting().getCurrentOrder()) }.any { it.name == "Coffee" }
        }
    }
}
