package com.evvitor.mobilepos.restaurant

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
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.restaurant.Restaurant.openTable
import com.evvitor.mobilepos.restaurant.Restaurant.seatCell
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.cart
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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

    /**
     * Appends token and is_json with & when the path already has a query, otherwise with ?. A
     * non-null post turns the call into a JSON POST. The call throws if the response has no body.
     */
    private fun get(path: String, post: JSONObject? = null): JSONObject = OkHttpClient().newCall(Request.Builder()
        .url("${standIn.url}/api/$path${if (path.contains("?")) "&" else "?"}token=$API_KEY&is_json=1")
        .apply { post?.let { post(it.toString().toRequestBody("application/json".toMediaType())) } }.build()).execute()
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

    /** Table 4 seat 1 opened, a bagel added from the Drinks products. */
    private fun bagelOnSeat(activity: com.evvitor.mobilepos.MainActivity) {
        openTable(activity, "4")
        seatCell(activity, "Table 4 seat 1").performClick()
        // Tapping the seat opens order entry, and products can only be tapped once the categories
        // view exists.
        waitUntil("the categories screen") { activity.mCurrentFragment == "categories" && activity.currentFragment?.view != null }
        OrderEntrySupport.tapDrink(activity, "Bagel")
    }

    @Test fun aSeatTicketIsPulledPushedRenamedAndClosedOnTheServer() {
        val activity = launchUnlocked()
        bagelOnSeat(activity)
        val order = OrderEntrySupport.current().order!!
        assertEquals("seat-4-1", order.screen_name)
        try {
            waitUntil("the bagel on the server's ticket") {
                seenElsewhere("seat-4-1").optJSONArray("items")?.let { it.length() == 1 && it.getJSONObject(0).getString("name") == "Bagel" } == true
            }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}: ${standIn.requests.map { it.optString("method") + " " + it.optString("path") }}; " +
                "sync ${io { OrderRepository.getExisting().getOrderWithoutItems(order.id) }?.sync}; ${seenElsewhere("seat-4-1")} ${OrderEntrySupport.lines()} ${OrderEntrySupport.dialogTexts()}")
        }
        // The server copy carries the name of the employee who unlocked the station.
        assertEquals("Anna Smith", seenElsewhere("seat-4-1").getJSONObject("order").getString("employee_name"))

        val service = OpenorderService.getInstance()
        // Renaming to window turns seat-4-1 into seat-4-window: the table part stays and the last
        // part is replaced.
        assertEquals("success", io { service.rename(Seat(1, "", "seat-4-1"), "window") }.result)
        assertEquals("seat-4-window", seenElsewhere("seat-4-window").getJSONObject("order").getString("screen_name"))
        // This station's copy follows the server's.
        val renamed = io { OrderRepository.getExisting().getOrderWithoutItemsByScreen("seat-4-window") }.single()
        // Closes through the local copy that followed the rename, looked up by its new screen
        // name.
        assertEquals("success", io { service.closeOrder(renamed) }.result)
        // Closed: a station asking for the seat now gets a new empty ticket.
        assertTrue(seenElsewhere("seat-4-window").getJSONArray("items").length() == 0)
    }

    /** Issue 27: the open ticket, changed at another station, shows the new line, stays current and takes the next product. */
    @Test fun aTicketChangedAtAnotherStationStaysTheCurrentOrder() {
        val activity = launchUnlocked()
        bagelOnSeat(activity)
        val ticket = OrderEntrySupport.current().order!!
        waitUntil("the bagel on the server's ticket") { seenElsewhere("seat-4-1").optJSONArray("items")?.length() == 1 }
        // Another station adds a coffee: the server holds a newer version and tells the stations to load updates.
        val stored = get("orderbyseat?location_id=1&table_no=4&table_seat=seat-4-1&created_at=1").getJSONObject("data")
        // Bumps last_update by 1000 so the server's copy is newer than this station's. later is
        // written both into the outer record and into the order inside order_data.
        val later = (stored.getString("last_update").toLong() + 1000).toString()
        val data = JSONObject(stored.getString("order_data"))
        val items = data.getJSONArray("items")
        // The coffee line copies the bagel line with a new id (the bagel's id + 1000) and its own
        // guid. It carries coffee prices: 2.5 plus 0.25 tax makes 2.75.
        items.put(JSONObject(items.getJSONObject(0).toString()).put("id", items.getJSONObject(0).getInt("id") + 1000).put("guid", "coffee")
            .put("name", "Coffee").put("product_id", 1).put("sku", "COF1").put("price", 2.5).put("product_price", 2.5)
            .put("subtotal", 2.5).put("tax", 0.25).put("total", 2.75))
        data.getJSONObject("order").put("last_update", later)
        assertEquals("success", get("openorder", stored.put("last_update", later).put("order_data", data.toString())).getString("result"))
        // Runs the station's update check, which must pull the newer ticket into the open cart.
        io { Loader.getExisting().checkUpdates() }
        waitUntil("the coffee in the station's cart") { cart(activity).gridItems.any { it.orderitem.item!!.name == "Coffee" } }
        // The current order must still be this ticket's id, not a new order made from the server
        // copy.
        assertEquals(ticket.id, io { OrderRepository.getExisting().currentOrderOpt }?.id)

        // Leaves the cart for the categories screen so a second bagel can be tapped.
        activity.popFragments()
        waitUntil("the categories screen") { activity.mCurrentFragment == "categories" && activity.currentFragment?.view != null }
        OrderEntrySupport.tapDrink(activity, "Bagel")
        // The total is 2.75 for the coffee plus two bagels at 3.30 each: 2.75 + 6.60 = 9.35.
        waitUntil("two bagels and the coffee on the ticket, 9.35 in all") {
            val now = OrderEntrySupport.current()
            now.order!!.id == ticket.id && now.itemList!!.sumOf { it.item!!.qty } == 3.0 && Math.abs(now.order!!.total - 9.35) < 0.001
        }
    }
}
