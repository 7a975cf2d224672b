package com.evvitor.mobilepos.restaurant

import android.widget.AdapterView
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.API_KEY
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Seat
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.orderentry.OrderEntrySupport
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.clickCell
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.restaurant.Restaurant.openTable
import com.evvitor.mobilepos.restaurant.Restaurant.seatCell
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/** Issue 10: seat tickets shared through the server when sync_open_orders is on: pull, push, rename, close. */
@RunWith(RobolectricTestRunner::class)
class OpenOrdersTest {
    private lateinit var standIn: BackendStandIn

    private fun get(path: String): JSONObject = OkHttpClient().newCall(Request.Builder()
        .url("${standIn.url}/api/$path${if (path.contains("?")) "&" else "?"}token=$API_KEY&is_json=1").build()).execute()
        .use { JSONObject(it.body!!.string()) }

    /** What a second station of the location reads for a seat. */
    private fun seenElsewhere(seat: String): JSONObject =
        JSONObject(get("orderbyseat?location_id=1&table_no=4&table_seat=$seat&created_at=1").getJSONObject("data").getString("order_data"))

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        Restaurant.seed()
        val version = get("batch/check_updates?version=0").getLong("maxId").toString()
        io {
            val s = SettingRepository.getExisting()
            mapOf("api_key" to API_KEY, "db_key" to "db-1", "db_version" to version, "sync_open_orders" to "true").forEach { (k, v) -> s.setSetting(k, v) }
        }
    }
    @After fun stop() {
        standIn.stop()
        PosTestSupport.resetProcess()
    }

    @Test fun aSeatTicketIsPulledPushedRenamedAndClosedOnTheServer() {
        val activity = launchUnlocked()
        openTable(activity, "4")
        seatCell(activity, "Table 4 seat 1").performClick()
        waitUntil("the categories screen") { activity.mCurrentFragment == "categories" && activity.currentFragment?.view != null }
        val order = OrderEntrySupport.current().order!!
        assertEquals("seat-4-1", order.screen_name)
        clickCell(activity.findViewById<AdapterView<*>>(R.id.grid_categories_view), "Drinks")
        waitUntil("the products screen") { activity.mCurrentFragment == "products" && activity.currentFragment?.view != null }
        clickCell(activity.findViewById(R.id.grid_products_view), "Bagel")
        try {
            waitUntil("the bagel on the server's ticket") {
                seenElsewhere("seat-4-1").optJSONArray("items")?.let { it.length() == 1 && it.getJSONObject(0).getString("name") == "Bagel" } == true
            }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}: ${standIn.requests.map { it.optString("method") + " " + it.optString("path") }}; " +
                "sync ${io { OrderRepository.getExisting().getOrderWithoutItems(order.id) }?.sync}; ${seenElsewhere("seat-4-1")} ${OrderEntrySupport.lines()} ${OrderEntrySupport.dialogTexts()}")
        }
        assertEquals("Anna Smith", seenElsewhere("seat-4-1").getJSONObject("order").getString("employee_name"))

        val service = OpenorderService.getInstance()
        assertEquals("success", io { service.rename(Seat(1, "", "seat-4-1"), "window") }.result)
        assertEquals("seat-4-window", seenElsewhere("seat-4-window").getJSONObject("order").getString("screen_name"))
        // This station's copy follows the server's.
        val renamed = io { OrderRepository.getExisting().getOrderWithoutItemsByScreen("seat-4-window") }.single()
        assertEquals("success", io { service.closeOrder(renamed) }.result)
        // Closed: a station asking for the seat now gets a new empty ticket.
        assertTrue(seenElsewhere("seat-4-window").getJSONArray("items").length() == 0)
    }
}
