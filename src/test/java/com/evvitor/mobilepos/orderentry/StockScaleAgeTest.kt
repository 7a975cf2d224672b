/*
 * Checks the rules applied when a product is added to the cart: stock and backorders per
 * warehouse, a weight read from a Zebra scale less the product's tare, and the age question and
 * licence check for age-restricted products. Setup seeds products with flags in their additional
 * JSON, stock rows in warehouse 1, the settings that turn these checks on, and a scale device. It
 * then waits until the location and age-attribute caches show the seeded values. Each test
 * launches the app and taps or scans products on the Drinks screen.
 */
package com.evvitor.mobilepos.orderentry

import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ListView
import android.view.ViewGroup
import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.visibleTexts
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ProductAttributeRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.alertShown
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.clickCell
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.current
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.dialogTexts
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.latestDialog
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.lines
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.openDrinks
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.press
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.waitForLines
import com.zebra.scannercontrol.SDKHandler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Issue 7: stock checks with backorders and stock per location, the scale for weighed products, age checks. */
@RunWith(RobolectricTestRunner::class)
class StockScaleAgeTest {
    /**
     * Builds a product in category 1 with tax 1, whose sku is its name in upper case; additional
     * carries per-product flags as a JSON string.
     */
    private fun product(id: Int, name: String, price: Double, additional: String = "") = JSONObject().put("id", id).put("name", name)
        .put("sku", name.uppercase()).put("price", price).put("taxes_id", 1).put("category_id", 1).put("additional", additional)
    /**
     * Builds a stock row in warehouse 1, the warehouse the location is given below. With
     * backorders true, a sale at zero stock is asked about; with false, it is refused.
     */
    private fun stock(id: Int, productId: Int, qty: Double, backorders: Boolean) = JSONObject().put("id", id).put("product_id", productId)
        .put("warehouse_id", 1).put("qty", qty).put("qty_increment", 1.0).put("backorders", backorders)

    /**
     * The scale belongs to location 1. Its id is filled in from the insert in setup, before the
     * tests assign it in Settings.
     */
    private val scale = Device(device_type = "scale", device_model = "zebra", int_addr = "USB:Z1", device_name = "Scale", location_id = 1)

    @Before fun seed() {
        // The device manager outlives each test's Application; the scale's SDK delegate is registered afresh.
        DeviceManager.instance.zebraDelegate = null
        OrderEntrySupport.seed(product(9, "Tea", 2.0), product(10, "Apples", 2.0, """{"do_weigh":"true","tare_weight":"0.05"}"""),
            product(11, "Beer", 5.0, """{"age_verify":"true"}"""))
        io {
            val locations = LocationRepository.getExisting()
            locations.updateFromJson(1, JSONObject(PosTestSupport.location.toString()).put("warehouse_id", 1))
            // Stock levels: Bagel 0 with backorders, Tea 0 without, and Apples and Beer 50 each.
            listOf(stock(1, 2, 0.0, true), stock(2, 9, 0.0, false), stock(3, 10, 50.0, false), stock(4, 11, 50.0, false))
                .forEach { InventoryRepository.getExisting().upsert(it) }
            // With "dialog", a backorder asks before adding. With warning_21, the tests look for
            // the over-21 question and the under-21 licence warning.
            SettingRepository.getExisting().setSetting("allow_backorders", "dialog")
            SettingRepository.getExisting().setSetting("allow_show_inventory", "true")
            SettingRepository.getExisting().setSetting("validate_age", "warning_21")
            ProductAttributeRepository.getExisting().upsert(JSONObject().put("id", 1).put("code", "age_verify").put("name", "Age verify"))
            val devices = DeviceRepository.getExisting()
            // The row id returned by the insert becomes the scale's id.
            scale.id = devices.insert(scale).toInt()
        }
        // Tests start only once the current location reports warehouse 1 and the age-verify
        // attribute is known.
        waitUntil("the warehouse and age attribute") {
            LocationRepository.getExisting().currentLocation?.warehouse_id == 1 &&
                ProductAttributeRepository.getExisting().hasAgeVerify()
        }
    }
    @After fun reset() = OrderEntrySupport.tearDown()

