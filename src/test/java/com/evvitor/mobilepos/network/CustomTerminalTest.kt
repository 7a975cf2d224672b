/*
 * Drives the card-terminal calls of Loader's service against CustomTerminalStandIn on localhost,
 * while this station's Webserver receives what the terminal posts back. start() seeds the station
 * and its payment methods, sets the loader keys, starts the terminal, stores a device row pointing
 * at the terminal's port and puts a product on the current order; the web server is created last.
 * Tests read the outcome from the order's card payments and from the terminal's journal,
 * transactions, offline flag and qr field. stop() stops whatever was started and resets the
 * process.
 */
package com.evvitor.mobilepos.network

import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.API_KEY
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Savedorderpayment
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendStandIn
import stubs.server.CustomTerminalStandIn

/** Issue 14: the custom card terminal at an address ending in :9091, calling back this station's web server. */
@RunWith(RobolectricTestRunner::class)
class CustomTerminalTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn
    /**
     * Checked with isInitialized in stop(), because start() can fail before it is assigned; the
     * same holds for terminal.
     */
    private lateinit var web: Webserver
    private lateinit var terminal: CustomTerminalStandIn
    private lateinit var device: Device
    private lateinit var order: Order
    /**
     * A getter, so it reads Loader.existing only after start() has called setKeys.
     */
    private val service get() = Loader.existing.service

    @Before fun start() {
        standIn = PosTestSupport.startStandIn()
        // Seeds the database and upserts the seed's payment methods, among them the card method
        // that cardPayments reads back.
        WebserverTest.startStation()
        Loader.getInstance(app).setKeys(API_KEY, "db-1")
        terminal = CustomTerminalStandIn.start()
        device = io {
            DeviceRepository.getExisting().upsert(JSONObject().put("id", 9).put("device_id", "station-2_pay").put("device_name", "Card")
                .put("device_type", "pax_terminal").put("device_model", "AndroidCustom").put("key", "").put("ip_address", "")
                .put("int_addr", "127.0.0.1:${CustomTerminalStandIn.PORT}").put("company_id", 1).put("location_id", 1))
            DeviceRepository.getExisting().getById(9)!!
        }
        // Gives the current order a line, so the sale has a total to charge; the order is read
        // back only after the add.
        order = io { OrderRepository.getExisting().addProductWithModifiers(1, 2.0); OrderRepository.getExisting().getCurrentOrder() }
        // Created after the order exists; WebserverTest reaches the same server on port 9090.
        web = Webserver("127.0.0.1", app)
    }

    @After fun stop() {
        if (::web.isInitialized) web.stop()
        if (::terminal.isInitialized) terminal.stop()
        standIn.stop()
        PosTestSupport.resetProcess()
    }

    /**
     * The order's payments recorded under method code "cc", read again on each call.
     */
    private fun cardPayments() = io { OrderpaymentRepository.getExisting().getOrderPaymentsMethod(order.id, "cc") }

    /**
     * The start call only reports that the request was accepted. The payment arrives when the
     * terminal posts back to the web server, so the helper polls until it is recorded and returns
     * its ref_num for the later adjust and void calls.
     */
    private fun sale(): String {
        assertTrue(io { service.customStartTransaction(device, order, "CREDIT") }.result)
        waitUntil("the terminal's payment on the order") { cardPayments().isNotEmpty() }
        return cardPayments().single().ref_num
    }

    @Test fun saleIsApprovedForTheTicketsTotalAndPostedBack() {
        sale()
        val total = io { OrderRepository.getExisting().getOrderWithoutItems(order.id)!!.total }
        // The recorded amount must equal the order's stored total to within 0.001.
        assertEquals(total, cardPayments().single().amount, 0.001)
        // checkLock reports true for the order once the card payment is on it.
        assertTrue(io { OrderRepository.getExisting().checkLock(order.id) })
        // Journal entries take the form "path -> response", so this waits until the result post
        // has been answered with success.
        waitUntil("the terminal's result") { terminal.journal.any { it.contains("/result/${order.id} -> {\"result\":\"success\"") } }
    }

    @Test fun afterASaleTheTerminalReloadsAdjustsVoidsAndClosesTheBatch() {
        val ref = sale()
        // Reload makes the terminal post the payment again. Two journal entries for the payment
        // path show the second post, and the single card payment after that shows the repeat was
        // not recorded twice.
        assertTrue(service.customReload(device).result)
        waitUntil("the payment sent again") { terminal.journal.count { it.contains("/payment/${order.id} ->") } == 2 }
        assertEquals(1, cardPayments().size)
        assertTrue(service.customAdjust(device, ref, 1.5, "").result)
        // The tip of 1.5 appears on the terminal's only transaction.
        assertEquals(1.5, terminal.transactions.single().getDouble("tip"), 0.0)
        assertTrue(service.customBatchClose(device).result)
        assertTrue(service.customVoid(device, listOf(Savedorderpayment().apply { ref_num = ref })).result)
        // Voiding the same ref_num a second time returns false.
        assertFalse(service.customVoid(device, listOf(Savedorderpayment().apply { ref_num = ref })).result)
    }

    @Test fun offlineQrPrintAndDrawerReachTheTerminal() {
        assertTrue(service.customSetOffline(device).result)
        assertTrue(terminal.offline)
        assertTrue(service.customShowQr(device.int_addr, "bitcoin:abc?amount=1").result)
        assertEquals("bitcoin:abc?amount=1", terminal.qr)
        assertTrue(service.customHideQr(device.int_addr).result)
        assertNull(terminal.qr)
        assertTrue(service.customPrint(device.int_addr, "Slip text").result)
        assertTrue(service.customDrawer(device.int_addr).result)
        assertTrue(terminal.journal.any { it.contains("Slip text") } && terminal.journal.any { it.startsWith("/drawer") })
        // No sale is made in this test, and reload returns false.
        assertFalse(service.customReload(device).result)
    }
}
