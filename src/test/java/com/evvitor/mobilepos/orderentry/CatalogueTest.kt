/*
 * Drives the order screen end to end: the first steps open the catalogue, taps on product cells
 * add or merge cart lines, and the order's subtotal, tax and total are checked after each change.
 * Every test seeds the same products before it runs and tears them down after. Each test launches
 * the unlocked activity, then opens the drinks catalogue before it touches the product grid. Order
 * writes and total calculations land asynchronously, so each step waits on the stored order or the
 * cart adapter before it asserts. The dialogs for quantity, tier and price are driven through the
 * OrderEntrySupport helpers.
 */
package com.evvitor.mobilepos.orderentry

import android.widget.AdapterView
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.ProductsFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.PriceruleRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.cart
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.clickCell
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.current
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.openDrinks
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.waitForLines
import android.widget.RadioButton
import androidx.recyclerview.widget.ItemTouchHelper
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.all
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.cartRow
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.dialogTexts
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.latestDialog
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.lines
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.press
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.swipe
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.typeInDialog
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 7: order type → tab → categories → products → cart lines and totals. */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    /**
     * Donut allows a custom quantity and has two tiers: 12 or more at 1.0 and 6 or more at 1.25.
     * The tier test reads the second entry of this array, so the order of the entries matters.
     */
    private val donut = JSONObject().put("id", 3).put("name", "Donut").put("sku", "DON1").put("price", 1.5).put("taxes_id", 1)
        .put("category_id", 1).put("enable_custom_qty", true).put("tierprices", JSONArray()
            .put(JSONObject().put("id", 1).put("product_id", 3).put("qty", 12).put("price", 1.0))
            .put(JSONObject().put("id", 2).put("product_id", 3).put("qty", 6).put("price", 1.25)))
    /**
     * Open item allows a custom price; its base price of 5.0 is the text the price dialog is
     * awaited by.
     */
    private val openItem = JSONObject().put("id", 4).put("name", "Open item").put("sku", "OPEN").put("price", 5.0).put("taxes_id", 1)
        .put("category_id", 1).put("enable_custom_price", true)

    /**
     * Runs before each test, so every test starts from the same catalogue and settings.
     */
    @Before fun seed() {
        // Cocoa is in category 2, so it shows only once the Hot subcategory created below is
        // opened. The Bagel used throughout comes from the shared seed; the assertions show its
        // price is 3.0.
        OrderEntrySupport.seed(donut, openItem, JSONObject().put("id", 13).put("name", "Cocoa").put("sku", "COC").put("price", 3.5)
            .put("taxes_id", 1).put("category_id", 2))
        io {
            // The open-item test types a line name into the price dialog's second field while this
            // setting is on.
            SettingRepository.getExisting().setSetting("custom_name", "true")
            // Hot has parent 1, so it appears as a "Hot -->" cell in the top category's grid.
            CategoryRepository.getExisting().upsert(JSONObject().put("id", 2).put("name", "Hot").put("parent_id", 1))
        }
    }
    /**
     * Clears what seed stored, so the next test does not see this test's lines or rules.
     */
    @After fun reset() = OrderEntrySupport.tearDown()

    /**
     * Two taps on the same product merge into one line with qty 2. The totals are 2 × 3.0 = 6.0
     * subtotal, 0.6 tax at 10%, and 6.6 in total.
     */
    @Test fun orderTypeLeadsToTheCatalogueAndTappedProductsAreLinesWithTaxedTotals() {
        val activity = launchUnlocked()
        openDrinks(activity)
        assertEquals("togo", current().order!!.order_type)
        val products = activity.findViewById<AdapterView<*>>(R.id.grid_products_view)
        clickCell(products, "Bagel")
        waitForLines("one bagel", listOf("Bagel" to 1.0))
        clickCell(products, "Bagel")
        waitForLines("two bagels on one line", listOf("Bagel" to 2.0))
        // Waits on the cart adapter's own copy of the order, which is redrawn separately from the
        // stored order read on the next line.
        waitUntil("the cart totals") { cart(activity).order.total == 6.6 }
        with(current().order!!) { assertEquals(listOf(6.0, 0.6, 6.6), listOf(subtotal, tax, total)) }
        assertEquals(listOf("Bagel"), cart(activity).gridItems.map { it.orderitem.item!!.name })
        clickCell(products, "Hot -->")
        // The tap on the subcategory cell swaps the container's fragment; the test then reads the
        // grid again, because the old grid view belongs to the replaced fragment.
        waitUntil("the subcategory's products") { activity.supportFragmentManager.findFragmentById(R.id.main_container).let { it is ProductsFragment && it.catId == 2 } }
        clickCell(activity.findViewById(R.id.grid_products_view), "Cocoa")
        waitForLines("a cocoa from the subcategory", listOf("Bagel" to 2.0, "Cocoa" to 1.0))
    }

    /**
     * Row 0 of the cart is the header, so row 1 is the first line. With quantity 3, the total is 3
     * × 3.0 × 1.1 = 9.9. A right swipe adds one and a left swipe deletes the line, which leaves a
     * total of 0.
     */
    @Test fun lineQuantityIsTypedInItsDialogSwipedUpAndSwipedAway() {
        val activity = launchUnlocked()
        openDrinks(activity)
        clickCell(activity.findViewById(R.id.grid_products_view), "Bagel")
        waitForLines("one bagel", listOf("Bagel" to 1.0))
        waitUntil("the bagel row") { cart(activity).gridItems.size == 1 }
        cartRow(activity, 1).itemView.performLongClick()
        waitUntil("the quantity dialog") { dialogTexts().contains("Enter quantity") }
        typeInDialog("3")
        press("Ok")
        waitForLines("three bagels", listOf("Bagel" to 3.0))
        waitUntil("the cart redrawn") { cart(activity).order.total == 9.9 }
        swipe(activity, 1, ItemTouchHelper.RIGHT)
        waitForLines("four bagels", listOf("Bagel" to 4.0))
        swipe(activity, 1, ItemTouchHelper.LEFT)
        waitForLines("no lines", listOf())
        waitUntil("a zero total") { current().order!!.total == 0.0 }
    }

    /**
     * The Donut asks for a tier before its line is added: the 12 tier sets the unit price to 1.0.
     * Open item then asks for a price and a name. That gives 12 × 1.0 + 7.25 = 19.25, and the tax
     * is 1.925.
     */
    @Test fun tieredQuantityAndCustomPriceProductsAskBeforeTheLineIsAdded() {
        val activity = launchUnlocked()
        openDrinks(activity)
        val grid = activity.findViewById<AdapterView<*>>(R.id.grid_products_view)
        clickCell(grid, "Donut")
        waitUntil("the tier choices") { dialogTexts().any { it.startsWith("12") } }
        // Finds the radio button whose text starts with 12 among all views in the dialog's window;
        // the 6 tier's button is not chosen.
        all(latestDialog().window!!.decorView).filterIsInstance<RadioButton>().first { it.text.startsWith("12") }.performClick()
        press("Ok")
        waitForLines("a dozen donuts", listOf("Donut" to 12.0))
        assertEquals(1.0, current().itemList!!.single().item!!.price, 0.0)
        clickCell(grid, "Open item")
        waitUntil("the price dialog") { dialogTexts().contains("5.0") }
        typeInDialog("7.25", 0)
        typeInDialog("Birthday cake", 1)
        press("Ok")
        waitForLines("the custom line", listOf("Donut" to 12.0, "Birthday cake" to 1.0))
        // The custom line is the second entry of itemList, so the entries follow the order in
        // which the lines were added.
        assertEquals(7.25, current().itemList!![1].item!!.price, 0.0)
        // The totals are worked out after the line is stored.
        waitUntil("subtotal 19.25, tax 1.93") { with(current().order!!) { listOf(subtotal, Math.round(tax * 100) / 100.0) == listOf(19.25, 1.93) } }
    }

    /**
     * The rule targets product id 2 with 10% off, so the first bagel costs 3.0 × 0.9 = 2.7. Once
     * the rule is deleted, the second tap merges into the same line and its unit price goes back
     * to 3.0.
     */
    @Test fun deletedPriceRuleNoLongerLowersTheProductsAdded() {
        val rules = PriceruleRepository.getExisting()
        io { rules.upsert(JSONObject().put("id", 1).put("name", "Bagel deal").put("action_type", "percentage").put("amount", 10).put("product_ids", "2")) }
        // The rule cache fills after the upsert rather than during it, so the test waits for it
        // before it launches the activity.
        waitUntil("the price rule loaded") { rules.rulesCache.isNotEmpty() }
        val activity = launchUnlocked()
        openDrinks(activity)
        val grid = activity.findViewById<AdapterView<*>>(R.id.grid_products_view)
        clickCell(grid, "Bagel")
        waitForLines("one bagel", listOf("Bagel" to 1.0))
        assertEquals(2.7, current().itemList!!.single().item!!.price, 0.001)
        io { rules.deleteById(1) }
        // The product is tapped again only after the cache is empty; a tap before then could still
        // apply the 10% discount.
        waitUntil("the deleted rule gone from the price rules") { rules.rulesCache.isEmpty() }
        clickCell(grid, "Bagel")
        waitForLines("two bagels", listOf("Bagel" to 2.0))
        assertEquals(3.0, current().itemList!!.single().item!!.price, 0.0)
    }

    /**
     * The server now sends only the 6-at-1.25 tier. A quantity of 12 therefore gets 1.25 rather
     * than the dropped dozen price of 1.0.
     */
    @Test fun tierTheServerNoLongerSendsNoLongerApplies() {
        // A copy of donut is parsed and changed, so the donut field still holds both tiers; only
        // the second tier is put into the upserted product.
        io { ProductRepository.getExisting().upsert(JSONObject(donut.toString()).put("tierprices", JSONArray().put(donut.getJSONArray("tierprices").get(1)))) }
        val activity = launchUnlocked()
        openDrinks(activity)
        clickCell(activity.findViewById(R.id.grid_products_view), "Donut")
        waitUntil("the tier choices") { dialogTexts().any { it.startsWith("6") } }
        // Types the quantity into the tier dialog instead of picking one of the listed tiers.
        typeInDialog("12")
        press("Ok")
        waitForLines("a dozen donuts", listOf("Donut" to 12.0))
        assertEquals(1.25, current().itemList!!.single().item!!.price, 0.0)
    }
}