    @Test fun stockIsCheckedBackordersAreConfirmedAndStockIsShownPerLocation() {
        val activity = launchUnlocked()
        openDrinks(activity)
        val grid = activity.findViewById<AdapterView<*>>(R.id.grid_products_view)
        clickCell(grid, "Tea")
        // Tea has no stock and no backorders, so it is refused outright.
        waitUntil("the out-of-stock refusal") { alertShown("Tea) failed. Product not in stock.") }
        clickCell(grid, "Bagel")
        waitUntil("the backorder question") { dialogTexts().contains("Out of stock, but backorders are enabled. Proceed?") }
        press("Ok")
        waitForLines("the backordered bagel", listOf("Bagel" to 1.0))
        // The qty button on the Bagel cell, not the cell itself, opens the stock per location,
        // where the expected line shows 0.0.
        val bagel = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as com.evvitor.mobilepos.db.entity.Product).name == "Bagel" }
        grid.adapter.getView(bagel, null, grid as ViewGroup).findViewById<ImageButton>(R.id.productgrid_qty).performClick()
        waitUntil("the stock per location") { dialogTexts().any { it.contains("Main Street: 0.0") } }
    }

    @Test fun weighedProductTakesTheScaleWeightLessTheTare() {
        val activity = launchUnlocked(R.id.scale_spinner to scale)
        openDrinks(activity)
        // The reading is set before the tap; 1.25 less the 0.05 tare gives the 1.2 asserted.
        SDKHandler.weigh("1.25", "English")
        clickCell(activity.findViewById(R.id.grid_products_view), "Apples")
        waitUntil("the weighed line") { lines().singleOrNull()?.first == "Apples" }
        assertEquals(1.2, lines().single().second, 0.0001)
    }

    @Test fun weighedProductIsNotAddedWhileTheScaleGivesNoWeight() {
        val activity = launchUnlocked(R.id.scale_spinner to scale)
        openDrinks(activity)
        // With no reading set, the tap shows the scale error.
        clickCell(activity.findViewById(R.id.grid_products_view), "Apples")
        waitUntil("the scale error") { alertShown("Error reading scale") }
        SDKHandler.weigh("1.25", "English")
        clickCell(activity.findViewById(R.id.grid_products_view), "Apples")
        // The wait is on the quantity rather than on the name. The single-line check that follows
        // shows the failed tap left no line behind.
        waitUntil("the weighed line") { lines().sumOf { it.second } > 1.1 }
        assertEquals("Apples", lines().single().first)
        assertEquals(1.2, lines().single().second, 0.0001)
    }

    @Test fun ageRestrictedProductIsConfirmedAndAScannedLicenceIsCheckedForTwentyOne() {
        val activity = launchUnlocked()
        openDrinks(activity)
        clickCell(activity.findViewById(R.id.grid_products_view), "Beer")
        waitUntil("the age question") { dialogTexts().contains("Is customer over 21 years of age?") }
        // Answered with Cancel, the first tap adds nothing, as the later wait for a single Beer of
        // quantity 1 confirms.
        press("Cancel")
        clickCell(activity.findViewById(R.id.grid_products_view), "Beer")
        waitUntil("the age question again") { dialogTexts().contains("Is customer over 21 years of age?") }
        press("Ok")
        waitForLines("the beer", listOf("Beer" to 1.0))
        // A confirmed age question is recorded on the order as age_verified.
        assertEquals("true", current().order!!.getAdditional("age_verified"))

        // A birth date 19 years back, written into the DBB field in MMddyyyy form, makes the
        // licence holder under 21.
        val born = Calendar.getInstance().apply { add(Calendar.YEAR, -19) }.time
        val licence = "@\n\u001e\rANSI 636014040002DL00410278ZC03190024DLDAQD1234562\nDCSSMITH\nDACJOHN\nDBB" +
            SimpleDateFormat("MMddyyyy", Locale.US).format(born) + "\nDBA01012040\nDAG1 MAIN ST\nDAIANYTOWN\n"
        DeviceManager.getInstance().barcodeScan(licence, activity)
        waitUntil("the under-21 warning") { dialogTexts().any { it.contains("less then 21yo") } }
        // Going ahead despite the warning assigns the licence holder, JOHN, to the order as its
        // customer.
        press("Yes, do it")
        waitUntil("the licence holder assigned") { current().order!!.customer_name?.contains("JOHN") == true }
    }

    @Test fun ageRestrictedProductPickedAmongTheMatchesOfAScanIsConfirmedBeforeItIsAdded() {
        io {
            // Lager's sku is set to BEER, the same as Beer's upper-cased name, so scanning BEER
            // matches two products.
            ProductRepository.getExisting().upsert(product(12, "Lager", 4.0).put("sku", "BEER"))
            InventoryRepository.getExisting().upsert(stock(5, 12, 50.0, false))
        }
        val activity = launchUnlocked()
        openDrinks(activity)
        DeviceManager.getInstance().barcodeScan("BEER", activity)
        // The two matches are offered as a list in a framework AlertDialog.
        waitUntil("the product choice") { (latestDialog() as? android.app.AlertDialog)?.listView?.adapter?.count == 2 }
        val list: ListView = (latestDialog() as android.app.AlertDialog).listView
        val beer = (0 until list.adapter.count).first { list.adapter.getItem(it) == "Beer" }
        // performItemClick picks Beer the way a tap on its row would.
        list.performItemClick(list.adapter.getView(beer, null, list), beer, beer.toLong())
        waitUntil("the age question") { dialogTexts().contains("Is customer over 21 years of age?") }
        // The age question comes before the line is added, so the cart is still empty while the
        // question shows.
        assertEquals(listOf<Pair<String, Double>>(), lines())
        press("Ok")
        waitForLines("the beer", listOf("Beer" to 1.0))
    }
}
