package com.evvitor.mobilepos.orders

import android.os.Looper
import android.view.View
import android.widget.Button
import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.OrdersFragment
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.payments.Checkout
import com.evvitor.mobilepos.payments.Checkout.method
import com.evvitor.mobilepos.payments.Checkout.out
import com.evrencoskun.tableview.TableView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn

/** Issue 9: a card order taken on the terminal: the terminal's batch report, then the order voided on the terminal. */
@RunWith(RobolectricTestRunner::class)
class TerminalOrderTest {
    private lateinit var standIn: BackendStandIn

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
        io { EmployeeRepository.getExisting().upsert(JSONObject(PosTestSupport.employees[0].toString()).put("cart_permission", "voids")) }
    }

    @After fun reset() = Checkout.finish(standIn)

    @Test fun batchReportPrintsTheTerminalTotalsAndTheCardOrderIsVoided() {
        val activity = Checkout.start(listOf(method(1, "cash", "Cash"), method(2, "cc", "Credit card", "allow_batch_report" to "true")), mapOf(),
            listOf(Device(device_type = "pax_terminal", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1"),
                Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")), standIn = standIn)
        Checkout.cart(1.0)
        Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_transaction).performClick()
        waitUntil("the receipt screen") { (activity.currentFragment as? AfterOrderFragment)?.view != null }
        waitUntil("the saved order") { io { SavedorderRepository.getExisting().getLastOrders(10) }.isNotEmpty() }
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_orders
        waitUntil("the orders tab") { (activity.currentFragment as? OrdersFragment)?.view != null }
        val screen = activity.currentFragment!!.view!!
        screen.findViewById<Button>(R.id.print_batch_report).performClick()
        waitUntil("the batch report") { out("epson").contains("BATCH REPORT") }
        assertTrue(out("epson").substringAfter("BATCH REPORT").contains("2.75"))

        val table = screen.findViewById<TableView>(R.id.orders_view)
        fun voidButton(): Button? {
            shadowOf(Looper.getMainLooper()).idle()
            table.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
            table.layout(0, 0, 3000, 3000)
            return table.findViewById(R.id.do_void)
        }
        waitUntil("the void button") { voidButton()?.visibility == View.VISIBLE }
        voidButton()!!.performClick()
        Checkout.waitForDialog("Do a void for $2.75?")
        (Checkout.lastDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Checkout.waitForDialog("Voided successfully")
        assertTrue(out("pax").contains("VOID"))
        waitUntil("the void on the server") { standIn.list("orders").any { it.getJSONObject("data").optString("status") == "void" } }
        assertEquals(1, standIn.list("orders").count { it.getJSONObject("data").optString("status") == "void" })
    }
}
