/*
 * Robolectric tests of SyncService against a local BackendStandIn server. Before each test,
 * start() sets the station id, starts the backend and station, and stores the API and database
 * keys. After each test, stop() stops the web server, the OkHttp clients, any proxy server and the
 * backend, then resets the process. Tests drive the service through network callbacks, websocket
 * broadcasts and a proxy station's socket, and check what the backend received.
 */
package com.evvitor.mobilepos.service

import android.net.ConnectivityManager
import android.provider.Settings
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.API_KEY
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.WebserverTest
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetwork
import stubs.server.BackendStandIn

/** Issues 6 and 14: SyncService's web server, the websocket's remote control, the proxy station's socket. */
@RunWith(RobolectricTestRunner::class)
class SyncServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn
    /**
     * Set only by the proxy test. stop() stops it only when it is present.
     */
    private var proxy: BackendStandIn? = null
    /**
     * Null until startService runs. stop() then skips the service teardown, and `service` throws
     * if it is used first.
     */
    private var controller: ServiceController<SyncService>? = null
    private val service get() = controller!!.get()

    @Before fun start() {
        // Fixes the device's ANDROID_ID so the station is identified as "station-1".
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "station-1")
        standIn = PosTestSupport.startStandIn()
        WebserverTest.startStation()
        io {
            // remote_actions is on so that the websocket's remote-control events are acted on.
            listOf("api_key" to API_KEY, "db_key" to "db-1", "remote_actions" to "true").forEach { SettingRepository.getExisting().setSetting(it.first, it.second) }
        }
        Loader.getInstance(app).setKeys(API_KEY, "db-1")
    }

    private fun startService() {
        // Builds, creates and starts the service with flags 0 and start id 1.
        controller = Robolectric.buildService(SyncService::class.java).create().startCommand(0, 1)
    }

    @After fun stop() {
        controller?.let { c ->
            c.destroy()
            // Ends the web server's restart loop and keeps the service's sockets from reconnecting.
            val web = service.webserver
            service.webserver = null
            web?.stop()
            // Reaches the private OkHttp clients by reflection and shuts down their dispatchers.
            // runCatching keeps a missing field or a null client from failing the teardown.
            for (name in listOf("client", "tabsClient")) runCatching {
                val f = SyncService::class.java.getDeclaredField(name).apply { isAccessible = true }
                (f.get(service) as OkHttpClient?)?.dispatcher?.executorService?.shutdown()
            }
        }
        proxy?.stop()
        standIn.stop()
        // Runs last, after every server and socket has been stopped.
        PosTestSupport.resetProcess()
    }

    /**
     * True when any request body the backend has received contains the text.
     */
    private fun posted(text: String) = standIn.received.any { it.contains(text) }

    @Test fun webServerRunsWithRemoteActionsAndRestartsOnNetworkChange() {
        startService()
        waitUntil("the web server") { service.webserver?.isAlive == true }
        val first = service.webserver!!
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        waitUntil("the network callback") { cm.networkCallbacks.isNotEmpty() }
        // Reports a lost network on every registered callback. This should make the service
        // replace its web server.
        cm.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        // Gives the restart 30 seconds. Comparing identity tells the new server apart from the
        // first one.
        waitUntil("the restarted web server", 30000) { service.webserver !== first && service.webserver?.isAlive == true }
        assertFalse(first.isAlive)
    }

    @Test fun remoteControlEventsDoWhatTheySayAndPostTheirResults() {
        startService()
        waitUntil("the station's websocket") { standIn.connectedStations().isNotEmpty() && service.webserver?.isAlive == true }
        // exec_code runs the SQL that is given. Employee 2 is Bob, so "Bob" is expected among the
        // posted results.
        standIn.broadcast("exec_code", JSONObject().put("data", "SELECT name FROM employees WHERE id = 2").toString())
        standIn.broadcast("dump_version", "")
        standIn.broadcast("dump_time_zone", "")
        waitUntil("the posted results") { posted("Bob") && posted("8.64") && posted("Timezone:") }
        // The stop, check and start events are sent in order, and each step waits for the server's
        // state to change before the next event.
        standIn.broadcast("stop_webserver", "")
        waitUntil("the web server stopped") { service.webserver?.isAlive == false }
        standIn.broadcast("check_webserver", "")
        waitUntil("its state posted") { posted("Is webserver alive: false") }
        standIn.broadcast("start_webserver", "")
        waitUntil("the web server started again") { service.webserver?.isAlive == true }
    }

    @Test fun proxyStationsSocketLoadsItsTicketsAndOrdersGoThroughIt() {
        // A second BackendStandIn on port 5000, started without seed data, acts as the proxy
        // station.
        val p = BackendStandIn.start(5000, seed = null).also { proxy = it }
        // Builds an open ticket as the proxy sends it, with its order_data nested as a JSON
        // string.
        fun ticket(id: Int) = JSONObject().put("id", id).put("location_id", 1).put("table_no", "1").put("table_seat", "seat-1-$id")
            .put("dbkey", "db-9").put("last_update", "100").put("order_data", JSONObject()
                .put("order", JSONObject().put("guid", "t-$id").put("screen_name", "seat-1-$id").put("location_id", 1).put("last_update", "100"))
                .put("items", JSONArray()).put("payments", JSONArray()).put("modifiers", JSONArray()).toString())
        // One ticket is published before the service starts and another after it connects, so both
        // the initial load and a later announcement are tested.
        p.put("openorders", ticket(7))
        io {
            // A proxy-type device on the loopback address.
            DeviceRepository.getExisting().upsert(JSONObject().put("id", 8).put("device_id", "proxy-1").put("device_name", "Bar")
                .put("device_type", "proxy").put("key", "").put("ip_address", "").put("int_addr", "127.0.0.1").put("company_id", 1).put("location_id", 1))
        }
        startService()
        val orders = OrderRepository.getExisting()
        waitUntil("the proxy's ticket") { p.connectedStations().isNotEmpty() && io { orders.getOrderWithoutItems(7) } != null }
        p.put("openorders", ticket(8))
        waitUntil("the ticket the proxy announced") { io { orders.getOrderWithoutItems(8) } != null }

        val order = JSONObject().put("order", JSONObject().put("guid", "o-1").put("total", 1.0))
            .put("items", JSONArray()).put("payments", JSONArray()).put("modifiers", JSONArray())
        // Submits through Loader. The proxy should receive the order, and the main backend should
        // receive none.
        assertTrue(io { Loader.existing.submitOrder(order) }.result)
        assertEquals("o-1", p.list("orders").single().getJSONObject("data").getString("guid"))
        assertTrue(standIn.list("orders").isEmpty())
    }
}
