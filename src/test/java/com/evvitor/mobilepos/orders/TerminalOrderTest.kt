/*
 * Robolectric tests of card sales made on a terminal and then voided from the orders tab. cardSale
 * starts the app with a card method, the given terminal and a printer, sells one coffee for $2.75
 * through start_transaction and returns once the receipt screen shows. voidTheCardOrder confirms
 * the void on the orders tab and waits for success. The first test uses an A920 device and checks
 * the batch report and the void on standIn. The second uses a CustomTerminalStandIn and a
 * Webserver and stops both in finally.
 */
package com.evvitor.mobilepos.orders

import android.view.View
import android.widget.Button
import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.network.Webserver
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
import stubs.server.BackendStandIn
import stubs.server.CustomTerminalStandIn

/** Issue 9: a card order taken on the terminal: the terminal's batch report, then the order voided on the terminal. */
@RunWith(RobolectricTestRunner::class)
class TerminalOrderTest {
    /**
     * A new backend per test; its "orders" list shows whether the void was sent.
     */
    private lateinit var standIn: BackendStandIn

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
        // Re-upserts the first seeded employee with cart_permission "voids", so the void button
        // can be used.
        io { EmployeeRepository.getExisting().upsert(JSONObject(PosTestSupport.employees[0].toString()).put("cart_permission", "voids")) }
    }

    @After fun reset() = Checkout.finish(standIn)

    /** The void button of the card order on the orders tab, confirmed. */
    private fun voidTheCardOrder(screen: View) {
        // Lays the table out again on each call, so the button is found once its row exists.
        fun voidButton(): Button? = OrdersScreen.table(screen).findViewById(R.id.do_void)
        waitUntil("the void button") { voidButton()?.visibility == View.VISIBLE }
        voidButton()!!.performClick()
        // $2.75 is the coffee total from cardSale.
        Checkout.waitForDialog("Do a void for $2.75?")
        (Checkout.lastDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Checkout.waitForDialog("Voided successfully")
    }

    /** A coffee ($2.75) paid by card on the given terminal, with a printer; returns once the receipt screen shows. */
    private fun cardSale(terminal: Device, vararg cc: Pair<String, String>): MainActivity {
        // Extra pairs become settings of the card method, e.g. allow_batch_report or
        // export_station_orders.
        val activity = Checkout.start(listOf(method(1, "cash", "Cash"), method(2, "cc", "Credit card", *cc)), mapOf(),
            listOf(terminal, Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")))
        Checkout.cart(1.0)
        Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_transaction).performClick()
        waitUntil("the receipt screen") { (activity.currentFragment as? AfterOrderFragment)?.view != null }
        return activity
    }

    @Test fun batchReportPrintsTheTerminalTotalsAndTheCardOrderIsVoided() {
        val activity = cardSale(Device(device_type = "pax_terminal", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1"),
            "allow_batch_report" to "true")
        waitUntil("the saved order") { io { SavedorderRepository.getExisting().getLastOrders(10) }.isNotEmpty() }
        val screen = OrdersScreen.ordersTab(activity)
        // The batch report goes to the printer, and the part after the "BATCH REPORT" heading must
        // include 2.75.
        screen.findViewById<Button>(R.id.print_batch_report).performClick()
        waitUntil("the batch report") { out("epson").contains("BATCH REPORT") }
        assertTrue(out("epson").substringAfter("BATCH REPORT").contains("2.75"))

        voidTheCardOrder(screen)
        // out("pax") is the terminal's output, which must include the void.
        assertTrue(out("pax").contains("VOID"))
        waitUntil("the void on the server") { standIn.list("orders").any { it.getJSONObject("data").optString("status") == "void" } }
        // Exactly one order on standIn carries status "void".
        assertEquals(1, standIn.list("orders").count { it.getJSONObject("data").optString("status") == "void" })
    }

    @Test fun cardPaymentOnTheCustomTerminalIsVoidedFromTheOrdersTab() {
        // The terminal listens on CustomTerminalStandIn.PORT with device id term-9, which the
        // Device below points at.
        val terminal = CustomTerminalStandIn.start(deviceId = "term-9")
        // The station's web server, which its sync service runs for the card method's export_station_orders; the terminal calls it back.
        val web = Webserver("127.0.0.1", Checkout.app)
        // finally stops the web server and the terminal even when an assertion fails, so neither
        // outlives the test.
        try {
            val activity = cardSale(Device(device_type = "pax_terminal", device_model = "AndroidCustom",
                int_addr = "127.0.0.1:${CustomTerminalStandIn.PORT}", device_id = "term-9"), "export_station_orders" to "true")
            // Waits for a saved order with a payment from device term-9, the card payment made in
            // cardSale.
            waitUntil("the saved card order") { io { SavedorderRepository.getExisting().getLastOrders(10) }.any { it.paymentList.orEmpty().any { p -> p.device_id == "term-9" } } }
            voidTheCardOrder(OrdersScreen.ordersTab(activity))
            // The terminal holds exactly one transaction, and its status must be "voided".
            assertEquals("voided", terminal.transactions.single().getString("status"))
        } finally {
            web.stop()
            terminal.stop()
        }
    }
}
