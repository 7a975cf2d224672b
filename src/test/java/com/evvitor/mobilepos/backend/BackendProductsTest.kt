package com.evvitor.mobilepos.backend

import android.Manifest
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.backend.BackendScreen.open
import com.evvitor.mobilepos.backend.BackendScreen.shown
import com.evvitor.mobilepos.backend.BackendScreen.type
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.ShadowPdfDocument
import com.evvitor.mobilepos.settings.SettingsScreen
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn
import java.io.File
import java.util.concurrent.TimeUnit

/** Issue 13: the backend's products: list, add (barcodes, auto EAN, inventory), edit, delete, a refused save; pages,
 * category filter, scan lookup, clone and mass label print. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1280dp")
class BackendProductsTest {
    private lateinit var standIn: BackendStandIn
    private lateinit var activity: MainActivity

    @Before fun serve() { standIn = PosTestSupport.startStandIn() }

    @After fun reset() = SettingsScreen.finish(standIn)

    /**
     * Starts the backend screen and opens the product list, leaving the activity in the field for
     * later lookups.
     */
    private fun products(): View {
        activity = BackendScreen.start()
        return open<BackendProductsFragment>(activity, R.id.products_button).view!!
    }

    /** The row's button of the product named name in the shown list. */
    private fun rowButton(list: View, name: String, id: Int): Button {
        // Same climb as a row lookup elsewhere: waits for the product name, then goes up parents
        // until an ancestor contains the wanted button.
        waitUntil("$name in the list") { SettingsScreen.all(list).any { it is TextView && it.id == R.id.product_name && it.text == name } }
        val row = SettingsScreen.all(list).first { it is TextView && it.id == R.id.product_name && it.text == name }
        var v = row.parent as View
        while (v.findViewById<View>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }

    private fun save(editor: View) {
        editor.findViewById<Button>(R.id.edit_product_save).performClick()
    }

    /**
     * multiple_barcodes gives the editor extra barcode fields, and auto_barcode ean13 has it fill
     * the SKU of a new product.
     */
    @Test fun addsAProductWithBarcodesAutoEanAndInventory() {
        activity = BackendScreen.start(mapOf("multiple_barcodes" to "true", "auto_barcode" to "ean13"))
        io {
            LocationRepository.getExisting().upsert(JSONObject(PosTestSupport.location.toString()).put("warehouse_id", 7))
            CategoryRepository.getExisting().upsert(PosTestSupport.category)
        }
        // The location's warehouse 7 reaches currentLocation asynchronously; the inventory is
        // later expected under this warehouse.
        waitUntil("the location's warehouse") { LocationRepository.getExisting().currentLocation?.warehouse_id == 7 }
        val list = open<BackendProductsFragment>(activity, R.id.products_button).view!!
        list.findViewById<Button>(R.id.backend_products_add).performClick()
        val editor = shown<BackendProductFragment>(activity).view!!
        // The editor creates its new product in the background, so the SKU is read only once
        // currentProduct is set.
        waitUntil("the new product") { activity.currentFragment.let { it is BackendProductFragment && it.currentProduct != null } }
        val sku = editor.findViewById<TextView>(R.id.edit_product_sku).text.toString()
        assertTrue(sku, Regex("\\d{13}").matches(sku))
        // The EAN-13 check digit weights the first 12 digits 1,3,1,3 and so on. With 4006381333931
        // the sum is 89, so the check digit is (10 - 9) % 10 = 1, which matches the last digit.
        val check = (0 until 12).sumOf { (sku[it] - '0') * if (it % 2 == 0) 1 else 3 }
        assertEquals((10 - check % 10) % 10, sku[12] - '0')
        type(editor, R.id.edit_product_name, "Green tea")
        type(editor, R.id.edit_product_price, "3.25")
        // Barcode fields 0 and 2 are filled and 1 is left empty, so the stored sku_0 to sku_2 read
        // 111, an empty string and 333.
        type(editor, R.id.edit_product_barcode_0, "111")
        type(editor, R.id.edit_product_barcode_2, "333")
        type(editor, R.id.edit_product_qty, "12")
        save(editor)
        shown<BackendProductsFragment>(activity)
        val sent = standIn.list("products").first { it.optString("name") == "Green tea" }
        val local = io { ProductRepository.getExisting().getById(sent.getInt("id")) }!!
        assertEquals(sku, local.sku)
        assertEquals(3.25, local.price, 0.001)
        assertEquals(listOf("111", "", "333"), (0..2).map { local.getAdditional("sku_$it") })
        // Tax 1 and category 1 end up on the product though the test never picked them.
        assertEquals(1, local.taxes_id)
        assertEquals(1, local.category_id)
        // single() requires exactly one inventory record; it must name the new product, warehouse
        // 7 and quantity 12.
        val inv = standIn.list("inventories").single()
        assertEquals(listOf(sent.getInt("id"), 7, 12.0), listOf(inv.getInt("product_id"), inv.getInt("warehouse_id"), inv.getDouble("qty")))
        assertEquals(12.0, io { InventoryRepository.getExisting().getInventory(sent.getInt("id"), 7) }.first().qty, 0.001)
    }

    @Test fun editsAndDeletesAListedProduct() {
        standIn.put("products", JSONObject().put("id", 2).put("name", "Muffin").put("sku", "MUF").put("price", 1.5).put("taxes_id", 1).put("category_id", 1))
        val list = products()
        rowButton(list, "Coffee", R.id.product_edit).performClick()
        val editor = shown<BackendProductFragment>(activity).view!!
        waitUntil("Coffee in the editor") { editor.findViewById<TextView>(R.id.edit_product_name).text.toString() == "Coffee" }
        type(editor, R.id.edit_product_price, "2.75")
        save(editor)
        shown<BackendProductsFragment>(activity)
        assertEquals(2.75, standIn.get("products", 1)!!.getDouble("price"), 0.001)
        assertEquals(2.75, io { ProductRepository.getExisting().getById(1) }!!.price, 0.001)

        // The list view is fetched again from the current fragment after the save, not reused from
        // before the editor opened.
        rowButton(activity.currentFragment!!.view!!, "Muffin", R.id.product_delete).performClick()
        SettingsScreen.press("Yes, delete it.")
        waitUntil("Muffin deleted") { io { ProductRepository.getExisting().getById(2) } == null }
        assertNull(standIn.get("products", 2))
    }

    @Test fun aRefusedSaveShowsTheServersMessageAndChangesNothing() {
        val list = products()
        rowButton(list, "Coffee", R.id.product_edit).performClick()
        val editor = shown<BackendProductFragment>(activity).view!!
        waitUntil("Coffee in the editor") { editor.findViewById<TextView>(R.id.edit_product_name).text.toString() == "Coffee" }
        standIn.apiKey = "another-key"
        type(editor, R.id.edit_product_price, "9.99")
        save(editor)
        SettingsScreen.waitForDialog("Invalid token")
        assertTrue(activity.currentFragment is BackendProductFragment)
        assertEquals(2.5, io { ProductRepository.getExisting().getById(1) }!!.price, 0.001)
        assertEquals(2.5, standIn.get("products", 1)!!.getDouble("price"), 0.001)
    }

    /** The product ids the list shows, in order. */
    private fun shownIds(): List<Int> {
        // Assumes the adapter's item ids are the product ids, in display order.
        val adapter = activity.currentFragment!!.view!!.findViewById<RecyclerView>(R.id.backend_products).adapter!!
        return (0 until adapter.itemCount).map { adapter.getItemId(it).toInt() }
    }

    private fun pagingText() = activity.currentFragment!!.view!!.findViewById<TextView>(R.id.paging).text.toString()

    /** Opens the screen's button's dialog, picks the spinner's entry reading choice and presses button. */
    private fun choose(screenButton: Int, spinner: Int, choice: String, button: String) {
        // Waits for the dialog and its spinner. first throws if no spinner entry reads choice, and
        // press then clicks the named dialog button.
        activity.currentFragment!!.view!!.findViewById<Button>(screenButton).performClick()
        waitUntil("the $choice choice") { SettingsScreen.dialog()?.isShowing == true && SettingsScreen.dialog().findViewById<Spinner>(spinner) != null }
        val s = SettingsScreen.dialog().findViewById<Spinner>(spinner)
        s.setSelection((0 until s.adapter.count).first { s.adapter.getItem(it).toString() == choice })
        SettingsScreen.press(button)
    }

    /**
     * There are 150 products: 1 plus 2 to 150. Even ids and product 1 are in category 1 and odd
     * ids in Food. Pages hold 100, so page 2 shows 101 to 150 and Food shows the 74 odd ids from 3
     * to 149.
     */
    @Test fun pagesAHundredAtATimeAndFiltersByCategory() {
        standIn.put("categories", JSONObject().put("id", 2).put("name", "Food"))
        for (id in 2..150) standIn.put("products", JSONObject().put("id", id).put("name", "P$id").put("sku", "S$id")
            .put("price", 1.0).put("taxes_id", 1).put("category_id", if (id % 2 == 0) 1 else 2).put("sort_order", id))
        products()
        waitUntil("page 1") { shownIds() == (1..100).toList() }
        assertEquals("Page 1", pagingText())
        activity.currentFragment!!.view!!.findViewById<View>(R.id.page_next).performClick()
        waitUntil("page 2") { shownIds() == (101..150).toList() && pagingText() == "Page 2" }
        activity.currentFragment!!.view!!.findViewById<View>(R.id.page_prev).performClick()
        waitUntil("page 1 again") { shownIds() == (1..100).toList() && pagingText() == "Page 1" }

        choose(R.id.backend_products_filter, R.id.category_filter, "Food", "Filter")
        waitUntil("Food only") { shownIds() == (3..149 step 2).toList() }
        // Later changes to the catalogue keep the filter: the unfiltered page no longer feeds the list.
        for (k in 1..4) {
            // Product 151 is rewritten four times with a new name each time; only the first write
            // changes the filtered ids, adding 151.
            io { ProductRepository.getExisting().upsert(JSONObject().put("id", 151).put("name", "P151 $k").put("sku", "S151").put("price", 1.0)
                .put("taxes_id", 1).put("category_id", 2).put("sort_order", 151)) }
            if (k == 1) waitUntil("the new Food product") { shownIds() == (3..151 step 2).toList() }
            // A wait that can never succeed, its timeout swallowed, gives background sources 1.5
            // seconds to push a list before the ids are checked again.
            runCatching { waitUntil("the list's sources to answer", 1500) { false } }
            assertEquals((3..151 step 2).toList(), shownIds())
        }
        // No filter brings back the unfiltered first page of 100.
        choose(R.id.backend_products_filter, R.id.category_filter, "No filter", "Filter")
        waitUntil("no filter") { shownIds() == (1..100).toList() }
    }

    /** A keyboard-wedge scanner types the code as key presses; the buffer is read after the scanner interval. */
    private fun wedge(code: String) {
        // Focus is cleared so the key events reach the activity's scanner handling and not an
        // EditText.
        activity.currentFocus?.clearFocus()
        for (c in code) {
            // Key codes come from KEYCODE_0 plus the digit, so only digit strings give the right
            // keys.
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')))
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + (c - '0')))
        }
        // Idling the looper just past SCANNER_INTERVAL lets the buffered code be read as one scan.
        ShadowLooper.idleMainLooper(MainActivity.SCANNER_INTERVAL + 50L, TimeUnit.MILLISECONDS)
    }

    @Test fun aScanFindsTheProductAndTheMarkedProductsAreCloned() {
        val bagel = JSONObject().put("id", 5).put("name", "Sesame bagel").put("sku", "012345678905").put("price", 3.0).put("taxes_id", 1)
        io { ProductRepository.getExisting().upsert(bagel) }
        standIn.put("products", JSONObject(bagel.toString()))
        products()
        waitUntil("the full list") { shownIds() == listOf(1, 5) }
        wedge("99887766")
        waitUntil("the not-found message") { ShadowToast.getTextOfLatestToast() == "Product not found" }
        assertEquals(listOf(1, 5), shownIds())
        // The scanned code lacks the stored SKU's leading zero, yet the list narrows to the bagel
        // alone and the paging label is blank.
        wedge("12345678905")
        waitUntil("the scanned bagel alone") { shownIds() == listOf(5) }
        assertEquals("", pagingText())

        // Mark all marks only the one product shown; Clone All then sends one copy, so two
        // products carry the bagel's name on the server.
        choose(R.id.backend_products_massaction, R.id.mass_action, "Mark/Unmark All", "Proceed")
        waitUntil("the bagel marked") { SettingsScreen.all(activity.currentFragment!!.view!!).any { it.id == R.id.mass_action && (it as CheckBox).isChecked } }
        choose(R.id.backend_products_massaction, R.id.mass_action, "Clone All", "Proceed")
        waitUntil("the clone at the server") { standIn.list("products").count { it.optString("name") == "Sesame bagel" } == 2 }
        val clone = standIn.list("products").first { it.optString("name") == "Sesame bagel" && it.getInt("id") != 5 }
        waitUntil("the bagel unmarked") { SettingsScreen.all(activity.currentFragment!!.view!!).none { it.id == R.id.mass_action && (it as CheckBox).isChecked } }
        io { Loader.getExisting().checkUpdates() }
        assertEquals("012345678905", io { ProductRepository.getExisting().getById(clone.getInt("id")) }!!.sku)
    }

    /**
     * PdfDocument is shadowed and native graphics enabled so labels can be drawn into PDF files.
     */
    @Test @Config(shadows = [ShadowPdfDocument::class]) @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun marksAllAndPrintsTheirLabelsOnceOrNTimes() {
        activity = BackendScreen.start()
        io {
            // Labels carry the SKU as an EAN or UPC barcode.
            ProductRepository.getExisting().upsert(JSONObject(PosTestSupport.product.toString()).put("sku", "4006381333931"))
            ProductRepository.getExisting().upsert(JSONObject().put("id", 2).put("name", "Muffin").put("sku", "012345678905").put("price", 1.5).put("taxes_id", 1))
            // The label config's 180 by 110 paper size reappears in every PDF's MediaBox checked
            // below.
            LocationRepository.getExisting().upsert(JSONObject(PosTestSupport.location.toString()).put("label_config", "{\"paper_width\":180,\"paper_height\":110}"))
        }
        val printer = Device(device_type = "printer", device_model = "QL-810W", int_addr = "127.0.0.1", device_name = "Labels", location_id = 1)
        // The inserted printer's row id is stored back on it before it is assigned to the labels
        // spinner.
        io { printer.id = DeviceRepository.getExisting().insert(printer).toInt() }
        SettingsScreen.assignDevices(activity, listOf(R.id.labels_spinner to printer))
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_backend
        waitUntil("the label config and the backend tab") { LocationRepository.getExisting().getCurrentLocation()?.label_config?.isNotEmpty() == true &&
            (activity.currentFragment as? MobilebackendFragment)?.view != null }
        // Write-storage permission is granted before printing starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open<BackendProductsFragment>(activity, R.id.products_button)
        waitUntil("the list") { shownIds() == listOf(1, 2) }
        choose(R.id.backend_products_massaction, R.id.mass_action, "Mark/Unmark All", "Proceed")
        choose(R.id.backend_products_massaction, R.id.mass_action, "Print Labels", "Proceed")
        SettingsScreen.waitForDialog("This will print labels for 2 products. Proceed?")
        SettingsScreen.press("Yes, do it")
        // Each printed label adds one line to this log, naming after the last ": " the PDF file
        // written beside it.
        val log = File(RuntimeEnvironment.getApplication().filesDir, "device-output/ptouch.txt")
        fun labels() = if (log.exists()) log.readLines() else listOf()
        waitUntil("2 labels", 90000) { labels().size == 2 }
        choose(R.id.backend_products_massaction, R.id.mass_action, "Print Labels / N copies", "Proceed")
        SettingsScreen.waitForDialog("Enter number of copies to print.")
        SettingsScreen.all(SettingsScreen.dialog().window!!.decorView).filterIsInstance<EditText>().single().setText("3")
        SettingsScreen.press("Yes, do it")
        // Eight lines: 2 from the first run plus 2 products times 3 copies.
        waitUntil("3 copies of each", 90000) { labels().size == 8 }
        for (line in labels()) {
            // Every line must name the printer model written with an underscore, its address, the
            // label type and page 1.
            assertTrue(line, line.startsWith("QL_810W at 127.0.0.1, label W62RB, page 1: ptouch-"))
            // The PDF is read as ISO-8859-1 so every byte maps to one character, which keeps the
            // text checks valid on binary content.
            val pdf = File(log.parentFile, line.substringAfterLast(": ")).readText(Charsets.ISO_8859_1)
            assertTrue(pdf.startsWith("%PDF-") && pdf.contains("/MediaBox [0 0 180 110]"))
        }
    }
}
