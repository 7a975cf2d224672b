/*
 * Checks the screens that come before a line is added: a modifier group's minimum and maximum, a
 * bundle selection's minimum, and a configurable product's list of children. Seeding stores a
 * one-of-one syrup group, a latte that uses it, a bundle with one side selection, and a T-shirt
 * with one size child. Taps refused for a limit show an alert and leave the selection as it was.
 * Once the limits are met, the Add button stores the line and returns to the products screen. The
 * last test calls the group validation directly and counts distinct ids.
 */
package com.evvitor.mobilepos.orderentry

import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.ProductsFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.db.repo.ModifiergroupRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.alertShown
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.clickCell
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.current
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.latestDialog
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.openDrinks
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.waitForLines
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Issue 7: modifiers with group limits, bundles with selection limits, a configurable product's child. */
@RunWith(RobolectricTestRunner::class)
class ModifiersBundlesTest {
    /**
     * The group requires exactly one modifier: min and max are both 1.
     */
    private val syrups = JSONObject().put("id", 10).put("name", "Syrup").put("active", true).put("min", 1).put("max", 1)
        .put("modifiers", JSONArray()
            .put(JSONObject().put("id", 11).put("name", "Vanilla").put("price", 0.5).put("modifiergroup_id", 10))
            .put(JSONObject().put("id", 12).put("name", "Caramel").put("price", 0.75).put("modifiergroup_id", 10)))
    private val latte = JSONObject().put("id", 5).put("name", "Latte").put("sku", "LAT").put("price", 4.0).put("taxes_id", 1)
        .put("category_id", 1).put("modifiergroup_id", 10)
    /**
     * The single Side selection offers only product id 2 and requires exactly one pick. Its
     * product_id of 6 ties the selection to this bundle.
     */
    private val deal = JSONObject().put("id", 6).put("name", "Breakfast deal").put("sku", "DEAL").put("type", "bundle")
        .put("price", 6.0).put("taxes_id", 1).put("category_id", 1)
        .put("bundleitems", JSONArray().put(JSONObject().put("id", 1).put("item_type", "product").put("item_ids", "2")
            .put("item_title", "Side").put("product_id", 6).put("min", 1).put("max", 1)))
    /**
     * T-shirt M has no category, so the grid never shows it; it can be reached only as the
     * T-shirt's child.
     */
    private val shirtM = JSONObject().put("id", 8).put("name", "T-shirt M").put("sku", "TSM").put("price", 12.0).put("taxes_id", 1)
    private val shirt = JSONObject().put("id", 7).put("name", "T-shirt").put("sku", "TS").put("type", "configurable")
        .put("price", 12.0).put("taxes_id", 1).put("category_id", 1)
        .put("configurableitems", JSONArray().put(JSONObject().put("id", 1).put("product_id", 7).put("child_id", 8)))

    /**
     * The show_parent_matrix setting is stored before the shirt is upserted; with the order
     * reversed, the shirt would not be kept.
     */
    @Before fun seed() {
        OrderEntrySupport.seed(latte, deal, shirtM)
        io {
            ModifiergroupRepository.getExisting().upsert(syrups)
            // Configurable (matrix) products are stored only when the shop shows them.
            SettingRepository.getExisting().setSetting("show_parent_matrix", "true")
            ProductRepository.getExisting().upsert(shirt)
        }
    }
    @After fun reset() = OrderEntrySupport.tearDown()

    @Test fun modifierGroupLimitsRefuseTooFewAndTooManyThenTheLineCarriesTheChoice() {
        val activity = launchUnlocked()
        openDrinks(activity)
        clickCell(activity.findViewById(R.id.grid_products_view), "Latte")
        // The test waits for both the fragment name and the list of the group's two modifiers,
        // because the list fills after the screen switches.
        waitUntil("the modifiers screen") { activity.mCurrentFragment == "modifiers" && activity.findViewById<AdapterView<*>>(R.id.modifiers_list)?.adapter?.count == 2 }
        activity.findViewById<Button>(R.id.modifiers_add_product).performClick()
        waitUntil("the minimum refusal") { alertShown("Modifier group Syrup needs a minimum of 1 modifiers") }
        val mods = activity.findViewById<AdapterView<*>>(R.id.modifiers_list)
        clickCell(mods, "Vanilla")
        // The selected modifiers are kept per product id, here the latte's id 5.
        waitUntil("vanilla marked") { io { com.evvitor.mobilepos.db.repo.OrderRepository.getExisting().getSelectedModifiers(5) } == listOf(11) }
        clickCell(mods, "Caramel")
        // A second syrup would exceed the maximum of one, so Caramel is refused and Vanilla stays
        // the only choice.
        waitUntil("the maximum refusal") { alertShown("Modifier group Syrup is allowed to have a maximum of 1 modifiers") }
        activity.findViewById<Button>(R.id.modifiers_add_product).performClick()
        waitForLines("the latte", listOf("Latte" to 1.0))
        waitUntil("the line carries vanilla") { current().itemList!!.single().modifierList?.map { it.name } == listOf("Vanilla") }
        waitUntil("back on the products") { activity.mCurrentFragment == "products" }
        // (4.0 + 0.5) × 1.1 = 4.95, so the modifier's price is taxed together with the latte.
        assertEquals(4.95, current().order!!.total, 0.001)
    }

