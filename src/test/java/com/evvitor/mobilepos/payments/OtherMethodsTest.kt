package com.evvitor.mobilepos.payments

import android.widget.Button
import android.widget.EditText
import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.API_KEY
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.payments.Checkout.method
import com.evvitor.mobilepos.payments.Checkout.payments
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/** Issue 8: check, invoice, key-in and tab panels of the payment screen. */
@RunWith(RobolectricTestRunner::class)
class OtherMethodsTest {
    private lateinit var standIn: BackendStandIn

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
    }

    @After fun reset() = Checkout.finish(standIn)

    private val cash = method(1, "cash", "Cash")

    /**
     * The order amount button pays the whole 5.50 due, with the typed check number as ref_num.
     * After deleting that payment, 8 is more than the 5.50 due and is refused, while 3 is
     * recorded.
     */
    @Test fun checkPaysTheDueWithItsNumberIsRemovedThenOnlyAnAmountUpToTheDue() {
        val activity = Checkout.start(listOf(cash, method(3, "check", "Check")))
        val order = Checkout.cart(2.0)
        val panel = Checkout.pay(activity, "check")
        panel.findViewById<EditText>(R.id.check_no)!!.setText("1042")
        panel.findViewById<Button>(R.id.order_amnt)!!.performClick()
        waitUntil("the check payment") { payments(order).sumOf { it.amount } > 0.0 }
        assertEquals("check", payments(order).single().method_code)
        assertEquals(5.5, payments(order).single().amount, 0.001)
        assertEquals("1042", payments(order).single().ref_num)
        panel.findViewById<Button>(R.id.payment_delete)!!.performClick()
        // Waits both for the empty payment list and for the adapter's totalDue to return to 5.5,
        // so the next amount is checked against the full due.
        waitUntil("the payment removed and the due back") { payments(order).isEmpty() && Checkout.adapter(activity).totalDue == 5.5 }
        panel.findViewById<EditText>(R.id.payment_amount)!!.setText("8")
        panel.findViewById<Button>(R.id.payment_enter)!!.performClick()
        Checkout.waitForDialog("Amount entered is bigger then amount due(5.5)")
        panel.findViewById<EditText>(R.id.payment_amount)!!.setText("3")
        panel.findViewById<Button>(R.id.payment_enter)!!.performClick()
        waitUntil("the entered amount") { payments(order).sumOf { it.amount } == 3.0 }
    }

    /**
     * With no customer on the order, the invoice button only shows a refusal. A customer with an
     * e-mail is then stored and attached to the current order directly in the database before the
     * button is pressed again.
     */
    @Test fun invoiceNeedsACustomerRecordsTheWholeTotalAndIsEmailedWithAPayLink() {
        val activity = Checkout.start(listOf(cash, method(4, "invoice", "Invoice")), mapOf(),
            listOf(com.evvitor.mobilepos.db.entity.Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")))
        val order = Checkout.cart(2.0)
        val panel = Checkout.pay(activity, "invoice")
        panel.findViewById<Button>(R.id.invoice_enterorderamnt)!!.performClick()
        Checkout.waitForDialog("Customer must be assigned for the invoice payment")
        io {
            val customers = CustomerRepository.getExisting()
            customers.insert(customers.createNew().apply { customer_name = "Acme Ltd"; guid = "cust-1"; email = "ap@acme.test" })
            val o = OrderRepository.getExisting().currentOrder
            o.customer_guid = "cust-1"
            OrderRepository.getExisting().update(o)
        }
        panel.findViewById<Button>(R.id.invoice_enterorderamnt)!!.performClick()
        waitUntil("the invoice payment") { payments(order).any { it.method_code == "invoice" } }
        assertEquals(5.5, payments(order).single().amount, 0.001)
        // After the invoice payment, the toolbar's button leads to the receipt screen, where the
        // invoice is sent.
        activity.navBarButton.performClick()
        waitUntil("the receipt screen") { (activity.currentFragment as? AfterOrderFragment)?.view != null }
        activity.currentFragment!!.view!!.findViewById<Button>(R.id.send_invoice_button)!!.performClick()
        waitUntil("the invoice e-mail dialog") { Checkout.lastDialogTexts().contains("Send it") }
        Checkout.answerDialog("ap@acme.test")
        waitUntil("the invoice e-mail with its pay link") { standIn.outbox.any { it.getString("path") == "invoice/email_invoice" } }
        val sent = standIn.outbox.first { it.getString("path") == "invoice/email_invoice" }.getJSONObject("params")
        assertEquals("ap@acme.test", sent.getString("email"))
        assertEquals(order.guid, sent.getString("guid"))
        assertEquals("true", sent.getString("include_pay_link"))
    }

    /**
     * The key-in dialog's amount field is prefilled with the 5.50 due. The first number is
     * declined and no payment is stored; the second is charged, and the uploaded order carries a
     * 5.50 cc payment.
     */
    @Test fun keyedInCardIsChargedOnTheServerOrRefused() {
        val activity = Checkout.start(listOf(cash, method(2, "cc", "Credit card", "allow_key_in" to "true")))
        val order = Checkout.cart(2.0)
        fun keyIn(number: String) {
            // Each call goes through Checkout.pay, which presses the toolbar's next button and
            // waits for the payment screen again.
            Checkout.pay(activity, "cc").findViewById<Button>(R.id.cc_key_in)!!.performClick()
            val fields = Checkout.allViews(Checkout.lastDialog().window!!.decorView)
            fun field(id: Int) = fields.first { it.id == id } as EditText
            field(R.id.cc_number).setText(number)
            field(R.id.exp_date).setText("1299")
            field(R.id.cvv2).setText("123")
            field(R.id.card_name).setText("ANNA SMITH")
            assertEquals("5.5", field(R.id.amount).text.toString())
            Checkout.answerDialog(null)
        }
        keyIn("4111111111111112")
        waitUntil("the decline") { Checkout.lastDialogTexts().any { it.contains("DECLINED: invalid card number") } }
        assertTrue(payments(order).isEmpty())
        // The decline dialog is dismissed and back is pressed, so the second keyIn call starts
        // again from the toolbar's next button.
        Checkout.lastDialog().dismiss()
        activity.onBackPressed()
        keyIn("4111111111111111")
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        val paid = Checkout.uploaded(standIn, order).getJSONArray("orderpayments").getJSONObject(0)
        assertEquals("cc", paid.getString("method_code"))
        assertEquals(5.5, paid.getDouble("amount"), 0.001)
    }

    /**
     * The tab name Table 5 is stored as the screen table_5. The tab then totals 5.50, and the
     * original order drops to 0.00.
     */
    @Test fun savedToALocalTabTheLinesMoveToTheNamedOrder() {
        val activity = Checkout.start(listOf(cash, method(5, "savetotab", "Save to tab", "allow_save_to_local" to "true")))
        val order = Checkout.cart(2.0)
        Checkout.pay(activity, "savetotab").findViewById<Button>(R.id.save_to_tab_local)!!.performClick()
        Checkout.answerDialog("Table 5")
        waitUntil("the tab") { io { OrderRepository.getExisting().getOrderWithoutItemsByScreen("table_5") }.isNotEmpty() }
        val tab = io { OrderRepository.getExisting().getOrderWithoutItemsByScreen("table_5").single() }
        waitUntil("the tab's total") { io { OrderRepository.getExisting().getOrderWithoutItems(tab.id)!!.total } == 5.5 }
        assertEquals(0.0, io { OrderRepository.getExisting().getOrderWithoutItems(order.id)!!.total }, 0.001)
    }

    @Test fun cryptoPaymentStartsShowsItsQrAndIsRecordedWhenPaid() {
        val terminal = com.evvitor.mobilepos.db.entity.Device(device_type = "pax_terminal", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1")
        val activity = Checkout.start(listOf(cash, method(7, "crypto", "Crypto", "apikey" to "k1")), mapOf(), listOf(terminal))
        val order = Checkout.cart(2.0)
        Checkout.pay(activity, "crypto").findViewById<Button>(R.id.start_btc)!!.performClick()
        waitUntil("the pending payment on the server") { standIn.list("cryptopayments").isNotEmpty() }
        val started = standIn.list("cryptopayments").single()
        assertEquals(5.5, started.getDouble("amount"), 0.001)
        waitUntil("the status and QR on screen") {
            // The expected text puts the status and the payment id on two lines.
            Checkout.shown<android.widget.TextView>(activity, R.id.payment_status).text.toString() == "STATUS: unpaid\nPayment ID: ${started.getInt("id")}"
        }
        Checkout.shown<Button>(activity, R.id.show_qr).performClick()
        waitUntil("the QR on the terminal") { Checkout.out("pax").contains("crypto_qr.zip") }
        standIn.put("cryptopayments", started.put("status", "paid"))
        waitUntil("the crypto payment") { payments(order).any { it.method_code == "crypto" } }
        assertEquals(5.5, payments(order).single().amount, 0.001)
    }

    @Test fun savedToAServerTabTheOrderIsPushedToOpenOrders() {
        val activity = Checkout.start(listOf(cash, method(5, "savetotab", "Save to tab", "allow_save_to_server" to "true")),
            mapOf("sync_open_orders" to "true"))
        val order = Checkout.cart(2.0)
        Checkout.pay(activity, "savetotab").findViewById<Button>(R.id.save_to_tab_server)!!.performClick()
        Checkout.answerDialog("bar two")
        // On a time-out, the failure lists the latest dialog's texts, as Checkout.waitForDialog
        // does, so a dialog shown instead of leaving the payment screen appears in the message.
        try {
            waitUntil("back at the start") { activity.currentFragment !is com.evvitor.mobilepos.PaymentFragment }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; the latest dialog shows ${Checkout.lastDialogTexts()}")
        }
        assertTrue(standIn.list("openorders").any { it.toString().contains("bar_two") })
        assertEquals(0.0, io { OrderRepository.getExisting().getOrderWithoutItems(order.id)!!.total }, 0.001)
    }
}
