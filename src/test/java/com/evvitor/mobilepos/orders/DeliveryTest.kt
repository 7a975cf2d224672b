/*
 * Runs the deliveries screen against the local backend. A delivery order for a customer with an
 * address is stored both on the backend and locally, the app starts with delivery allowed, and the
 * screen is reached through the orders tab. Swiping order rows while a driver is selected assigns
 * and unassigns that driver, and a final swipe with a confirmation marks the order delivered. Each
 * change is checked in the local saved order, and the assignment and delivery are also checked in
 * the backend's copy. Geocoding is replaced by a shadow that finds no match.
 */
package com.evvitor.mobilepos.orders

import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.DeliveryFragment
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.OrdersFragment
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.visibleTexts
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.payments.Checkout
import com.evvitor.mobilepos.payments.Checkout.method
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.server.BackendStandIn

/** Issue 9: the deliveries screen: addresses listed, a driver assigned and unassigned, an order delivered. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeliveryTest.NoGeocoderService::class])
class DeliveryTest {
    /** The test host has no geocoding service: a lookup finds no match at once instead of timing out after 15 s. */
    @Implements(Geocoder::class)
    class NoGeocoderService {
        /**
         * Robolectric runs this instead of the listener form of getFromLocationName because the
         * class is listed in the test's shadows; the empty list is the no-match answer.
         */
        @Implementation
        protected fun getFromLocationName(name: String, max: Int, a: Double, b: Double, c: Double, d: Double, listener: Geocoder.GeocodeListener) =
            listener.onGeocode(listOf<Address>())
    }

    private lateinit var standIn: BackendStandIn

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        PosTestSupport.seedDatabase()
    }

    /**
     * Teardown goes through Checkout.finish, which is given the backend this test started.
     */
    @After fun reset() = Checkout.finish(standIn)

    private fun list(fragment: DeliveryFragment, id: Int): RecyclerView {
        val v = fragment.view!!.findViewById<RecyclerView>(id)
        // Idling the main looper first lets pending list updates be applied before layout.
        shadowOf(Looper.getMainLooper()).idle()
        // Laying the list out at 1000 by 2000 binds its visible rows, so their view holders and
        // texts can be read. The helper is called again on each poll to pick up changes.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1000, 2000)
        return v
    }

    /** A swipe on a list's first row, handed to the swipe handler the screen attached to the list. */
    private fun swipe(list: RecyclerView, direction: Int) {
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().first()
        // The helper's callback sits in a private field, so it is read by reflection and onSwiped
        // is called directly, with no drag gesture. The row at position 0 must already be laid
        // out.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, direction)
    }

    @Test fun driverIsAssignedUnassignedAndTheOrderDelivered() {
        io {
            CustomerRepository.getExisting().upsert(JSONObject().put("id", 12).put("guid", "c12").put("customer_name", "Carol")
                .put("address", "1 Elm Street").put("city", "Springfield").put("state", "IL"))
            // Dave, with the position driver, is the driver the drivers list is expected to show.
            EmployeeRepository.getExisting().upsert(JSONObject().put("id", 3).put("name", "Dave").put("pin", "4321").put("location_id", 1).put("position", "driver"))
        }
        val order = JSONObject().put("id", 701).put("data", JSONObject().put("id", 701).put("guid", "d701").put("status", "new")
            .put("order_type", "delivery").put("location_id", 1).put("customer_id", 12).put("customer_name", "Carol").put("total", 2.75))
            .put("orderlines", JSONArray()).put("orderpayments", JSONArray())
        // The order is put on the backend and in the local saved orders, so both copies can be
        // checked after each change.
        standIn.put("orders", order)
        io { SavedorderRepository.getExisting().upsertOrder(order.getJSONObject("data")) }
        val activity: MainActivity = Checkout.start(listOf(method(1, "cash", "Cash")), mapOf("allow_delivery" to "true"))
        // Selecting the orders item switches the bottom navigation to the orders tab, where the
        // deliveries button is.
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_orders
        waitUntil("the orders tab") { (activity.currentFragment as? OrdersFragment)?.view != null }
        activity.currentFragment!!.view!!.findViewById<Button>(R.id.deliveries).performClick()
        waitUntil("the deliveries screen") { (activity.currentFragment as? DeliveryFragment)?.view != null }
        val screen = activity.currentFragment as DeliveryFragment
        waitUntil("the address and the driver") {
            visibleTexts(list(screen, R.id.delivery_unassigned_orders)).any { it.contains("1 Elm Street") } &&
                visibleTexts(list(screen, R.id.drivers_view)).any { it.contains("Dave") }
        }
        // Clicking the driver row selects Dave; the right swipe on the unassigned order then
        // assigns him.
        list(screen, R.id.drivers_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        swipe(list(screen, R.id.delivery_unassigned_orders), ItemTouchHelper.RIGHT)
        waitUntil("the driver assigned") { io { SavedorderRepository.getExisting().getOrder(701) }!!.order!!.driver_id == 3 }
        // The backend's copy of order 701 must carry driver 3 as well.
        assertEquals(3, standIn.list("orders").first { it.getInt("id") == 701 }.getJSONObject("data").getInt("driver_id"))
        waitUntil("the assigned list") { list(screen, R.id.delivery_assigned_orders).adapter!!.itemCount == 1 }
        // A left swipe on the assigned row removes the driver.
        swipe(list(screen, R.id.delivery_assigned_orders), ItemTouchHelper.LEFT)
        waitUntil("the driver unassigned") { io { SavedorderRepository.getExisting().getOrder(701) }!!.order!!.driver_id == null }
        waitUntil("the order back in the unassigned list") { list(screen, R.id.delivery_unassigned_orders).adapter!!.itemCount == 1 }
        // The driver row is clicked only when no driver is still selected after the unassignment,
        // so the next right swipe has Dave to assign, as in the first assignment.
        list(screen, R.id.drivers_view).findViewHolderForAdapterPosition(0)!!.itemView.let { if (screen.driversAdapter!!.itemSelected == null) it.performClick() }
        swipe(list(screen, R.id.delivery_unassigned_orders), ItemTouchHelper.RIGHT)
        waitUntil("the assigned list again") { list(screen, R.id.delivery_assigned_orders).adapter!!.itemCount == 1 }
        // A right swipe on an assigned order asks whether to set it delivered, and the positive
        // button confirms.
        swipe(list(screen, R.id.delivery_assigned_orders), ItemTouchHelper.RIGHT)
        Checkout.waitForDialog("Set order as delivered?")
        (Checkout.lastDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the order delivered") { io { SavedorderRepository.getExisting().getOrder(701) }!!.order!!.status == "delivered" }
        assertEquals("delivered", standIn.list("orders").first { it.getInt("id") == 701 }.getJSONObject("data").getString("status"))
    }
}
