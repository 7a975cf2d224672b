/*
 * Drives the terminal-mode tab of MainActivity under Robolectric and checks each screen against
 * stored data and device output. Every test starts with typedTwelve, which opens the tab, types 1
 * and 2 on the keypad and checks that the register-mode order holds one $12 line. From there a
 * test stays on the keypad, moves to the cash screen or moves to the card screen. Results are
 * checked against the order read through OrderRepository, the payments and upload read through
 * Checkout, and the device output that Checkout.out returns. The helpers poll with waitUntil
 * rather than assert at once, because key handling, order updates and payments complete
 * asynchronously.
 */
package com.evvitor.mobilepos.payments

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.TerminalMode
import com.evvitor.mobilepos.TerminalModeCash
import com.evvitor.mobilepos.TerminalModeCc
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.payments.Checkout.method
import com.evvitor.mobilepos.payments.Checkout.out
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/** Issue 8: terminal mode from the bottom navigation: keypad amount, cash screen, card screen. */
@RunWith(RobolectricTestRunner::class)
class TerminalModeTest {
    /**
     * Created again in seed before each test, then passed to Checkout.finish in reset and to
     * Checkout.uploaded, so setup and teardown act on the same backend object.
     */
    private lateinit var standIn: BackendStandIn

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
        // Added after seedDatabase so the catalog already holds tax 1 and category 1; the product
        // has a zero price.
        io { ProductRepository.getExisting().upsert(JSONObject().put("id", 9).put("name", "Amount").put("sku", "register-mode-item").put("price", 0.0).put("taxes_id", 1).put("category_id", 1)) }
    }

    @After fun reset() = Checkout.finish(standIn)

    /** The screen on top of the terminal tab once its view is attached. */
    private inline fun <reified T> screen(activity: MainActivity, what: String, crossinline ready: (View) -> Boolean = { true }): View {
        // Polls until the current fragment is a T, its view has a parent and the caller's ready
        // check passes on that view. Testing the parent skips a fragment whose view is not yet
        // attached; the default ready check is always true.
        waitUntil(what) { (activity.currentFragment as? T != null) && activity.currentFragment!!.view?.parent != null && ready(activity.currentFragment!!.view!!) }
        return activity.currentFragment!!.view!!
    }

    /** The card screen's tip dialog (a new one, not the earlier one given). */
    private fun tipDialog(earlier: AlertDialog?): AlertDialog {
        // Accepts only a dialog that is not the same object as earlier, is showing and contains a
        // view with id amount_1. Passing the previous tip dialog makes the second call wait for a
        // new one instead of returning the old one.
        waitUntil("the tip dialog") { Checkout.lastDialog().let { d -> d !== earlier && d.isShowing && Checkout.allViews(d.window!!.decorView).any { it.id == R.id.amount_1 } } }
        return Checkout.lastDialog() as AlertDialog
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Terminal mode opened and 1, 2 typed on its keypad: the register-mode order holds one $12 line. */
    private fun typedTwelve(cc: JSONObject = method(2, "cc", "Credit card")): Pair<MainActivity, Order> {
        // Both methods are cash and card, with allow_terminal_mode switched on. The devices are a
        // USB cash drawer and a card terminal at the loopback address with a device id.
        val activity = Checkout.start(listOf(method(1, "cash", "Cash"), cc), mapOf("allow_terminal_mode" to "true"),
            listOf(Device(device_type = "cashdrawer", device_model = "TM-T88", int_addr = "USB:2"),
                Device(device_type = "pax_terminal", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1")))
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_terminal_mode
        val keypad = screen<TerminalMode>(activity, "terminal mode")
        // A key is taken once the previous one's order update has landed (the keypad ignores keys until then).
        keypad.findViewById<Button>(R.id.numpad_button_1).performClick()
        // Only the subtotal prefix is pinned here; the full totals line is checked after the
        // second key.
        waitUntil("the first key handled", 90000) { text(keypad, R.id.totals_screen).startsWith("Subtotal: $1.00") }
        keypad.findViewById<Button>(R.id.numpad_button_2).performClick()
        // The $1.20 tax on $12.00 is a 10% rate, which gives a total of $13.20.
        waitUntil("the order total", 90000) { text(keypad, R.id.totals_screen) == "Subtotal: $12.00 Tax: $1.20 Total: $13.20" }
        assertEquals("$12.00", text(keypad, R.id.transaction_amount))
        val order = io { OrderRepository.getExisting().getRegisterModeOrder() }
        val lines = io { OrderRepository.getExisting().getOrder(order.id)!!.itemList!! }
        assertEquals(listOf(12.0), lines.map { it.item!!.price })
        return activity to order
    }

    @Test fun deleteTakesBackTheTypedCentsOneByOne() {
        val (activity, order) = typedTwelve()
        val keypad = activity.currentFragment as TerminalMode
        // Dot, 3 and 4 give 12.34. The first delete leaves 12.3 and the second leaves 12., then 5
        // gives 12.5, which shows as $12.50.
        for (key in listOf(R.id.numpad_button_dot, R.id.numpad_button_3, R.id.numpad_button_4, R.id.numpad_button_del, R.id.numpad_button_del, R.id.numpad_button_5)) {
            keypad.view!!.findViewById<Button>(key).performClick()
            // Waits for the keypad's pressed flag to clear before the next click, since a key
            // pressed earlier would be ignored.
            waitUntil("the key handled", 90000) { !keypad.pressed }
        }
        assertEquals("$12.50", text(keypad.view!!, R.id.transaction_amount))
        assertEquals(listOf(12.5), io { OrderRepository.getExisting().getOrder(order.id)!!.itemList!! }.map { it.item!!.price })
    }

    @Test fun cashScreenRecordsTheTenderedAmountAndOpensTheDrawer() {
        val (activity, order) = typedTwelve()
        activity.currentFragment!!.view!!.findViewById<Button>(R.id.register_mode_cash).performClick()
        // The screen counts as ready only once it shows the full $13.20 total, tax included.
        val cash = screen<TerminalModeCash>(activity, "the cash screen") { text(it, R.id.order_amount) == "Order amount: $13.20" }
        cash.findViewById<Button>(R.id.amount_10).performClick()
        waitUntil("one cash payment of 10", 90000) { Checkout.payments(order).map { it.amount } == listOf(10.0) }
        cash.findViewById<Button>(R.id.amount_10).performClick()
        assertEquals("$20.00", text(cash, R.id.amount_tendered))
        // The second tap raises the tendered amount to $20.00, and the stored payments become one
        // entry of 20 rather than two entries of 10.
        waitUntil("the payment replaced by 20", 90000) { Checkout.payments(order).map { it.amount } == listOf(20.0) }
        waitUntil("the drawer") { out("epson").contains("[drawer pin 2 pulse 100 ms]") }
    }

    @Test fun cardScreenEscCancelsThenSplitWithATipAndTheRestSubmitTheOrder() {
        val (activity, order) = typedTwelve(method(2, "cc", "Credit card", "allow_bill_split" to "true", "pos_tip_select" to "true"))
        activity.currentFragment!!.view!!.findViewById<Button>(R.id.register_mode_cc).performClick()
        screen<TerminalModeCc>(activity, "the card screen")
        // An Esc key press on the card screen sends a cancel to the terminal and leaves the keypad
        // on top, which the next line waits for.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE))
        waitUntil("the terminal's cancel") { out("pax").contains("cancel") }
        screen<TerminalMode>(activity, "back to the keypad").findViewById<Button>(R.id.register_mode_cc).performClick()
        val card = screen<TerminalModeCc>(activity, "the card screen") { text(it, R.id.order_total) == "ORDER TOTAL: $13.20" }
        assertEquals("CHARGE: $13.20", text(card, R.id.charge_amount))
        card.findViewById<Button>(R.id.bill_split).performClick()
        // Choosing a two-way split, then confirming, halves the $13.20 charge to $6.60.
        Checkout.allViews(Checkout.lastDialog().window!!.decorView).first { it.id == R.id.cc_split_2 }.performClick()
        (Checkout.lastDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("half the order charged") { text(card, R.id.charge_amount) == "CHARGE: $6.60" }
        card.findViewById<Button>(R.id.start_transaction).performClick()
        val tip = tipDialog(null)
        // The amount_1 choice reaches the terminal as tip 100, and the $6.60 charge as 660, both
        // in cents.
        Checkout.allViews(tip.window!!.decorView).first { it.id == R.id.amount_1 }.performClick()
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the first half paid", 90000) { text(card, R.id.total_due) == "DUE: $6.60" }
        assertTrue(out("pax").contains("SALE CREDIT ECR ${order.id} amount 660 tip 100"))
        card.findViewById<Button>(R.id.start_transaction).performClick()
        // The second tip dialog is confirmed with no amount picked, so it is sent as tip 0. The
        // order id carries the suffix a1 for this second sale.
        tipDialog(tip).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the receipt screen", 90000) { activity.currentFragment is AfterOrderFragment }
        assertTrue(out("pax").contains("SALE CREDIT ECR ${order.id}a1 amount 660 tip 0"))
        // The uploaded order lists both halves, each with method code cc.
        val paid = Checkout.uploaded(standIn, order).getJSONArray("orderpayments")
        assertEquals(listOf("cc", "cc"), (0 until paid.length()).map { paid.getJSONObject(it).getString("method_code") })
    }
}
