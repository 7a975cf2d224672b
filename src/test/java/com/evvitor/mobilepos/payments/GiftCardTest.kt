package com.evvitor.mobilepos.payments

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.API_KEY
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.repo.GiftcardRepository
import com.evvitor.mobilepos.payments.Checkout.method
import com.evvitor.mobilepos.payments.Checkout.payments
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/** Issue 8: gift cards on the payment screen: the station's own cards and egift cards on the server. */
@RunWith(RobolectricTestRunner::class)
class GiftCardTest {
    /**
     * Started before the database is seeded and stopped by Checkout.finish after each test.
     */
    private lateinit var standIn: BackendStandIn

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
    }

    @After fun reset() = Checkout.finish(standIn)

    private val cash = method(1, "cash", "Cash")

    private fun alert(text: String) = Checkout.waitForDialog(text)

    /**
     * The stored card holds 3.00 against a 5.50 due, so collecting pays 3.00 and leaves DUE:
     * $2.50. Deleting the applied card then removes the payment.
     */
    @Test fun terminalReadThenLocalCardShowsItsBalanceAndPaysUpToIt() {
        io { GiftcardRepository.getExisting().upsert(JSONObject().put("id", 1).put("card_no", "GC100").put("card_value", 3.0).put("active", true)) }
        val terminal = com.evvitor.mobilepos.db.entity.Device(device_type = "pax_terminal", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1")
        val activity = Checkout.start(listOf(cash, method(6, "gc", "Gift card", "read_magnetic" to "true")), devices = listOf(terminal))
        val order = Checkout.cart(2.0)
        val panel = Checkout.pay(activity, "gc")
        val number = panel.findViewById<EditText>(R.id.gc_number)!!
        panel.findViewById<Button>(R.id.magnetic_read_button)!!.performClick()
        // The terminal's output file shows that no card was presented, and an Error dialog follows
        // before the number is typed.
        waitUntil("the terminal's answer") { Checkout.out("pax").contains("input account: NO CARD PRESENTED") }
        alert("Error")
        number.setText("GC999")
        panel.findViewById<Button>(R.id.gc_collect)!!.performClick()
        alert("Gift card GC999 does not exist.")
        number.setText("GC100")
        panel.findViewById<Button>(R.id.gc_check_balance)!!.performClick()
        alert("Gift card GC100 balance is: $3.00")
        panel.findViewById<Button>(R.id.gc_collect)!!.performClick()
        waitUntil("the gift card payment") { payments(order).sumOf { it.amount } > 0.0 }
        assertEquals(3.0, payments(order).single().amount, 0.001)
        waitUntil("the applied card and the due") {
            // Read through Checkout.shown, because the list binds the panel again after the
            // payment, so the views are looked up afresh.
            Checkout.shown<TextView>(activity, R.id.gc_applied_no_1).text == "GC100" && Checkout.shown<TextView>(activity, R.id.gc_due).text == "DUE: $2.50"
        }
        Checkout.shown<android.view.View>(activity, R.id.gc_applied_delete_1).performClick()
        waitUntil("the payment removed") { payments(order).isEmpty() }
    }

    @Test fun egiftIsActivatedCheckedAndRedeemedOnTheServer() {
        val activity = Checkout.start(listOf(cash, method(6, "gc", "Gift card", "enable_carddog" to "egift")))
        val order = Checkout.cart(2.0)
        val panel = Checkout.pay(activity, "gc")
        panel.findViewById<EditText>(R.id.gc_number)!!.setText("EG1")
        panel.findViewById<Button>(R.id.egift_activate)!!.performClick()
        alert("Card EG1 activated")
        panel.findViewById<Button>(R.id.egift_giftcard)!!.performClick()
        alert("Card EG1 has no balance")
        standIn.put("egiftcards", standIn.list("egiftcards").single().put("balance", 20.0))
        panel.findViewById<Button>(R.id.egift_check_balance)!!.performClick()
        alert("Balance: 20.00")
        panel.findViewById<Button>(R.id.egift_giftcard)!!.performClick()
        waitUntil("the egift payment") { payments(order).any { it.method_code == "gc" } }
        assertEquals(5.5, payments(order).single().amount, 0.001)
        assertEquals(14.5, standIn.list("egiftcards").single().getDouble("balance"), 0.001)
    }
}
