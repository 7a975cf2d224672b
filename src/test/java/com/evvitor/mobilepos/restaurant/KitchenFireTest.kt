package com.evvitor.mobilepos.restaurant

import android.view.View
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.orderentry.OrderEntrySupport
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.payments.Checkout.out
import com.evvitor.mobilepos.restaurant.Restaurant.device
import com.evvitor.mobilepos.restaurant.Restaurant.openTable
import com.evvitor.mobilepos.restaurant.Restaurant.ticket
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.kds.KdsStandIn

/** Issue 10: "Fire" on a table sends its seats' lines to the kitchen printers (roles 2-7) and to the KDS 1-4. */
@RunWith(RobolectricTestRunner::class)
class KitchenFireTest {
    /**
     * These are started in seed and each one is stopped in reset.
     */
    private val displays = ArrayList<KdsStandIn>()
    private lateinit var grill: Device
    private lateinit var bar: Device
    private lateinit var kds: List<Device>

    @Before fun seed() {
        Restaurant.seed()
        io { SettingRepository.getExisting().setSetting("allow_items_print", "true") }
        grill = device("TSP650", "127.0.0.1", "Grill")
        bar = device("TM-T20", "USB:7", "Bar")
        // The bagel goes to the bar printer alone; lines without printers go to every kitchen printer.
        io { ProductRepository.getExisting().upsert(JSONObject(OrderEntrySupport.bagel.toString())
            .put("additional", JSONObject().put("kitchen_printer", bar.id.toString()).toString())) }
        displays += KdsStandIn.start("127.0.0.2")
        displays += KdsStandIn.start("127.0.0.3")
        kds = listOf(device("KDS", "127.0.0.2"), device("KDS", "127.0.0.3"))
    }
    @After fun reset() {
        displays.forEach { it.stop() }
        PosTestSupport.resetProcess()
    }

    @Test fun fireRoutesLinesToTheirPrintersAndEveryKdsAndStoresTheResults() {
        val seat1 = ticket("seat-4-1", 1, 2)
        ticket("seat-4-3", 1)
        ticket("seat-5-1", 2)   // another table: not fired
        // Assigns grill and bar to two printer roles, and the two displays to two display roles,
        // through the Settings spinners.
        val activity = launchUnlocked(R.id.printer2_spinner to grill, R.id.printer3_spinner to bar, R.id.kds_spinner to kds[0], R.id.kds3_spinner to kds[1])
        // The roles are saved in the background. Firing before both printers and both displays are
        // set would route to fewer devices.
        waitUntil("the kitchen roles") {
            val d = DeviceRepository.getExisting()
            d.allKitchenPrinters().size == 2 && d.getCurrentKdsDevice() != null && d.getCurrentKds3Device() != null
        }
        openTable(activity, "4")
        val screen = activity.currentFragment!!.view!!
        screen.findViewById<View>(R.id.print_all_seats).performClick()
        // Only table 4 is listed, with two lines on seat 1 and one on seat 3. The seat-5-1 ticket
        // stays out.
        waitUntil("the lines of table 4 listed") { screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.allprintitems_view).adapter!!.itemCount == 4 }
        screen.findViewById<View>(R.id.allitemsprint_fireprint).performClick()
        waitUntil("both displays fed", 30000) { displays.all { it.received.isNotEmpty() } }

        waitUntil("both tickets printed") { out("star").contains("Coffee") && out("epson").contains("Bagel") }
        // Two coffees, from seats 1 and 3, reach the grill. The bagel never does, because it is
        // bound to the bar printer.
        assertEquals(2, Regex("Coffee").findAll(out("star")).count())
        assertFalse(out("star").contains("Bagel"))
        // The bar printer gets the coffee too, since lines without a printer go to every kitchen
        // printer.
        assertTrue(out("epson").contains("Coffee"))
        for (d in displays) {
            val sent = d.received.single()
            assertEquals("submit", sent.action)
            // Each display gets all three table-4 lines as one submit, the bar-bound bagel
            // included.
            assertEquals(3, sent.order.getJSONArray("items").length())
        }
        // Each line records the result per printer or display it went to.
        val lines = io { OrderRepository.getExisting().getOrder(seat1.id)!!.itemList!!.map { it.item!! } }
        val bagel = lines.single { it.name == "Bagel" }
        // Results are keyed result_<device id> in print_result, so a missing grill key means the
        // bagel never went to the grill.
        assertFalse(bagel.print_result.contains("result_${grill.id}"))
        assertEquals("success", bagel.getPrintResult(bar.id)!!.result)
        assertEquals("success", lines.single { it.name == "Coffee" }.getPrintResult(grill.id)!!.result)
        kds.forEach { k -> assertEquals("success", bagel.getPrintResult(k.id)!!.result) }
    }
}
