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
import com.evvitor.mobilepos.db.repo.TaxRepository
import com.evvitor.mobilepos.settings.SettingsScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendStandIn

/** Issue 13: the backend's categories and tax rates: list, add through the editors, delete. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1280dp")
class BackendCategoriesTaxratesTest {
    private lateinit var standIn: BackendStandIn
    private lateinit var activity: MainActivity

    @Before fun serve() { standIn = PosTestSupport.startStandIn() }

    @After fun reset() = SettingsScreen.finish(standIn)

    /**
     * Waits for a TextView with nameId showing name, then climbs parent by parent until an
     * ancestor holds a view with id, and returns that view. If no ancestor has one, the cast to
     * View fails once the walk passes the view tree.
     */
    private fun rowButton(nameId: Int, name: String, id: Int): Button {
        val list = activity.currentFragment!!.view!!
        waitUntil("$name in the list") { SettingsScreen.all(list).any { it is TextView && it.id == nameId && it.text.toString() == name } }
        var v = SettingsScreen.all(list).first { it is TextView && it.id == nameId && it.text.toString() == name }.parent as View
        while (v.findViewById<View>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }

    @Test fun addsAndDeletesACategory() {
        activity = BackendScreen.start()
        open<BackendCategoriesFragment>(activity, R.id.categories_button)
        val editor = open<BackendCategoryFragment>(activity, R.id.backend_categories_add).view!!
        type(editor, R.id.edit_category_name, "Pastries")
        editor.findViewById<Button>(R.id.edit_category_save).performClick()
        shown<BackendCategoriesFragment>(activity)
        val id = standIn.list("categories").first { it.optString("name") == "Pastries" }.getInt("id")
        // CategoryRepository.getById returns a list here; single() also fails on a duplicate row.
        assertEquals("Pastries", io { CategoryRepository.getExisting().getById(id) }.single().name)
        rowButton(R.id.category_name, "Pastries", R.id.category_delete).performClick()
        SettingsScreen.press("Yes, delete it.")
        // The delete finishes in the background after the dialog closes, so the test waits instead
        // of asserting at once.
        waitUntil("Pastries deleted") { io { CategoryRepository.getExisting().getById(id) }.isEmpty() }
        assertNull(standIn.get("categories", id))
    }

    @Test fun addsATaxRateTheStationsSyncServesAndDeletesIt() {
        activity = BackendScreen.start()
        open<BackendTaxratesFragment>(activity, R.id.taxrates_button)
        val editor = open<BackendTaxrateFragment>(activity, R.id.backend_taxrates_add).view!!
        type(editor, R.id.edit_taxrate_name, "City tax")
        // The percentage is typed as text; 2.5 comes back as a number, compared within 0.001.
        type(editor, R.id.edit_taxrate_percentage, "2.5")
        editor.findViewById<Button>(R.id.edit_taxrate_save).performClick()
        shown<BackendTaxratesFragment>(activity)
        val id = standIn.list("taxes").first { it.optString("name") == "City tax" }.getInt("id")
        // Unlike categories, TaxRepository.getById returns one nullable object, so the delete is
        // checked against null.
        assertEquals(2.5, io { TaxRepository.getExisting().getById(id) }!!.percentage, 0.001)
        rowButton(R.id.taxrate_name, "City tax", R.id.taxrate_delete).performClick()
        SettingsScreen.press("Yes, delete it.")
        waitUntil("City tax deleted") { io { TaxRepository.getExisting().getById(id) } == null }
        assertNull(standIn.get("taxes", id))
    }
}
