/*
 * Robolectric test of a keyed-in card payment handled from the orders table. It seeds an approved
 * transaction in standIn and, locally, a paid order with a card payment whose ref_num points at
 * that transaction. It then starts the app with a tip-adjustable card method and a pax terminal,
 * adjusts a 15% tip and voids the sale. Each step is checked against standIn's single transaction
 * and the local records. Before every lookup the table is laid out again, because its buttons
 * exist only as row views after layout.
 */
package com.evvitor.mobilepos.orders

import android.os.Looper
import android.view.View
import android.widget.Button
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.OrdersFragment
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.AdjustRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SavedorderpaymentRepository
import com.evvitor.mobilepos.payments.Checkout
import com.evvitor.mobilepos.payments.Checkout.method
import com.evrencoskun.tableview.TableView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendStandIn

/** Issue 9: a keyed-in card order in the orders table: tip adjust and void through the server's card gateway. */
@RunWith(RobolectricTestRunner::class)
class KeyInOrderTest {
    /**
     * A new backend per test; its "transactions" list is both seeded and asserted on.
     */
    private lateinit var standIn: BackendStandIn

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
        // Re-upserts the first seeded employee with cart_permission "voids", the permission the
        // void step needs.
        io { EmployeeRepository.getExisting().upsert(JSONObject(PosTestSupport.employees[0].toString()).put("cart_permission", "voids")) }
    }

    @After fun reset() = Checkout.finish(standIn)

    @Test fun keyedInPaymentIsTipAdjustedThenVoided() {
        // The card sale as the gateway approved it, and the order as the server handed it back.
        standIn.put("transactions", JSONObject().put("id", 1).put("ref", "T00000001").put("amount", 20.0).put("status", "approved"))
        // The order and its payment are written locally only; ref_num "T00000001" equals the
        // seeded transaction's ref, and additional carries key_in as a JSON string.
        io {
            SavedorderRepository.getExisting().upsertOrder(JSONObject().put("id", 801).put("guid", "k801").put("status", "paid")
                .put("total", 20.0).put("location_id", 1).put("screen_name", "Bar"))
            SavedorderpaymentRepository.getExisting().upsert(JSONObject().put("id", 1).put("order_id", 801).put("name", "Card")
                .put("amount", 20.0).put("method_code", "cc").put("ref_num", "T00000001").put("auth_code", "000001")
                .put("additional", JSONObject().put("key_in", "true").toString()))
        }
        // The card method (code cc) has tip_adjust on; the terminal device is the only device, and
        // no settings are passed.
        val activity: MainActivity = Checkout.start(listOf(method(1, "cash", "Cash"), method(2, "cc", "Card", "tip_adjust" to "true")), mapOf(),
            listOf(Device(device_type = "pax_terminal", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1")))
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_orders
        waitUntil("the orders tab") { (activity.currentFragment as? OrdersFragment)?.view != null }
        val table = activity.currentFragment!!.view!!.findViewById<TableView>(R.id.orders_view)
        // Returns null until the row is built, which is why every lookup sits inside waitUntil.
        fun <T : View> find(id: Int): T? {
            shadowOf(Looper.getMainLooper()).idle()
            table.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
            table.layout(0, 0, 3000, 3000)
            return table.findViewById(id)
        }
        // Before any adjust, the label is "Adjust " plus the payment's auth code.
        waitUntil("the adjust button") { find<Button>(R.id.adjust_button_1)?.text == "Adjust 000001" }
        find<Button>(R.id.adjust_button_1)!!.performClick()
        waitUntil("the tip dialog") { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true }
        val tipDialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // 15% of the $20.00 payment is $3.00, the amount that standIn's adjusted_amount and the
        // local adjust record both have to hold.
        tipDialog.findViewById<Button>(R.id.percentage_15).performClick()
        tipDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Checkout.waitForDialog("Adjusted successfully")
        assertEquals(3.0, standIn.list("transactions").single().getDouble("adjusted_amount"), 0.001)
        assertEquals(3.0, io { AdjustRepository.getExisting().getPaymentAdjusts(1) }.single().amount, 0.001)
        // After the adjust, the label changes to the tip amount, a slash and the auth code.
        waitUntil("the adjusted label") { find<Button>(R.id.adjust_button_1)?.text == "$3.00/000001" }

        find<Button>(R.id.do_void)!!.performClick()
        // The prompt quotes the payment's $20.00 and does not add the $3.00 tip.
        Checkout.waitForDialog("Do a void for $20.00?")
        (Checkout.lastDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Checkout.waitForDialog("Voided successfully")
        // The void has to show on standIn's transaction and on the local order's status.
        assertEquals("voided", standIn.list("transactions").single().getString("status"))
        assertEquals("voided", io { SavedorderRepository.getExisting().getOrder(801) }!!.order!!.status)
    }
}
