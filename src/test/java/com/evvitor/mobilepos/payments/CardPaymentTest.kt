/*
 * Runs card payments through the card panel of the payment screen against a pax_terminal device;
 * one test uses a sunmi_terminal instead. Each test starts the activity with a cash method and a
 * cc method whose parameters turn on features such as bill split, tokens, POS tips, fees, debit
 * and EBT. It then builds a cart with Checkout.cart, presses a panel button, and waits for the
 * AfterOrderFragment or for a status text. Results are read from the "pax" or "sunmi-router"
 * output logs, where amounts are in cents, from the order's local payments, and from the order
 * uploaded to the standIn.
 */
package com.evvitor.mobilepos.payments

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.MainApplication
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.API_KEY
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.ProductAttributeRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowBuild
import stubs.server.BackendStandIn

/** Issue 8: card payments on the terminal stand-in through the card panel of the payment screen. */
@RunWith(RobolectricTestRunner::class)
class CardPaymentTest {
    private lateinit var standIn: BackendStandIn

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
    }

    @After fun reset() = Checkout.finish(standIn)

    /**
     * A getter, so every use builds a new Device with the device_id term-1.
     */
    private val terminal get() = Device(device_type = "pax_terminal", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1")
    private val cash = method(1, "cash", "Cash")
    /**
     * The cc method always has id 2, and params are passed through as its settings.
     */
    private fun cc(vararg params: Pair<String, String>) = method(2, "cc", "Credit card", *params)

    @Test fun saleIsApprovedOnTheTerminalAndTheOrderSubmitted() {
        val activity = Checkout.start(listOf(cash, cc()), mapOf(), listOf(terminal))
        val order = Checkout.cart(2.0)
        val panel = Checkout.pay(activity, "cc")
        // Two coffees come to 5.50, and with no debit or EBT parameters those four buttons stay
        // hidden.
        assertEquals("CHARGE: $5.50", panel.findViewById<TextView>(R.id.charge_cc_amount).text)
        listOf(R.id.start_debit, R.id.start_ebt_stamps, R.id.start_ebt_cash, R.id.non_ebt).forEach { assertEquals(View.GONE, panel.findViewById<View>(it).visibility) }
        panel.findViewById<Button>(R.id.start_transaction).performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        // The terminal log gives the amount in cents (550 for 5.50) and the tip, with the order id
        // as the ECR reference.
        assertTrue(out("pax").contains("SALE CREDIT ECR ${order.id} amount 550 tip 0"))
        val paid = Checkout.uploaded(standIn, order).getJSONArray("orderpayments").getJSONObject(0)
        assertEquals("cc", paid.getString("method_code"))
        assertEquals(5.5, paid.getDouble("amount"), 0.001)
    }

    @Test fun declinedSaleRecordsNoPaymentAndShowsTheTerminalsAnswer() {
        val activity = Checkout.start(listOf(cash, cc()), devices = listOf(terminal))
        // Quantity 400 raises the sale to an amount the terminal answers with OVER LIMIT.
        val order = Checkout.cart(400.0)
        Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_transaction).performClick()
        waitUntil("the decline shown") {
            Checkout.shown<TextView>(activity, R.id.cc_transaction_status).text.toString() == "Error: 100001: DECLINED: OVER LIMIT"
        }
        // After a decline no payment is stored, the start button is enabled again, and the payment
        // screen stays open.
        assertTrue(Checkout.payments(order).isEmpty())
        assertTrue(Checkout.shown<Button>(activity, R.id.start_transaction).isEnabled)
        assertTrue(activity.currentFragment is com.evvitor.mobilepos.PaymentFragment)
    }

    @Test fun splitInTwoThenTheStoredTokenPaysTheSecondHalf() {
        val activity = Checkout.start(listOf(cash, cc("allow_bill_split" to "true", "do_token_request" to "true")), devices = listOf(terminal))
        val order = Checkout.cart(2.0)
        val panel = Checkout.pay(activity, "cc")
        panel.findViewById<Button>(R.id.cc_amount_custom).performClick()
        // The split dialog's views are searched by id. cc_split_2 fills custom_amount with half of
        // 5.50, which is 2.75.
        val split = Checkout.allViews(Checkout.lastDialog().window!!.decorView)
        split.first { it.id == R.id.cc_split_2 }.performClick()
        assertEquals("2.75", (split.first { it.id == R.id.custom_amount } as TextView).text.toString())
        Checkout.answerDialog(null)
        waitUntil("the split charge") { Checkout.shown<TextView>(activity, R.id.charge_cc_amount).text == "CHARGE: $2.75" }
        Checkout.shown<Button>(activity, R.id.start_transaction).performClick()
        waitUntil("the first half paid") { Checkout.payments(order).size == 1 }
        // The first half goes out as 275 cents, and its payment stores a token in additional.
        assertTrue(out("pax").contains("SALE CREDIT ECR ${order.id} amount 275 tip 0"))
        val token = Checkout.payments(order).single().getAdditional("token")
        assertTrue(token.isNotEmpty())
        waitUntil("the button back") { Checkout.shown<Button>(activity, R.id.start_transaction).isEnabled }
        Checkout.shown<Button>(activity, R.id.start_transaction).performClick()
        // With a token on file, the second press asks whether to pay with the token, and accepting
        // it charges the other half.
        waitUntil("the token question") { Checkout.lastDialogTexts().any { it.contains("payment with a token") } }
        Checkout.answerDialog(null)
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        // The second charge uses the order id with an a1 suffix as its reference, so it differs
        // from the first.
        assertTrue(out("pax").contains("SALE CREDIT ECR ${order.id}a1 amount 275 tip 0"))
    }

    @Test fun tipEnteredOnThePosGoesWithTheSale() {
        val activity = Checkout.start(listOf(cash, cc("pos_tip_select" to "true")), devices = listOf(terminal))
        val order = Checkout.cart(2.0)
        Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_transaction).performClick()
        // pos_tip_select opens a tip dialog before the sale. Pressing amount_1 must make the sale
        // carry tip 100 in cents.
        waitUntil("the tip dialog") { Checkout.allViews(Checkout.lastDialog().window!!.decorView).any { it.id == R.id.amount_1 } }
        Checkout.allViews(Checkout.lastDialog().window!!.decorView).first { it.id == R.id.amount_1 }.performClick()
        Checkout.answerDialog(null)
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        assertTrue(out("pax").contains("SALE CREDIT ECR ${order.id} amount 550 tip 100"))
    }

    @Test fun cardFeeIsAddedToTheOrderAndCharged() {
        // Product 2 is the fee line named by fee_productid, and fee_percentage sets the fee at 4
        // percent.
        io { ProductRepository.getExisting().upsert(JSONObject().put("id", 2).put("name", "Card fee").put("sku", "FEE").put("price", 0.0).put("taxes_id", 1).put("category_id", 1)) }
        val activity = Checkout.start(listOf(cash, cc("fee" to "true", "fee_productid" to "2", "fee_percentage" to "4")), devices = listOf(terminal))
        val order = Checkout.cart(2.0)
        Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_transaction)!!.performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        val remote = Checkout.uploaded(standIn, order)
        val total = remote.getJSONObject("data").getDouble("total")
        assertEquals(2, remote.getJSONArray("orderlines").length())
        // The expected total is 5.50 plus the 0.22 fee (4 percent of 5.50) scaled by 1.1, about
        // 5.742. The order now has two lines, and the terminal is charged that total rounded to
        // cents.
        assertEquals(5.5 + 0.22 * 1.1, total, 0.011)
        assertTrue(out("pax").contains("SALE CREDIT ECR ${order.id} amount ${Math.round(total * 100)} tip 0"))
    }

    @Test fun preAuthIsCompletedWithAPostAuth() {
        val activity = Checkout.start(listOf(cash, cc()), devices = listOf(terminal))
        val order = Checkout.cart(2.0)
        // An earlier cc_auth payment of 5.50 with ref_num and auth_code set makes the next press
        // send a POSTAUTH for 550.
        io {
            val payments = OrderpaymentRepository.getExisting()
            payments.insert(payments.createPayment(order, "cc_auth", "Credit auth").apply { amount = 5.5; ref_num = "R77"; auth_code = "A77" })
        }
        Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_transaction).performClick()
        waitUntil("the post-auth") { out("pax").contains("POSTAUTH CREDIT ECR ${order.id} amount 550") }
    }

    @Test fun debitSaleIsMarkedDebit() {
        val activity = Checkout.start(listOf(cash, cc("debit" to "true")), devices = listOf(terminal))
        val order = Checkout.cart(2.0)
        // The debit parameter shows start_debit, and pressing it sends the sale as DEBIT.
        Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_debit)!!.performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        assertTrue(out("pax").contains("SALE DEBIT ECR ${order.id} amount 550 tip 0"))
    }

    @Test fun ebtFoodStampsPayTheTaxFreeEbtPartNonEbtTheRestAndTheBalanceInquiryReachesTheTerminal() {
        io {
            // The is_ebt attribute marks Bread at $4.00 as EBT, and ebt_taxfree makes the order
            // type taxfree.
            ProductAttributeRepository.getExisting().upsert(JSONObject().put("id", 1).put("code", "is_ebt").put("name", "EBT"))
            ProductRepository.getExisting().upsert(JSONObject().put("id", 3).put("name", "Bread").put("sku", "BRD").put("price", 4.0)
                .put("taxes_id", 1).put("category_id", 1).put("additional", JSONObject().put("is_ebt", "true").toString()))
        }
        val activity = Checkout.start(listOf(cash, cc("ebt" to "true", "ebt_taxfree" to "true")), devices = listOf(terminal))
        // Bread is added before Checkout.cart adds the coffees, and the steps below expect the
        // order to hold both.
        io { OrderRepository.getExisting().addProductWithModifiers(3, 1.0) }
        val order = Checkout.cart(2.0)
        val panel = Checkout.pay(activity, "cc")
        panel.findViewById<Button>(R.id.ebt_balance)!!.performClick()
        // The balance inquiry goes out with a b before the order id, and NO CARD PRESENTED is the
        // answer recorded in the log.
        waitUntil("the inquiry on the terminal") { out("pax").contains(Regex("inquiry EBT\\S* b${order.id}: NO CARD PRESENTED")) }
        Checkout.shown<Button>(activity, R.id.start_ebt_stamps).performClick()
        // Food stamps pay only the EBT part, which is the 400 cents for Bread.
        waitUntil("the EBT part paid") { out("pax").contains("SALE EBT_FOODSTAMP ECR ${order.id} amount 400 tip 0") }
        waitUntil("the non-EBT button back") { Checkout.shown<Button>(activity, R.id.non_ebt).isEnabled }
        Checkout.shown<Button>(activity, R.id.non_ebt).performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        // The rest, 500 cents, goes as a second credit sale with the a1 suffix. Under the taxfree
        // order type this is below the 550 the same two coffees cost in the other tests.
        assertTrue(out("pax").contains("SALE CREDIT ECR ${order.id}a1 amount 500 tip 0"))
        val paid = Checkout.uploaded(standIn, order)
        assertEquals("taxfree", paid.getJSONObject("data").getString("order_type"))
    }

    @Test fun ebtCashBenefitPaysTheWholeDue() {
        val activity = Checkout.start(listOf(cash, cc("ebt" to "true")), devices = listOf(terminal))
        val order = Checkout.cart(2.0)
        Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_ebt_cash)!!.performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        // With no EBT items in the cart, the cash benefit sale still carries the whole 550.
        assertTrue(out("pax").contains("SALE EBT_CASHBENEFIT ECR ${order.id} amount 550 tip 0"))
    }

    @Test fun sunmiTerminalSaleBindsTheRouterFirstThenIsApproved() {
        // ShadowBuild reports the same model string as the Sunmi device defined below.
        ShadowBuild.setModel("P2_PRO-LA")
        val sunmi = Device(device_type = "sunmi_terminal", device_model = "P2_PRO-LA", int_addr = "AIDL", device_id = "sunmi-1")
        val activity = Checkout.start(listOf(cash, cc()), devices = listOf(sunmi))
        val order = Checkout.cart(2.0)
        Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_transaction).performClick()
        // The first press only binds the router: it logs a MerchantSettings request and reports
        // that the service is initializing, so the sale needs a second press.
        waitUntil("the binding answer") { Checkout.shown<TextView>(activity, R.id.cc_transaction_status).text.contains("Initializing Sunmi service, try again.") }
        assertTrue(out("sunmi-router").contains("\"transType\":\"MerchantSettings\""))
        waitUntil("the button back") { Checkout.shown<Button>(activity, R.id.start_transaction).isEnabled }
        Checkout.shown<Button>(activity, R.id.start_transaction).performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        // The router log must show the 550 amount, then a Sale transType, then an Approved answer
        // after the arrow.
        assertTrue(out("sunmi-router").contains(Regex("\"amount\":550.*\"transType\":\"Sale\".* -> .*Approved")))
        val paid = Checkout.uploaded(standIn, order).getJSONArray("orderpayments").getJSONObject(0)
        assertEquals("cc", paid.getString("method_code"))
        assertEquals(5.5, paid.getDouble("amount"), 0.001)
        // sunmiPosRouterInterface is held on MainApplication rather than on the activity, so it is
        // cleared here for the tests that follow.
        MainApplication.sunmiPosRouterInterface = null
    }

    @Test fun refundIsLinkedToTheEarlierOrderByItsAuthCodeAndReturnedOnTheCard() {
        val activity = Checkout.start(listOf(cash, cc("do_token_request" to "true")), mapOf(), listOf(terminal))
        val sold = Checkout.cart(2.0)
        Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_transaction)!!.performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        val remote = Checkout.uploaded(standIn, sold)
        // The auth_code of the uploaded payment is what the refund dialog later takes to find the
        // sale.
        val authCode = remote.getJSONArray("orderpayments").getJSONObject(0).getString("auth_code")
        waitUntil("the saved order") { io { SavedorderRepository.getExisting().getOrderById(remote.getInt("id")) }.isNotEmpty() }
        // Clearing the receipt screen leads back to a new cart, where quantity -2 makes a refund
        // of -5.50.
        activity.popAllFragments()
        val refund = Checkout.cart(-2.0)
        assertEquals(-5.5, refund.total, 0.001)
        val panel = Checkout.pay(activity, "cc")
        panel.findViewById<Button>(R.id.refund_order_link)!!.performClick()
        Checkout.answerDialog(authCode)
        // Answering with the auth code links the refund: its additional refund_order_id becomes
        // the sale's server id, and the panel then shows REFUND: $5.50.
        waitUntil("the link") { io { OrderRepository.getExisting().getOrderWithoutItems(refund.id)!! }.getAdditional("refund_order_id") == remote.getInt("id").toString() }
        assertEquals("REFUND: $5.50", panel.findViewById<TextView>(R.id.refund_cc_amount)!!.text.toString())
        panel.findViewById<Button>(R.id.refund_start)!!.performClick()
        // The refund reaches the terminal as a RETURN of 550 under the refund order's own id.
        waitUntil("the return on the card") { out("pax").contains("RETURN CREDIT ECR ${refund.id} amount 550") }
    }
}
