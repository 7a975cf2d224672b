/*
 * Pays carts with the cash method and tests the panel's quick buttons, custom amounts, exact
 * amount, change, cash discount, and refunds linked to an earlier order. Results are read from the
 * order's local payments, the order total in OrderRepository, the "epson" output and the order
 * uploaded to the standIn. With autosubmit the receipt screen appears as soon as the order is
 * paid; without it, the test presses the navigation bar button.
 */
package com.evvitor.mobilepos.payments

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.API_KEY
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.payments.Checkout.method
import com.evvitor.mobilepos.payments.Checkout.out
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/** Issue 8: cash at checkout, from the cart through the next button to the receipt and the server. */
@RunWith(RobolectricTestRunner::class)
class CashPaymentTest {
    private lateinit var standIn: BackendStandIn

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
    }

    @After fun reset() = Checkout.finish(standIn)

    /**
     * Getters, so each use builds a new Device; the drawer uses a second USB address with the same
     * printer model.
     */
    private val printer get() = Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")
    private val drawer get() = Device(device_type = "cashdrawer", device_model = "TM-T88", int_addr = "USB:2")

    @Test fun quickCashButtonPaysOpensTheDrawerSubmitsUploadsAndPrints() {
        val cash = method(1, "cash", "Cash", "autosubmit" to "true")
        val activity = Checkout.start(listOf(cash), mapOf("receipt_on_charge" to "true"), listOf(printer, drawer))
        val order = Checkout.cart(2.0)
        assertEquals(5.5, order.total, 0.001)
        val panel = Checkout.pay(activity, "cash")
        Checkout.cashButtons(panel).first { it.text == "$10" }.performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        // The drawer pulse must appear in the same epson output as the printed receipt.
        waitUntil("the drawer and the receipt") { out("epson").contains("[drawer pin 2 pulse 100 ms]") && out("epson").contains("Coffee") }
        val remote = Checkout.uploaded(standIn, order)
        val paid = remote.getJSONArray("orderpayments").getJSONObject(0)
        assertEquals("cash", paid.getString("method_code"))
        // Tendering 10.00 against 5.50 leaves 4.50 change, stored on the payment.
        assertEquals(10.0, paid.getDouble("amount"), 0.001)
        assertEquals(4.5, paid.getDouble("change"), 0.001)
    }

    @Test fun quickAndCustomAmountsAddUpShowTheChangeAndTheNextButtonSubmits() {
        // The custom amount reads the card method's EBT settings, which every shop's server sends.
        val activity = Checkout.start(listOf(method(1, "cash", "Cash"), method(2, "cc", "Credit card")))
        val order = Checkout.cart(2.0)
        val panel = Checkout.pay(activity, "cash")
        val buttons = Checkout.cashButtons(panel)
        // The last quick button is awaited until it reads $6, the next whole dollar amount above
        // the 5.50 due.
        waitUntil("the nearest amount, \$6") { buttons.last().text == "$6" }
        buttons.first { it.text == "$1" }.performClick()
        waitUntil("the \$1 payment") { Checkout.payments(order).sumOf { it.amount } == 1.0 }
        panel.findViewById<Button>(R.id.cash_entercustom).performClick()
        Checkout.answerDialog("10")
        // The quick $1 plus the custom $10 make 11.00 tendered, and 11.00 minus 5.50 gives the
        // 5.50 change shown below.
        waitUntil("the custom \$10 added") { Checkout.payments(order).sumOf { it.amount } == 11.0 }
        waitUntil("tendered 11.00, change 5.50") {
            Checkout.shown<TextView>(activity, R.id.cash_tendered).text == "$11.00" &&
                Checkout.shown<TextView>(activity, R.id.cash_change).text == "$5.50"
        }
        // Without autosubmit, the navigation bar button is what submits the paid order.
        activity.navBarButton.performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        assertEquals(11.0, Checkout.uploaded(standIn, order).getJSONArray("orderpayments").getJSONObject(0).getDouble("amount"), 0.001)
    }

    @Test fun refundLinkedToAnEarlierOrderByItsIdIsPaidBackInCash() {
        val activity = Checkout.start(listOf(method(1, "cash", "Cash", "autosubmit" to "true"), method(2, "cc", "Credit card")))
        val sold = Checkout.cart(2.0)
        val panel = Checkout.pay(activity, "cash")
        // The refund link is hidden for a sale with a positive total.
        assertFalse(panel.findViewById<View>(R.id.refund_order_link).isShown)
        // cash_enterorderamnt pays exactly the amount due: 5.50 here and -5.50 for the refund
        // below.
        panel.findViewById<Button>(R.id.cash_enterorderamnt).performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        val orderId = Checkout.uploaded(standIn, sold).getInt("id")
        waitUntil("the saved order") { io { SavedorderRepository.getExisting().getOrderById(orderId) }.isNotEmpty() }
        activity.popAllFragments()
        val refund = Checkout.cart(-2.0)
        val refundPanel = Checkout.pay(activity, "cash")
        refundPanel.findViewById<Button>(R.id.refund_order_link).performClick()
        // The refund is linked by the sale's server id, which must already be in the saved-order
        // table awaited above.
        Checkout.answerDialog(orderId.toString())
        waitUntil("the link") { io { OrderRepository.getExisting().getOrderWithoutItems(refund.id)!! }.getAdditional("refund_order_id") == orderId.toString() }
        refundPanel.findViewById<Button>(R.id.cash_enterorderamnt).performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        val returned = Checkout.uploaded(standIn, refund)
        assertEquals(orderId.toString(), returned.getJSONObject("data").getJSONObject("additional").getString("refund_order_id"))
        assertEquals(-5.5, returned.getJSONArray("orderpayments").getJSONObject(0).getDouble("amount"), 0.001)
    }

    @Test fun cashDiscountLowersTheTotalAndExactPaysIt() {
        // A 10 percent cash discount takes 5.50 down to 4.95.
        val activity = Checkout.start(listOf(method(1, "cash", "Cash", "cash_discount_percentage" to "10")))
        val order = Checkout.cart(2.0)
        val panel = Checkout.pay(activity, "cash")
        waitUntil("the discount shown") { panel.findViewById<TextView>(R.id.cash_discount).text.startsWith("CASH DISCOUNT: $0.") }
        panel.findViewById<Button>(R.id.cash_enterorderamnt).performClick()
        waitUntil("the exact payment") { Checkout.payments(order).sumOf { it.amount } > 0.0 }
        val discounted = io { OrderRepository.getExisting().getOrderWithoutItems(order.id)!! }
        assertEquals(4.95, discounted.total, 0.001)
        assertEquals(4.95, Checkout.payments(order).single().amount, 0.001)
        // Deleting the cash payment must remove it and put the total back to 5.50, undoing the
        // discount.
        panel.findViewById<Button>(R.id.cash_delete).performClick()
        waitUntil("the cash payment removed and the discount reset") {
            Checkout.payments(order).isEmpty() && io { OrderRepository.getExisting().getOrderWithoutItems(order.id)!!.total } == 5.5
        }
    }
}
