/*
 * Sends receipts, kitchen tickets, shift reports and slips through TextPrinting and checks what
 * each device family writes to its own file under filesDir/device-output. Each test builds its
 * text with Receipt, Kitchen, Report or AdditionalReceipts from the seeded database. It then
 * prints with print, opens drawers with openDrawer and reads the files back through out. Devices
 * reach the printer in three ways: attached locally by USB or TCP, through the card terminal's
 * actor, or forwarded to another station's Webserver by proxy_id. Remote devices need their rows
 * stored and their roles chosen before printing starts.
 */
package com.evvitor.mobilepos.printing

import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Adjust
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.Webserver
import com.evvitor.mobilepos.orderentry.OrderEntrySupport
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.SyncService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Issue 12: print jobs and cash drawers through TextPrinting to each device family's stand-in. */
@RunWith(RobolectricTestRunner::class)
class PrintJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun seed() = PosTestSupport.seedDatabase()

    @After fun reset() = PosTestSupport.resetProcess()

    /**
     * A missing file reads as an empty string, so contains checks fail instead of throwing.
     */
    private fun out(device: String) = File(app.filesDir, "device-output/$device.txt").let { if (it.exists()) it.readText() else "" }

    /**
     * The receipt operation is the default; print blocks the test thread until the job's result
     * comes back.
     */
    private fun print(device: Device, text: String, op: TextPrinting.OPERATION_TYPE = TextPrinting.OPERATION_TYPE.OPERATION_RECEIPT) =
        runBlocking { TextPrinting(app, op).print(device, text) }

    /** A device row stored on this station's location, as the server syncs it. */
    private fun stored(device: Device): Device = io {
        device.location_id = 1
        device.id = DeviceRepository.getExisting().insert(device).toInt()
        device
    }

    /** Two coffees with oat milk, paid by card. */
    private fun order(): OrderFullData = io {
        val orders = OrderRepository.getExisting()
        orders.markModifier(1, ModifierRepository.getExisting().getById(1).first())
        orders.addProductWithModifiers(1, 2.0)
        val order = orders.getCurrentOrder()
        val payments = OrderpaymentRepository.getExisting()
        payments.insert(payments.createPayment(order, "cc", "Credit card").apply { amount = 6.05; auth_code = "A1B2"; card_type = "VISA" })
        // Totals are recalculated after the payment is inserted, so the full order data read next
        // includes it.
        orders.reloadAndRecalcTotals(order)
        orders.selectOrderFullData(order.id).single()
    }

    private fun receipt(width: Int): String {
        val order = order()
        return io { Receipt(width, null, order, LocationRepository.getExisting().getById(1)).getTextReceipt() }
    }

    /** A PAX actor as the sync service makes it, printing on the receipt printer role. */
    private fun paxActor(): PaxServiceActor {
        // getInstance is given a SyncService built by Robolectric, and getExisting then returns
        // the same actor.
        PaxServiceActor.getInstance(Robolectric.buildService(SyncService::class.java).get())
        return PaxServiceActor.getExisting()
    }

    @Test fun receiptPrintsAndDrawerOpensOnEachLocalPrinterFamily() {
        // The T2lite model in the family list prints through this service, so it is started before
        // printing.
        DeviceManager.instance.initSunmiService(app)
        val text = receipt(42)
        // Each entry holds the model, the name of its output file and the marker its drawer leaves
        // there; for null, the drawer is checked after the loop in a separate file.
        val families = listOf(
            Triple("TM-T88", "epson", "[drawer pin 2 pulse 100 ms]"),
            Triple("TSP650", "star", "[peripheral No1 100 ms]"),
            Triple("T2lite", "sunmi-printer", "[drawer]"),
            Triple("Elo-PP-13", "elo-printer", null)
        )
        for ((model, output, drawer) in families) {
            val device = Device(device_type = "printer", device_model = model, int_addr = "USB:1")
            assertEquals(model, "success", print(device, text).result)
            assertTrue(model, out(output).contains("Coffee") && out(output).contains("Approval: A1B2"))
            runBlocking { TextPrinting(app).openDrawer(device) }
            if (drawer != null) assertTrue(model, out(output).contains(drawer))
        }
        // Several models share this file, and only the first job, a USB one, writes the series 12
        // header.
        assertTrue(out("epson").startsWith("[USB: series 12]"))
        assertTrue(out("epson").contains("[cut]"))
        assertEquals("open", out("elo-drawer").trim())
    }

    @Test fun terminalPrinterAndDrawerGoThroughThePaxActor() {
        val terminal = stored(Device(device_type = "printer", device_model = "A920", int_addr = "127.0.0.1"))
        OrderEntrySupport.launchUnlocked(R.id.printer_spinner to terminal)
        // Waits until the terminal is the receipt printer, because the actor prints on that role.
        waitUntil("the receipt printer role") { DeviceRepository.getExisting().printDevice()?.id == terminal.id }
        paxActor()
        assertEquals("success", print(terminal, receipt(27)).result)
        waitUntil("the terminal's print") { out("pax").contains("print x1:") && out("pax").contains("Coffee") }
        // A device with only the model E700 opens the drawer through the terminal, which writes to
        // its own drawer file.
        runBlocking { TextPrinting(app).openDrawer(Device(device_model = "E700")) }
        waitUntil("the terminal's drawer") { out("pax-drawer").contains("open") }
    }

    @Test fun remoteStationPrintsAndOpensItsDrawerThroughItsWebserver() {
        Loader.getInstance(app)
        // The station's receipt printer, and its drawer kicked through that printer.
        val local = stored(Device(device_type = "printer", device_model = "TM-T20", int_addr = "USB:7"))
        val drawer = stored(Device(device_type = "cashdrawer", device_model = "TM-T20", int_addr = "USB:7"))
        OrderEntrySupport.launchUnlocked(R.id.printer_spinner to local, R.id.drawer_spinner to drawer)
        val repo = DeviceRepository.getExisting()
        // This station row is matched by device_id to the remote printer's proxy_id.
        stored(Device(device_id = "station-2", device_type = "pos_station", int_addr = "127.0.0.1"))
        val remote = Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:9", proxy_id = "station-2")
        waitUntil("the device rows") {
            repo.getDeviceByDeviceId("station-2") != null && repo.printDevice()?.id == local.id && repo.drawerDevice()?.id == drawer.id
        }
        // The server is stopped in finally, so a failed assertion does not leave it bound to the
        // loopback address.
        val server = Webserver("127.0.0.1", app)
        try {
            assertEquals("success", print(remote, "Table 4\nRemote ticket").result)
            waitUntil("the print on the station's printer") { out("epson").contains("Remote ticket") }
            // This local job writes a series 6 header, unlike the series 12 of the first test.
            assertTrue(out("epson").startsWith("[USB: series 6]"))
            runBlocking { TextPrinting(app).openDrawer(remote) }
            waitUntil("the drawer of the station's printer") { out("epson").contains("[drawer pin 2 pulse 100 ms]") }
        } finally {
            server.stop()
        }
    }

    @Test fun kitchenTicketListsTheLinesAndPrintsBigOnTheKitchenPrinter() {
        val kitchen = Device(device_type = "printer", device_model = "TSP650", int_addr = "127.0.0.1")
        kitchen.id = 5
        val ticket = io { Kitchen().printItems(order(), false, kitchen) }
        // Two coffees make a single line, printed as "2 x Coffee" with the modifier indented under
        // it.
        assertEquals(1, ticket.lines.size)
        assertTrue(ticket.text.contains("2 x Coffee\n  Oat milk\n-------------"))
        assertEquals("success", print(kitchen, ticket.text, TextPrinting.OPERATION_TYPE.OPERATION_ITEMS).result)
        // The items operation starts with a double-size command and then the order id.
        assertTrue(out("star").startsWith("[TCP:127.0.0.1]\n[size x2,2]Order ID: "))
        assertTrue(out("star").contains("2 x Coffee"))
    }

    @Test fun shiftReportFromTheBackendPrintsWrappedToTheLine() {
        OrderEntrySupport.launchUnlocked()
        waitUntil("the current shift") { ShiftRepository.getExisting().currentShift != null }
        // Report needs the current shift, which the wait above ensures.
        val report = io { Report().makeShiftReport("Counter", 1) }
        assertTrue(report.startsWith("Employee: Anna Smith\nTerminal: Counter\nPeriod type: "))
        val printer = Device(device_model = "TM-M30", int_addr = "127.0.0.1")
        assertEquals("success", print(printer, report, TextPrinting.OPERATION_TYPE.OPERATION_REPORT).result)
        assertTrue(out("epson").startsWith("[TCP:127.0.0.1 series 1]\nEmployee: Anna Smith\n"))
        // Every text line fits 42 columns; bracketed lines are device commands and are not
        // counted.
        assertTrue(out("epson").lines().all { it.length <= 42 || it.startsWith("[") })
    }

    @Test fun authAdjustAndTimeSheetSlipsPrint() {
        DeviceManager.instance.initSunmiService(app)
        val slips = AdditionalReceipts(app)
        val auth = slips.auth(OrderpaymentRepository.getExisting().createNew().apply {
            amount = 20.0; auth_code = "OK123"; host_code = "H9"; card_name = "J SMITH"; card_type = "VISA"
        })
        val adjust = slips.adjust(Adjust(payment_id = 7, amount = 3.5, auth_code = "OK123", ref_num = "R1", host_code = "H9"))
        val shift = ShiftRepository.getExisting().createNew().apply {
            id = 3; employee_name = "Anna Smith"
            // The shift lasts 31,500,000 ms, which is 8.75 hours, so the slip reads 8 hours, 45
            // minutes.
            start_time = java.sql.Date(1_000_000_000L); end_time = java.sql.Date(1_000_000_000L + 31_500_000L)
        }
        val sheet = slips.timeSheet(shift)
        val printer = Device(device_model = "T2lite", int_addr = "AIDL")
        for (slip in listOf(auth, adjust, sheet)) assertEquals("success", print(printer, slip).result)
        val printed = out("sunmi-printer")
        // The auth slip prints the raw amount 20.0, while the adjust slip prints it formatted as
        // $3.50.
        assertTrue(printed.contains("CREDIT AUTH\nAmount: 20.0\nApproval: OK123\nHost code: H9\nCard name: J SMITH\nCard type: VISA\n"))
        assertTrue(printed.contains("CREDIT ADJUST\nAmount: \$3.50\nPayment ID: 7\nRef no.: R1\n"))
        assertTrue(printed.contains("TIME SHEET\nEmployee: Anna Smith\nId: 3\n"))
        assertTrue(printed.contains("Total time: 8 hours, 45 minutes"))
    }

    @Test fun unknownModelIsRefusedWithoutPrinting() {
        val result = print(Device(device_model = "Dot-Matrix-9"), "text")
        assertEquals("error" to "Wrong device model", result.result to result.message)
        // The refusal happens before any output, so the output directory is never created.
        assertTrue(!File(app.filesDir, "device-output").exists())
    }
}
