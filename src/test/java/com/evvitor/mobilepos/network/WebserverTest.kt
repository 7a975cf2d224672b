package com.evvitor.mobilepos.network

import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.API_KEY
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import androidx.arch.core.executor.ArchTaskExecutor
import java.net.URLEncoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendStandIn

/** Issue 14: this station's web server: the customer, ticket and payment routes and the refused requests. */
@RunWith(RobolectricTestRunner::class)
class WebserverTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn
    private lateinit var web: Webserver
    private lateinit var order: Order
    /**
     * A getter, so it returns the repository of the current process even after resetProcess.
     */
    private val orders get() = OrderRepository.getExisting()

    @Before fun start() {
        standIn = PosTestSupport.startStandIn()
        startStation()
        Loader.getInstance(app).setKeys(API_KEY, "db-1")
        order = io {
            CustomerRepository.getExisting().insert(CustomerRepository.getExisting().createNew()
                .apply { customer_name = "Ann"; phone_number = "5550100"; guid = "c-1"; balance = 2.0; status = "synced" })
            orders.addProductWithModifiers(1, 2.0)
            orders.getCurrentOrder()
        }
        web = Webserver("127.0.0.1", app)
    }

    @After fun stop() {
        if (::web.isInitialized) web.stop()
        standIn.stop()
        PosTestSupport.resetProcess()
    }

    /**
     * Reads the order row again on each call, so assertions see changes the server made.
     */
    private fun current() = io { orders.getOrderWithoutItems(order.id)!! }

    @Test fun phoneFindsTheCustomerAndAttachesItToTheCurrentOrder() {
        // An unknown number is answered with a message rather than a failure; the known number
        // 5550100 then attaches guid c-1.
        assertEquals("Phone number not found.", call("/phone/5559999").getString("message"))
        assertEquals("success", call("/phone/5550100").getString("result"))
        assertEquals("c-1", current().customer_guid)
    }

    @Test fun createMakesTheCustomerUploadsItAndAttachesIt() {
        // The customer JSON travels URL-encoded in the query string.
        val path = "/create?customer=" + URLEncoder.encode("""{"name":"Max","phone":"555-0199"}""", "UTF-8")
        assertEquals("success", call(path).getString("result"))
        // The phone is stored without its dash: 555-0199 is found as 5550199.
        val made = io { CustomerRepository.getExisting().getByPhone("5550199")!! }
        assertEquals(made.guid, current().customer_guid)
        // Creation also uploads the customer, which shows up as the only customer in the standIn's
        // list.
        assertEquals("Max", standIn.list("customers").single().getString("customer_name"))
        // The same request a second time is refused, because the phone now exists.
        assertEquals("Phone already exists. Use 'Find' button.", call(path).getString("message"))
    }

    @Test fun redeemTakesTheCustomersBalanceOffTheOrder() {
        // The customer with a balance of 2.0 is attached first; redeem then lowers the order's
        // total.
        io { orders.updateOrderCustomer(order, CustomerRepository.getExisting().getByGuid("c-1")!!) }
        val before = current().total
        assertEquals("success", call("/redeem").getString("result"))
        assertTrue(current().total < before)
    }

    @Test fun ticketAndTicketsReturnTheOrders() {
        // The data field holds the ticket as a JSON string that is parsed again; it carries the
        // order and its one line.
        val ticket = JSONObject(call("/ticket/${order.id}").getString("data"))
        assertEquals(order.id, ticket.getJSONObject("order").getInt("id"))
        assertEquals(1, ticket.getJSONArray("items").length())
        val all = JSONArray(call("/tickets").getString("data"))
        assertTrue((0 until all.length()).any { all.getJSONObject(it).getInt("id") == order.id })
    }

    @Test fun paymentAndResultAreRecordedOnTheOrderOnce() {
        val payment = JSONObject().put("id", 77).put("name", "Credit card").put("amount", 1.0).put("method_code", "cc")
            .put("order_id", order.id).put("auth_code", "A1")
        // Posted twice with the same id, 77. Both answer success, but only one payment is kept,
        // with 77 stored under ext_id.
        repeat(2) { assertEquals("success", post("/payment/${order.id}", "payment", payment.toString()).getString("result")) }
        val paid = io { OrderpaymentRepository.getExisting().getOrderPayments(current()) }
        assertEquals(listOf("77"), paid.map { it.getAdditional("ext_id") })
        val result = JSONObject().put("order_id", order.id).put("result", "success")
        assertEquals("success", post("/result/${order.id}", "result", result.toString()).getString("result"))
        // Reads the result straight from the paxpayments table.
        assertEquals("success", sql("SELECT result FROM paxpayments WHERE order_id = ${order.id}"))
    }

    @Test fun refusesUnknownOrdersRoutesAndBadJson() {
        assertEquals("Not found", call("/ticket/9999").getString("message"))
        assertEquals("Not found", call("/nothing").getString("message"))
        // A non-numeric order id is refused with a message naming the invalid id.
        assertTrue(call("/result/abc").getString("message").contains("Order ID is invalid"))
        // A payment for an order that does not exist is answered with the message "void".
        assertEquals("void", post("/payment/9999", "payment", """{"id":1,"name":"x","amount":1,"method_code":"cc","order_id":9999}""").getString("message"))
        val bad = post("/payment/${order.id}", "payment", "{not json")
        assertEquals("error", bad.getString("result"))
        // Malformed JSON gives result "error", and the message includes the exception's name.
        assertTrue(bad.getString("message").contains("JSONException"))
    }

    private fun sql(q: String): String = io {
        // Returns the first column of the first row of the query.
        PosDatabase.getExisting().openHelper.readableDatabase.query(q).use { it.moveToFirst(); it.getString(0) }
    }

    private fun post(path: String, field: String, value: String): JSONObject =
        send(Request.Builder().url("http://127.0.0.1:9090$path").post(FormBody.Builder().add(field, URLEncoder.encode(value, "UTF-8")).build()))

    companion object {
        // One client is shared by every test and by both classes that use call.
        private val http = OkHttpClient()

        // The body is parsed as JSON whatever the HTTP status, so a route that answers with
        // non-JSON text makes the test throw.
        private fun send(r: Request.Builder) = JSONObject(http.newCall(r.build()).execute().body!!.string())

        /** A GET to this station's web server at host. */
        fun call(path: String, host: String = "127.0.0.1"): JSONObject = send(Request.Builder().url("http://$host:9090$path"))

        /** The shop on this station, with the stand-in's seed payment methods (the card method among them). */
        fun startStation() {
            // Room's LiveData queries of the new app register their tables on its IO threads first; a write made
            // meanwhile can go unseen by them (tables' triggers are not made inside another transaction).
            val busy = CountDownLatch(4)
            // Released once all four blocking tasks are known to be running.
            val go = CountDownLatch(1)
            // Each of the four tasks counts busy down and then blocks on go for up to ten seconds.
            // busy reaching zero therefore means the IO executor has reached all four before any
            // seed write begins.
            repeat(4) { ArchTaskExecutor.getIOThreadExecutor().execute { busy.countDown(); go.await(10, TimeUnit.SECONDS) } }
            busy.await(10, TimeUnit.SECONDS)
            // Frees the blocked tasks before seeding, so the IO threads are available again for
            // Room's own work.
            go.countDown()
            PosTestSupport.seedDatabase()
            // Payment methods come from the seed file's entities.payment_methods array and are
            // upserted one by one inside io.
            val methods = JSONObject(BackendStandIn.SEED.readText()).getJSONObject("entities").getJSONArray("payment_methods")
            io { for (i in 0 until methods.length()) PaymentMethodRepository.getExisting().upsert(methods.getJSONObject(i)) }
        }
    }
}
