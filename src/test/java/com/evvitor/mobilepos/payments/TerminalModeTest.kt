package com.evvitor.mobilepos.payments

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.API_KEY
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
    private lateinit var standIn: BackendStandIn

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
        io { ProductRepository.getExisting().upsert(JSONObject().put("id", 9).put("name", "Amount").put("sku", "register-mode-item").put("price", 0.0).put("taxes_id", 1).put("category_id", 1)) }
    }

    @After fun reset() = Checkout.finish(standIn)

    /** Terminal mode opened and 12 typed on its keypad: the register-mode order holds one $12 line. */
    private fun typedTwelve(): Pair<MainActivity, Order> {
        val activity = Checkout.start(listOf(method(1, "cash", "Cash"), method(2, "cc", "Credit card")),
            mapOf("allow_terminal_mode" to "true", "api_key" to API_KEY, "db_key" to "db-1"),
            listOf(Device(device_type = "drawer", device_model = "TM-T88", int_addr = "USB:2"),
                Device(device_type = "pax_terminal", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1")), standIn = standIn)
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_terminal_mode
        waitUntil("terminal mode") { (activity.currentFragment as? TerminalMode)?.view != null }
        val screen = activity.currentFragment!!.view!!
        screen.findViewById<Button>(R.id.numpad_button_1)!!.performClick()
        waitUntil("the first key handled") { screen.findViewById<TextView>(R.id.totals_screen)!!.text.startsWith("Subtotal: $1.00") }
        screen.findViewById<Button>(R.id.numpad_button_2)!!.performClick()
        waitUntil("the order total") { screen.findViewById<TextView>(R.id.totals_screen)!!.text.toString() == "Subtotal: $12.00 Tax: $1.20 Total: $13.20" }
        val order = io { OrderRepository.getExisting().getRegisterModeOrder() }
        val lines = io { OrderRepository.getExisting().getOrder(order.id)!!.itemList!! }
        assertEquals(listOf(12.0), lines.map { it.item!!.price })
        return activity to order
    }

    @Test fun cashScreenRecordsTheTenderedAmountAndOpensTheDrawer() {
        val (activity, order) = typedTwelve()
        activity.currentFragment!!.view!!.findViewById<Button>(R.id.register_mode_cash)!!.performClick()
        waitUntil("the cash screen") { (activity.currentFragment as? TerminalModeCash)?.view?.findViewById<TextView>(R.id.order_amount)?.text == "Order amount: $13.20" }
        val screen = activity.currentFragment!!.view!!
        screen.findViewById<Button>(R.id.amount_10)!!.performClick()
        screen.findViewById<Button>(R.id.amount_10)!!.performClick()
        assertEquals("$20.00", screen.findViewById<TextView>(R.id.amount_tendered)!!.text.toString())
        waitUntil("one cash payment of 20") { Checkout.payments(order).map { it.amount } == listOf(20.0) }
        waitUntil("the drawer") { out("epson").contains("[drawer pin 2 pulse 100 ms]") }
    }

    @Test fun cardScreenEscCancelsThenASaleSubmitsTheOrder() {
        val (activity, order) = typedTwelve()
        activity.currentFragment!!.view!!.findViewById<Button>(R.id.register_mode_cc)!!.performClick()
        waitUntil("the card screen") { (activity.currentFragment as? TerminalModeCc)?.view != null }
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE))
        waitUntil("back to the keypad") { activity.currentFragment is TerminalMode }
        waitUntil("the terminal's cancel") { out("pax").contains("cancel") }
        activity.currentFragment!!.view!!.findViewById<Button>(R.id.register_mode_cc)!!.performClick()
        waitUntil("the card screen") { (activity.currentFragment as? TerminalModeCc)?.view?.findViewById<View>(R.id.start_transaction)?.isShown == true }
        activity.currentFragment!!.view!!.findViewById<Button>(R.id.start_transaction)!!.performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        assertTrue(out("pax").contains("SALE CREDIT ECR ${order.id} amount 1320 tip 0"))
        assertEquals("cc", Checkout.uploaded(standIn, order).getJSONArray("orderpayments").getJSONObject(0).getString("method_code"))
    }
}
