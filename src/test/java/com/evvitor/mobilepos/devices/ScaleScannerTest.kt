/*
 * Tests run under Robolectric against the process-wide DeviceManager singleton and a freshly
 * seeded database. They cover USB discovery with nothing attached, reading a weight from the
 * scanner SDK's scale, splitting a variable-weight barcode by a mask, and a scanned price label
 * reaching the cart. Each test starts from seedDatabase with the scanner delegate cleared, and
 * resetProcess runs after it, so no test relies on another having run first.
 */
package com.evvitor.mobilepos.devices

import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.orderentry.OrderEntrySupport
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.printing.TextPrinting
import com.evvitor.mobilepos.scale.ScaleOperations
import com.zebra.scannercontrol.SDKHandler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Issue 12: scales, the Zebra scanner, variable-weight SKUs and USB discovery. */
@RunWith(RobolectricTestRunner::class)
class ScaleScannerTest {
    /**
     * A getter rather than a stored value, so each access sees the Application that Robolectric
     * built for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Also a getter over the singleton; because that instance carries over between tests, seed()
     * clears its zebraDelegate.
     */
    private val dm get() = DeviceManager.instance

    @Before fun seed() {
        PosTestSupport.seedDatabase()
        // The device manager outlives each test's Application; the scanner delegate is registered afresh.
        dm.zebraDelegate = null
    }

    @After fun reset() = PosTestSupport.resetProcess()

    @Test fun withNothingAttachedDiscoveryListsNothingAndUsbDevicesAnswerWithoutFailing() {
        // Discovery runs before the checks, so the four empty lists below are the result of a scan
        // and not of a manager that never looked.
        dm.scanUsbDevices(app)
        assertTrue(dm.usbDevices.isEmpty() && dm.printers().isEmpty() && dm.scales().isEmpty() && dm.cashDrawers().isEmpty())
        // With no USB device present, the read returns a result and message pair instead of
        // throwing, and the assertion below pins both.
        val scale = ScaleOperations(app).readWeight(Device(device_type = "scale", device_model = "brecknell", int_addr = "USB:S1"))
        assertEquals("error" to "No Brecknell USB serial devices", scale.result to scale.message)
        // Only checks that opening a drawer at a USB address with nothing attached returns without
        // an exception; no outcome is asserted.
        runBlocking { TextPrinting(app).openDrawer(Device(device_type = "cashdrawer", device_model = "HP", int_addr = "USB:D1")) }
    }

    @Test fun zebraScaleReadsTheWeightPutOnIt() {
        // Gives the device manager the context first; the read before any weight is set through
        // SDKHandler reports a null status.
        dm.initActivityContext(app)
        val zebra = Device(device_type = "scale", device_model = "zebra", int_addr = "USB:Z1")
        assertEquals("Unknown response, status: null", ScaleOperations(app).readWeight(zebra).message)
        // SDKHandler.weigh sets what the next read reports: "1.25" as its message, "lb" as its
        // units and 1.25 as the numeric weight.
        SDKHandler.weigh("1.25", "English")
        val lb = ScaleOperations(app).readWeight(zebra)
        assertEquals(listOf("success", "1.25", "lb"), listOf(lb.result, lb.message, lb.units))
        assertEquals(1.25, lb.weight, 0.0)
    }

    @Test fun variableSkuTakesSkuPriceAndWeightDigitsByTheMask() {
        // Each mask letter claims the barcode character at the same position, and characters under
        // X appear in no field. Here SSSSS takes 12345, PPPPPP takes 001250, read as 12.5, and
        // WWWW takes 0175, read as 1.75, as the assertion expects.
        val parsed = ScaleOperations(app).parseVariableSku("21234500125001750", "XSSSSSPPPPPPWWWWX")
        assertEquals(Triple("12345", 12.5, 1.75), Triple(parsed.sku, parsed.price, parsed.weight))
    }

    @Test fun zebraScanOfAPriceLabelOutsideTheScanScreensGoesToTheCartAtTheLabelPrice() {
        // With this mask the label scanned below has 001250 in its six P positions, which the
        // final assertion expects as a price of 12.5.
        io { SettingRepository.getExisting().setSetting("variable_sku", "XSSSSPPPPPP") }
        // Anna at work: the scan path adds to the cart only with an employee and a current shift.
        val activity = OrderEntrySupport.launchUnlocked()
        waitUntil("the current shift") { ShiftRepository.getExisting().currentShift != null }
        // The scan is made while none of these fragments is current, which is the case this test
        // covers.
        assertTrue(activity.mCurrentFragment !in listOf("backendproduct", "backendproducts", "products", "payment"))
        SDKHandler.scan("2COF1001250")
        // The scan's own background work makes the register's order and adds the line; the test
        // only reads, so it never makes an order of its own alongside.
        fun scanned() = io { OrderRepository.getExisting().currentOrderOpt?.let { OrderRepository.getExisting().selectOrderFullData(it.id).single() } }
        waitUntil("the scanned product in the cart, totals recalculated") { (scanned()?.order?.subtotal ?: 0.0) > 0.0 }
        val line = scanned()!!.itemList!!.single().item!!
        // Exactly one order exists, so the scan's background work did not make a second one.
        assertEquals(1, io { OrderRepository.getExisting().orders.size })
        // The cart line keeps the whole scanned label as its SKU, not just the S digits.
        assertEquals("2COF1001250" to 12.5, line.sku to line.price)
    }
}
