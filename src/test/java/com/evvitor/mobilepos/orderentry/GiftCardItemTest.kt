/*
 * Sells a gift card as a catalogue item. Tapping the product opens a card-number dialog; the line
 * it adds holds the card number, and its price is the product's 25.0. An unknown number is first
 * offered for creation. When the gift card payment method is set to read magnetic cards and a PAX
 * terminal is chosen, the number is filled from the terminal instead of being typed, and the
 * terminal's output file records the read.
 */
package com.evvitor.mobilepos.orderentry

import android.widget.EditText
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.clickCell
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.current
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.dialogTexts
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.openDrinks
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.press
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.typeInDialog
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.waitForLines
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.GiftcardRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.pax.poslink.PosLink
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 7: a gift card sold as an item: an unknown card number is offered for creation and loaded as a line; a card read on the terminal is reloaded. */
@RunWith(RobolectricTestRunner::class)
class GiftCardItemTest {
    /**
     * The gift card product is priced at 25.0, which becomes the price of the line.
     */
    @Before fun seed() = OrderEntrySupport.seed(JSONObject().put("id", 12).put("name", "Gift card").put("sku", "giftcard-25")
        .put("price", 25.0).put("taxes_id", 1).put("category_id", 1))
    @After fun reset() = OrderEntrySupport.tearDown()

    @Test fun newCardNumberIsCreatedAndLoadedAsALine() {
        val activity = launchUnlocked()
        openDrinks(activity)
        clickCell(activity.findViewById(R.id.grid_products_view), "Gift card")
        waitUntil("the card number dialog") { OrderEntrySupport.latestDialog().let { it.isShowing && it.findViewById<android.view.View>(R.id.reload_gc_no) != null } }
        typeInDialog("GC1001")
        press("Ok")
        waitUntil("the create question") { dialogTexts().contains("Gift card GC1001 does not exist. Create it?") }
        press("Create")
        waitForLines("the gift card line", listOf("Gift card" to 1.0))
        // Compares the card number and price as a single pair, so one assertion covers both.
        with(current().itemList!!.single().item!!) { assertEquals("GC1001" to 25.0, gcno to price) }
    }

    /**
     * Card GC2002 already exists, so no create question appears. The gc payment method's
     * read_magnetic parameter makes the dialog take the number from the terminal chosen in the
     * spinner.
     */
    @Test fun cardHeldToTheTerminalIsReadIntoTheDialogAndReloaded() {
        io {
            GiftcardRepository.getExisting().upsert(JSONObject().put("id", 1).put("card_no", "GC2002").put("card_value", 5.0).put("active", true))
            PaymentMethodRepository.getExisting().upsert(JSONObject().put("id", 6).put("code", "gc").put("name", "Gift card")
                .put("status", true).put("params", JSONObject().put("read_magnetic", "true")))
        }
        val terminal = Device(device_type = "pax_terminal", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1", location_id = 1)
        // The insert returns the row id as a Long; it is stored on the device so that the spinner
        // selection refers to the stored row.
        io { terminal.id = DeviceRepository.getExisting().insert(terminal).toInt() }
        // Waits until the method cache holds the read_magnetic parameter; otherwise the dialog
        // would not ask the terminal.
        waitUntil("the gift card method") { PaymentMethodRepository.getExisting().getMethodFromCache("gc")?.getParam("read_magnetic") == "true" }
        val activity = launchUnlocked(R.id.paymentterminal_spinner to terminal)
        openDrinks(activity)
        // The card number is given to PosLink before the product is tapped, so it is already there
        // when the dialog reads the terminal.
        PosLink.presentCard("GC2002")
        clickCell(activity.findViewById(R.id.grid_products_view), "Gift card")
        waitUntil("the number read on the terminal") {
            OrderEntrySupport.latestDialog().findViewById<EditText>(R.id.reload_gc_no)?.text?.toString() == "GC2002"
        }
        press("Ok")
        waitForLines("the reload line", listOf("Gift card" to 1.0))
        assertEquals("GC2002", current().itemList!!.single().item!!.gcno)
        val pax = File(RuntimeEnvironment.getApplication().filesDir, "device-output/pax.txt").readText()
        // Keeps only the lines with "input account" and drops everything up to "] " on each one.
        // The expected list has exactly one entry, so the card was read once.
        assertEquals(listOf("input account: card GC2002"), pax.lines().filter { it.contains("input account") }.map { it.substringAfter("] ") })
    }
}
