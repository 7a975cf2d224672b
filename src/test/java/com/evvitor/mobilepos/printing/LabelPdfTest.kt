/*
 * Checks that a product's label is printed from the order-entry product grid as a PDF sized by the
 * location's label config. seed stores a 180 by 110 label config on location 1, switches on
 * allow_labels and inserts a label printer. printLabelOf selects that printer, taps a product's
 * label button and waits until the printer's output log has text or an exception alert shows. The
 * tests then read that log line and the PDF file it names. ShadowPdfDocument stands in for
 * PdfDocument during the run, and graphics are rendered natively.
 */
package com.evvitor.mobilepos.printing

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.orderentry.OrderEntrySupport
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Issues 7 and 12: a product's label, made as a PDF by PdfLabel from the location's label config, printed from its card. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfDocument::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LabelPdfTest {
    /**
     * A getter, so each use reads the application of the current test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The sku CAKE-01 is alphanumeric, as the second test needs.
     */
    private val cake = JSONObject().put("id", 3).put("name", "Cake").put("sku", "CAKE-01").put("price", 4.0).put("taxes_id", 1).put("category_id", 1)

    /**
     * Its id is filled in by seed from the insert, before launchUnlocked selects this printer for
     * the labels spinner.
     */
    private val printer = Device(device_type = "printer", device_model = "QL-810W", int_addr = "127.0.0.1", device_name = "Labels", location_id = 1)

    @Before fun seed() {
        OrderEntrySupport.seed(cake)
        io {
            val locations = LocationRepository.getExisting()
            val labelConfig = JSONObject().put("paper_width", 180).put("paper_height", 110).put("footer", "Fresh daily")
            // The shared location JSON is copied by reparsing its text, so the put does not change
            // PosTestSupport.location; label_config is stored as a string.
            locations.updateFromJson(1, JSONObject(PosTestSupport.location.toString()).put("label_config", labelConfig.toString()))
            SettingRepository.getExisting().setSetting("allow_labels", "true")
            printer.id = DeviceRepository.getExisting().insert(printer).toInt()
        }
        // Waits until the current location shows a non-empty label config before any test taps a
        // button.
        waitUntil("the location's label config") { LocationRepository.getExisting().getCurrentLocation()?.label_config?.isNotEmpty() == true }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After fun reset() = OrderEntrySupport.tearDown()

    private val log get() = File(app.filesDir, "device-output/ptouch.txt")

    /** The label button on the card of the named Drinks product tapped; the label reaches the printer, no alert. */
    private fun printLabelOf(name: String) {
        val activity = OrderEntrySupport.launchUnlocked(R.id.labels_spinner to printer)
        OrderEntrySupport.openDrinks(activity)
        val grid = activity.findViewById<AdapterView<*>>(R.id.grid_products_view)
        // Throws NoSuchElementException if no product in the Drinks grid has that name.
        val at = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as Product).name == name }
        // Builds the row view from the adapter directly, so the button is found even when the grid
        // has not laid out that row.
        val labelButton = grid.adapter.getView(at, null, grid as ViewGroup).findViewById<ImageButton>(R.id.productgrid_label)
        assertEquals(View.VISIBLE, labelButton.visibility)
        labelButton.performClick()
        // An exception alert also ends the wait, and the assertion below then prints the dialog
        // texts as its message.
        waitUntil("the label at the printer or an alert", 90000) { log.exists() && log.readText().isNotEmpty() || OrderEntrySupport.alertShown("Exception") }
        assertTrue(OrderEntrySupport.dialogTexts().toString(), log.exists() && log.readText().isNotEmpty())
    }

    @Test fun labelFromTheProductCardReachesTheLabelPrinterAsAPdfOfTheConfiguredSize() {
        printLabelOf("Bagel")
        assertTrue(log.readText(), log.readText().startsWith("QL_810W at 127.0.0.1, label W62RB, page 1: ptouch-"))
        // The log line ends with ": " and the PDF's file name. ISO-8859-1 maps each byte to one
        // character, so binary streams in the PDF cannot break the text checks.
        val pdf = File(app.filesDir, "device-output/" + log.readText().trim().substringAfterLast(": ")).readBytes().toString(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-"))
        // The page box matches the configured paper_width 180 and paper_height 110.
        assertTrue(pdf.contains("/MediaBox [0 0 180 110]"))
        assertTrue(pdf.trimEnd().endsWith("%%EOF"))
    }

    /** A product whose code is an internal alphanumeric one (no EAN or UPC form) still gets its label printed. */
    @Test fun labelOfAProductWithAnInternalCodeIsPrinted() {
        printLabelOf("Cake")
        assertTrue(log.readText(), log.readText().startsWith("QL_810W at 127.0.0.1, label W62RB, page 1: ptouch-"))
    }
}
