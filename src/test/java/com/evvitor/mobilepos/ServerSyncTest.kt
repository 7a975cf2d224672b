package com.evvitor.mobilepos

import com.evvitor.mobilepos.PosTestSupport.API_KEY
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.service.SyncService
import com.evvitor.mobilepos.settings.SettingsScreen
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendStandIn

/** Issue 6: the sync jobs through the app's own Loader, Service and SyncService against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServerSyncTest {
    private lateinit var standIn: BackendStandIn
    /**
     * A getter, not a stored value: each read fetches the SettingRepository singleton that exists
     * at that moment, never one that resetProcess has since dropped.
     */
    private val settings get() = SettingRepository.getExisting()

    /** The loader as the sync service makes it, with the key the Settings screen stored. */
    private fun loader(): Loader = Loader.getInstance(RuntimeEnvironment.getApplication()).also { it.setKeys(API_KEY, "db-1") }

    @Before fun start() {
        standIn = PosTestSupport.startStandIn()
    }

    @After fun stop() {
        standIn.stop()
        PosTestSupport.resetProcess()
    }

    /**
     * The first checkUpdates runs on an empty database. Settings are fetched and written by a
     * separate call, so the receipt header is only there because of writeSettings.
     */
    @Test fun fullThenIncrementalLoadBringsTheCatalogueEmployeesAndSettings() {
        val loader = loader()
        // io blocks the test thread until both calls finish on Dispatchers.IO, so the assertions
        // below read a finished load.
        io {
            loader.checkUpdates()
            settings.writeSettings(loader.service.loadSettings())
        }
        assertEquals("Coffee", io { ProductRepository.getExisting().getById(1)!!.name })
        assertEquals(listOf("Anna Smith", "Bob"), io { EmployeeRepository.getExisting().getAllEmployees().map { it.name } })
        assertEquals("Main Street Coffee", settings.getSetting("receipt_header"))
        // db_version is kept as a string; it must be positive here so that the later greater-than
        // check proves the second load stored a newer version.
        val version = settings.getSetting("db_version")!!.toLong()
        assertTrue(version > 0)

        // A copy of the shared product JSON is changed, leaving the object that other tests reuse
        // at price 2.5.
        standIn.put("products", JSONObject(PosTestSupport.product.toString()).put("price", 2.75))
        // Removing employee 2 on the server checks that the incremental load also deletes locally,
        // not only updates; the list shrinks from two names to one.
        standIn.remove("employees", 2)
        io { loader.checkUpdates() }
        assertEquals(2.75, io { ProductRepository.getExisting().getById(1)!!.price }, 0.0)
        assertEquals(listOf("Anna Smith"), io { EmployeeRepository.getExisting().getAllEmployees().map { it.name } })
        assertTrue(settings.getSetting("db_version")!!.toLong() > version)
    }

    /**
     * seedDatabase sets the station up through the Settings screen, so the current location, tax 1
     * and the cash method exist before an order is built.
     */
    @Test fun finishedOrderAndNewCustomerReachTheStandInAndComeBackAsASavedOrder() {
        PosTestSupport.seedDatabase()
        val customers = CustomerRepository.getExisting()
        val orders = OrderRepository.getExisting()
        val order = io {
            // A pending customer is one the station has made but the server has not yet received;
            // getPendingData is checked later to be empty.
            customers.insert(customers.createNew().apply { customer_name = "Walk In"; guid = "cust-guid-1"; status = "pending" })
            // The modifier is marked before the product is added, so the new line carries it; the
            // single orderlinemodifier sent later comes from this.
            orders.markModifier(1, ModifierRepository.getExisting().getById(1).first())
            orders.addProductWithModifiers(1, 2.0)
            val order = orders.getCurrentOrder()
            val payments = OrderpaymentRepository.getExisting()
            // The cash payment of 6.05 is the same amount the saved order's total is later
            // asserted to equal.
            payments.insert(payments.createPayment(order, "cash", "Cash").apply { amount = 6.05 })
            orders.reloadAndRecalcTotals(order)
            // Totals are recalculated after the payment is inserted, and the Pending status puts
            // the order among the data that syncOrders sends.
            orders.updateOrderStatus(order.id, "Pending")
            order
        }
        val loader = loader()
        // syncOrders returns one result per order sent; listOf(true) means exactly one order went
        // out and was accepted.
        val results = io { loader.syncOrders() }
        assertEquals(listOf(true), results.map { it.result })

        val remoteCustomer = standIn.list("customers").single()
        assertEquals("Walk In", remoteCustomer.getString("customer_name"))
        // After the sync the local customer carries the server's id: searching "walk" returns
        // exactly that one id.
        assertEquals(listOf(remoteCustomer.getInt("id")), io { customers.search("walk")!!.map { it.id } })
        assertTrue(io { customers.getPendingData().isEmpty() })

        val remote = standIn.list("orders").single()
        assertEquals(order.guid, remote.getJSONObject("data").getString("guid"))
        assertEquals(1, remote.getJSONArray("orderlines").length())
        assertEquals(1, remote.getJSONArray("orderlinemodifiers").length())
        assertEquals(1, remote.getJSONArray("orderpayments").length())

        assertTrue(io { orders.getPendingData().isEmpty() })
        // The saved order is looked up by the server's id, which shows the order came back from
        // the server rather than being the local copy.
        val saved = io { SavedorderRepository.getExisting().getOrderById(remote.getInt("id")).single() }
        assertEquals(order.guid, saved.order!!.guid)
        assertEquals(6.05, saved.order!!.total, 0.001)
        assertEquals(1, saved.itemList!!.size)
        assertEquals(1, saved.paymentList!!.size)
    }

    /**
     * SettingsScreen.start brings the station up with shifts and saved drawer amounts allowed, a
     * USB printer and the cash_report permission.
     */
    @Test fun settingAndAPriceChangedOnTheStandInReachTheStationOverTheWebsocketAfterAShift() {
        val activity = SettingsScreen.start(mapOf("allow_shifts" to "true"), mapOf("allow_save_drawer_amount" to "true"),
            devices = listOf(Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1")), permissions = "cash_report")
        // The host's part: Android would run the SyncService the app started; Robolectric only records it.
        val service = Robolectric.buildService(SyncService::class.java).create().startCommand(0, 1)
        // The key the station's websocket presented must be the one typed in Settings; single()
        // also fails if two stations connected.
        waitUntil("the station's websocket") { standIn.connectedStations().isNotEmpty() }
        assertEquals(API_KEY, standIn.connectedStations().single()["key"])
        SettingsScreen.openShift(activity)
        SettingsScreen.closeShift(activity)
        // end_time is present on the server's shift only after it has been closed, so this waits
        // for the close and not merely the open.
        waitUntil("the closed shift on the server") { standIn.list("shifts").singleOrNull()?.has("end_time") == true }
        // Read before the price change, as a string; it is parsed only inside the wait below.
        val version = settings.getSetting("db_version")
        standIn.put("products", JSONObject(PosTestSupport.product.toString()).put("price", 3.65))
        // The version is stored once the whole load is done, after the price
        waitUntil("the new price and version") {
            // The price alone could match part-way through a load, so the grown version is also
            // required.
            io { ProductRepository.getExisting().getById(1)!!.price } == 3.65 && settings.getSetting("db_version")!!.toLong() > version!!.toLong()
        }
        // A settings change travels apart from the catalogue, so it is checked on its own.
        standIn.setSetting("receipt_header", "Changed on the server")
        waitUntil("the new setting") { settings.getSetting("receipt_header") == "Changed on the server" }
        service.destroy()
    }
}