    @Test fun bundleIsRefusedUntilItsSelectionIsMadeAndConfigurableProductAddsThePickedChild() {
        val activity = launchUnlocked()
        openDrinks(activity)
        clickCell(activity.findViewById(R.id.grid_products_view), "Breakfast deal")
        waitUntil("the bundle screen") { activity.mCurrentFragment == "bundleitems" && activity.findViewById<AdapterView<*>>(R.id.grid_products_view)?.adapter?.count == 1 }
        activity.findViewById<Button>(R.id.bundleitems_add_product).performClick()
        waitUntil("the selection refusal") { alertShown("Selection Side requires a minimum of 1 products") }
        clickCell(activity.findViewById(R.id.grid_products_view), "Bagel")
        // The picks are kept per bundle product and selection id, here 6 and 1; the map's keys are
        // the picked product ids.
        waitUntil("the bagel picked") { io { com.evvitor.mobilepos.db.repo.OrderRepository.getExisting().getSelectionProducts(6, 1) }.keys == setOf(2) }
        activity.findViewById<Button>(R.id.bundleitems_add_product).performClick()
        waitUntil("back on the products") { activity.supportFragmentManager.findFragmentById(R.id.main_container) is ProductsFragment }
        waitUntil("the bundle line") { OrderEntrySupport.lines().map { it.first }.contains("Breakfast deal") }

        clickCell(activity.findViewById(R.id.grid_products_view), "T-shirt")
        // The T-shirt shows its children in an AlertDialog list; the single entry is T-shirt M.
        waitUntil("the child list") { (latestDialog() as? android.app.AlertDialog)?.listView?.adapter?.count == 1 }
        val list: ListView = (latestDialog() as android.app.AlertDialog).listView
        // A click on the row view built by the adapter picks the child at position 0.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        waitUntil("the child line") { OrderEntrySupport.lines().map { it.first }.contains("T-shirt M") }
    }

    /** The rule the Add button applies per group: distinct modifiers of the group counted against min and max. */
    @Test fun groupValidationCountsDistinctModifiersOfTheGroupAgainstMinAndMax() {
        val repo = ModifiergroupRepository.getExisting()
        // The null second argument means no modifier is being tapped. Duplicate ids and ids from
        // other groups are passed on purpose: 11 twice plus a foreign id 1 counts as one modifier
        // and passes, while 11 and 12 count as two and exceed the maximum.
        fun check(vararg ids: Int) = io { repo.validateGroup(10, null, arrayListOf(*ids.toTypedArray())) }
        assertEquals("Modifier group Syrup needs a minimum of 1 modifiers", check().message)
        assertEquals("Modifier group Syrup needs a minimum of 1 modifiers", check(1).message)
        assertEquals(true, check(11, 11, 1).result)
        assertEquals("Modifier group Syrup is allowed to only have 1 modifiers", check(11, 12).message)
        // The first tap in a group that needs two is not refused for the minimum it cannot reach yet.
        io { repo.upsert(JSONObject().put("id", 20).put("name", "Shots").put("active", true).put("min", 2).put("max", 2)
            .put("modifiers", JSONArray().put(JSONObject().put("id", 21).put("name", "Single").put("price", 0.5).put("modifiergroup_id", 20)))) }
        // Here the tapped modifier 21 is passed with an empty list of earlier choices, and the
        // result is true.
        assertEquals(true, io { repo.validateGroup(20, Modifier(modifiergroup_id = 20).also { it.id = 21 }, arrayListOf()) }.result)
    }
}
