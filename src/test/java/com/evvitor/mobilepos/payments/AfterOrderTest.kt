/*
 * Pays a two-coffee cart with the $10 quick cash button, then tests the receipt screen. Printed
 * copies, the reprint and the gift receipt are counted in the "epson" printer output, and the
 * e-mail and SMS requests are read from the standIn outbox. Both tests go through paidWithTen,
 * which returns once the AfterOrderFragment has a view.
 */
package com.evvitor.mobilepos.payments

import android.widget.Button
import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.API_KEY
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.payments.Checkout.method
import com.evvitor.mobilepos.payments.Checkout.out
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/** Issue 8: the receipt screen after an order is paid: copies, reprint, gift receipt, e-mail and SMS. */
@RunWith(RobolectricTestRunner::class)
class AfterOrderTest {
    private lateinit var standIn: BackendStandIn

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
    }

    @After fun reset() = Checkout.finish(standIn)

    /**
     * settings goes to Checkout.start, so each test turns on its own receipt printing and gift
     * receipt options; quantity 2 makes the total 5.50.
     */
    private fun paidWithTen(settings: Map<String, String>): MainActivity {
        val activity = Checkout.start(listOf(method(1, "cash", "Cash", "autosubmit" to "true")),
            settings,
            listOf(Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")))
        Checkout.cart(2.0)
        Checkout.cashButtons(Checkout.pay(activity, "cash")).first { it.text == "$10" }.performClick()
        waitUntil("the receipt screen") { (activity.currentFragment as? AfterOrderFragment)?.view != null }
        return activity
    }

    /**
     * Counts printed receipts by how often Coffee appears in all printer output, one per receipt
     * because the cart has a single line.
     */
    private fun receipts() = Regex("Coffee").findAll(out("epson")).count()

    @Test fun twoCopiesPrintThenReprintAndGiftReceipt() {
        val activity = paidWithTen(mapOf("receipt_on_charge" to "2copies", "allow_gift_receipt" to "true"))
        waitUntil("two copies") { receipts() == 2 }
        val screen = activity.currentFragment!!.view!!
        screen.findViewById<Button>(R.id.reprint_receipt)!!.performClick()
        waitUntil("the reprint") { receipts() == 3 }
        screen.findViewById<Button>(R.id.gift_receipt)!!.performClick()
        waitUntil("the gift receipt") { receipts() == 4 }
        // The output is split at each cut marker. The first receipt must show the 5.50 total, and
        // the last one, the gift receipt, must not.
        val printed = out("epson").split("[cut]").filter { it.contains("Coffee") }
        assertTrue(printed.first().contains("5.50"))
        assertTrue(!printed.last().contains("5.50"))
    }

    @Test fun receiptIsEmailedAndTextedThroughTheServer() {
        val activity = paidWithTen(mapOf())
        val screen = activity.currentFragment!!.view!!
        screen.findViewById<Button>(R.id.email_receipt)!!.performClick()
        waitUntil("the e-mail dialog") { Checkout.lastDialogTexts().contains("Send it") }
        Checkout.answerDialog("anna@example.com")
        waitUntil("the e-mail sent") { standIn.outbox.any { it.getString("path") == "email_text" } }
        val email = standIn.outbox.first { it.getString("path") == "email_text" }.getJSONObject("body")
        assertEquals("anna@example.com", email.getString("email"))
        assertTrue(email.getString("receipt_text").contains("Coffee"))
        screen.findViewById<Button>(R.id.send_sms)!!.performClick()
        // The SMS dialog is recognised by a Phone number text, or by Send it once the e-mail
        // address is gone from the dialog texts, so the earlier e-mail dialog is not taken for it.
        waitUntil("the SMS dialog") { Checkout.lastDialogTexts().any { it == "Phone number" } || Checkout.lastDialogTexts().contains("Send it") && !Checkout.lastDialogTexts().contains("anna@example.com") }
        Checkout.answerDialog("5551234")
        waitUntil("the SMS sent") { standIn.outbox.any { it.getString("path") == "sms" } }
        assertEquals("5551234", standIn.outbox.first { it.getString("path") == "sms" }.getJSONObject("body").getString("phone"))
    }
}
