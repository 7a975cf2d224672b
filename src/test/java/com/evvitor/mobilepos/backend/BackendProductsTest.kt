package com.evvitor.mobilepos.backend

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.backend.BackendScreen.open
import com.evvitor.mobilepos.backend.BackendScreen.shown
import com.evvitor.mobilepos.backend.BackendScreen.type
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.settings.SettingsScreen
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendStandIn

/** Issue 13: the backend's products: list, add (barcodes, auto EAN, inventory), edit, delete, a refused save. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1280dp")
class BackendProductsTest {
    private lateinit var standIn: BackendStandIn
    private lateinit var activity: MainActivity

    @Before fun serve() { standIn = PosTestSupport.startStandIn() }

    @After fun reset() {
        SettingsScreen.settle()
        standIn.stop()
        PosTestSupport.resetProcess()
    }

    private fun products(): View {
        activity = BackendScreen.start(standIn)
        return open<BackendProductsFragment>(activity, R.id.products_button).view!!
    }

    /** The row's button of the product named name in the shown list. */
    private fun rowButton(list: View, name: String, id: Int): Button {
        waitUntil("$name in the list") { SettingsScreen.all(list).any { it is TextView && it.id == R.id.product_name && it.text == name } }
        val row = SettingsScreen.all(list).first { it is TextView && it.id == R.id.product_name && it.text == name }
        var v = row.parent as View
        while (v.findViewById<View>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }

    private fun save(editor: View) {
        editor.findViewById<Button>(R.id.edit_product_save).performClick()
    }

    @Test fun addsAProductWithBarcodesAutoEanAndInventory() {
        activity = BackendScreen.start(standIn, mapOf("multiple_barcodes" to "true", "auto_barcode" to "ean13"))
        io {
            LocationRepository.getExisting().upsert(JSONObject(PosTestSupport.location.toString()).put("warehouse_id", 7))
            LocationRepository.getExisting().updateCurrentLocation(LocationRepository.getExisting().getById(1))
            CategoryRepository.getExisting().upsert(PosTestSupport.category)
        }
        val list = open<BackendProductsFragment>(activity, R.id.products_button).view!!
        list.findViewById<Button>(R.id.backend_products_add).performClick()
        val editor = shown<BackendProductFragment>(activity).view!!
        waitUntil("the new product") { activity.currentFragment.let { it is BackendProductFragment && it.currentProduct != null } }
        val sku = editor.findViewById<TextView>(R.id.edit_product_sku).text.toString()
        assertTrue(sku, Regex("\\d{13}").matches(sku))
        val check = (0 until 12).sumOf { (sku[it] - '0') * if (it % 2 == 0) 1 else 3 }
        assertEquals((10 - check % 10) % 10, sku[12] - '0')
        type(editor, R.id.edit_product_name, "Green tea")
        type(editor, R.id.edit_product_price, "3.25")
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
        assertEquals(1, local.taxes_id)
        assertEquals(1, local.category_id)
        val inv = standIn.list("inventories").single()
        assertEquals(listOf(sent.getInt("id"), 7, 12.0), listOf(inv.getInt("product_id"), inv.getInt("warehouse_id"), inv.getDouble("qty")))
        assertEquals(12.0, io { InventoryRepository.getExisting().getInventory(sent.getInt("id"), 7) }.first().qty, 0.001)
    }

    @Test fun editsAndDeletesAListedProduct() {
        io { ProductRepository.getExisting().upsert(JSONObject().put("id", 2).put("name", "Muffin").put("sku", "MUF").put("price", 1.5).put("taxes_id", 1).put("category_id", 1)) }
        standIn.put("products", JSONObject().put("id", 2).put("name", "Muffin").put("sku", "MUF").put("price", 1.5))
        val list = products()
        rowButton(list, "Coffee", R.id.product_edit).performClick()
        val editor = shown<BackendProductFragment>(activity).view!!
        waitUntil("Coffee in the editor") { editor.findViewById<TextView>(R.id.edit_product_name).text.toString() == "Coffee" }
        type(editor, R.id.edit_product_price, "2.75")
        save(editor)
        shown<BackendProductsFragment>(activity)
        assertEquals(2.75, standIn.get("products", 1)!!.getDouble("price"), 0.001)
        assertEquals(2.75, io { ProductRepository.getExisting().getById(1) }!!.price, 0.001)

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
}
