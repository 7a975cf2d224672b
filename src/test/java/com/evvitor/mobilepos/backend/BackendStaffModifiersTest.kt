/*
 * Drives the backend's modifier-group, modifier, employee and location screens under Robolectric
 * against the standIn server, and checks each change both on the server and in the station's local
 * repositories. Each test starts the program with BackendScreen.start, presses controls, and waits
 * until the server holds the change. It then runs sync so the change is loaded into the local
 * store before the repositories are read. rowButton and gone find list rows by the text of a name
 * view, so they depend on that text being rendered. A standIn is started before each test and
 * handed to SettingsScreen.finish after it.
 */
package com.evvitor.mobilepos.backend

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.backend.BackendScreen.open
import com.evvitor.mobilepos.backend.BackendScreen.shown
import com.evvitor.mobilepos.backend.BackendScreen.type
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ModifiergroupRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.settings.SettingsScreen
import org.json.JSONArray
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

/** Issue 13: the backend's modifier groups, modifiers, employees and locations: list, add, edit, delete, gating, a refused save. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1280dp")
class BackendStaffModifiersTest {
    /**
     * A new one is started before each test. Tests seed it with put, and read back what the
     * screens sent with get and list.
     */
    private lateinit var standIn: BackendStandIn
    /**
     * Assigned by each test through a start call. The helpers below read its current fragment, so
     * they must not run before a test has assigned it.
     */
    private lateinit var activity: MainActivity

    @Before fun serve() { standIn = PosTestSupport.startStandIn() }

    /**
     * JUnit runs this after every test, including failing ones, so the standIn is always handed
     * back to SettingsScreen.finish.
     */
    @After fun reset() = SettingsScreen.finish(standIn)

    /** The station's load of what changed on the server, which the server's "load_updates" starts over the websocket. */
    private fun sync() = io { Loader.getExisting().checkUpdates() }

    /**
     * Returns the view with the given id inside the list row whose TextView nameId reads name. It
     * waits until that label is rendered, then climbs from it to the nearest ancestor that holds
     * id. Passing nameId as id returns the label itself, which the tests use only to wait for a
     * row to be listed.
     */
    private fun rowButton(nameId: Int, name: String, id: Int): View {
        val list = activity.currentFragment!!.view!!
        // This is a lambda rather than a value, so each call rescans the views and can see rows
        // that appear after a sync.
        val named = { SettingsScreen.all(list).firstOrNull { it is TextView && it.id == nameId && it.text.toString() == name } }
        waitUntil("$name in the list") { named() != null }
        var v = named()!!.parent as View
        // Climbing one parent at a time keeps the search inside the nearest enclosing row, so the
        // same id in another row is not picked.
        while (v.findViewById<View>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }

    /**
     * Waits until no TextView with nameId under the current screen reads name. It is used after a
     * delete and sync, when the row may still be showing for a while.
     */
    private fun gone(nameId: Int, name: String) = waitUntil("$name gone from the list") {
        SettingsScreen.all(activity.currentFragment!!.view!!).none { it is TextView && it.id == nameId && it.text.toString() == name }
    }

    /**
     * Stores group 2, holding Vanilla at 0.6 and Caramel at 0.7, on the server only; the station
     * sees it after sync. The modifier test relies on this id 2 through mods and
     * ModifiergroupRepository.get(2).
     */
    private fun syrups() = standIn.put("modifiergroups", JSONObject().put("id", 2).put("name", "Syrups").put("active", true).put("modifiers", JSONArray()
        .put(JSONObject().put("id", 2).put("name", "Vanilla").put("price", 0.6).put("modifiergroup_id", 2))
        .put(JSONObject().put("id", 3).put("name", "Caramel").put("price", 0.7).put("modifiergroup_id", 2))))

    /**
     * With backend_employees alone, only the employees button shows. The locations button is
     * INVISIBLE rather than GONE, and the modifiers button is not shown either.
     */
    @Test fun showsOnlyTheSectionsTheEmployeesPermissionsAllow() {
        activity = BackendScreen.start(permissions = "backend_employees")
        val screen = activity.currentFragment!!.view!!
        assertTrue(screen.findViewById<View>(R.id.employees_button).isShown)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.locations_button).visibility)
        assertTrue(!screen.findViewById<View>(R.id.modifiers_button).isShown)
    }

    @Test fun listsAddsEditsAndDeletesAModifierGroup() {
        activity = BackendScreen.start()
        // The group exists only on the server until sync loads it here.
        syrups()
        sync()
        open<BackendModifierGroupsFragment>(activity, R.id.modifiers_button)
        // The name id is passed twice, so this only waits for the Syrups row to appear.
        rowButton(R.id.modgroup_name, "Syrups", R.id.modgroup_name)

        activity.currentFragment!!.view!!.findViewById<Button>(R.id.modgroup_add).performClick()
        SettingsScreen.type("Sauces", R.id.modgroup_name)
        SettingsScreen.type("2", R.id.modgroup_max)
        SettingsScreen.press("Save")
        waitUntil("Sauces on the server") { standIn.list("modifiergroups").any { it.optString("name") == "Sauces" } }
        // The server assigns the id, so it is read back from its list. The later steps use it to
        // find the group on the server and in the repository.
        val id = standIn.list("modifiergroups").first { it.optString("name") == "Sauces" }.getInt("id")
        sync()
        rowButton(R.id.modgroup_name, "Sauces", R.id.modgroup_edit).performClick()
        shown<BackendModifiersFragment>(activity)
        // The edit press below works on the fragment's modGroup, so the test waits until that is
        // loaded.
        waitUntil("the group loaded") { (activity.currentFragment as BackendModifiersFragment).modGroup != null }
        activity.currentFragment!!.view!!.findViewById<Button>(R.id.modgroup_edit).performClick()
        SettingsScreen.type("Hot sauces", R.id.modgroup_name)
        SettingsScreen.press("Save")
        waitUntil("the renamed group on the server") { standIn.get("modifiergroups", id)?.optString("name") == "Hot sauces" }
        sync()
        // Read after sync, so it shows the server's copy. Both the rename and the max of 2 entered
        // at creation must hold.
        val local = io { ModifiergroupRepository.getExisting().load(id) }!!
        assertEquals(listOf("Hot sauces", 2), listOf(local.name, local.max))

        // Returns from the group's modifiers to the list of groups.
        activity.popFragments()
        shown<BackendModifierGroupsFragment>(activity)
        rowButton(R.id.modgroup_name, "Hot sauces", R.id.modgroup_delete).performClick()
        SettingsScreen.press("Delete")
        // The delete is awaited on the server first. The row is expected gone only after sync, and
        // then load returns null for the id.
        waitUntil("the group deleted on the server") { standIn.get("modifiergroups", id) == null }
        sync()
        gone(R.id.modgroup_name, "Hot sauces")
        assertNull(io { ModifiergroupRepository.getExisting().load(id) })
    }

    @Test fun addsEditsAndDeletesModifiersOfAGroup() {
        activity = BackendScreen.start()
        syrups()
        sync()
        open<BackendModifierGroupsFragment>(activity, R.id.modifiers_button)
        rowButton(R.id.modgroup_name, "Syrups", R.id.modgroup_edit).performClick()
        shown<BackendModifiersFragment>(activity)
        rowButton(R.id.modifier_name, "Vanilla", R.id.modifier_name)

        // Adds Hazelnut at 0.8 to group 2, then edits its price to 0.9. Each step waits for the
        // server's group to show the change before syncing.
        activity.currentFragment!!.view!!.findViewById<Button>(R.id.modifier_add).performClick()
        SettingsScreen.type("Hazelnut", R.id.modifier_name)
        SettingsScreen.type("0.8", R.id.modifier_price)
        SettingsScreen.press("Save")
        waitUntil("Hazelnut on the server") { mods().any { it.optString("name") == "Hazelnut" } }
        sync()
        rowButton(R.id.modifier_name, "Hazelnut", R.id.modifier_edit).performClick()
        SettingsScreen.type("0.9", R.id.modifier_price)
        SettingsScreen.press("Save")
        waitUntil("the new price on the server") { mods().any { it.optString("name") == "Hazelnut" && it.optDouble("price") == 0.9 } }
        sync()
        // get(2) yields a list, and its first entry is group 2. single fails if Hazelnut is
        // missing or appears twice.
        val hazelnut = io { ModifiergroupRepository.getExisting().get(2).first().modifierList!! }.single { it.name == "Hazelnut" }
        assertEquals(0.9, hazelnut.price, 0.001)

        rowButton(R.id.modifier_name, "Caramel", R.id.modifier_delete).performClick()
        SettingsScreen.press("Delete")
        waitUntil("Caramel deleted on the server") { mods().none { it.optString("name") == "Caramel" } }
        sync()
        gone(R.id.modifier_name, "Caramel")
        // Sorted so that list order does not matter. Removing Caramel from Vanilla and Caramel,
        // and adding Hazelnut, leaves Hazelnut and Vanilla.
        assertEquals(listOf("Hazelnut", "Vanilla"), io { ModifiergroupRepository.getExisting().get(2).first().modifierList!! }.map { it.name }.sorted())
    }

    /**
     * The modifiers nested in the server's group 2, as JSONObjects. The assertion fails if the
     * group is missing.
     */
    private fun mods(): List<JSONObject> = standIn.get("modifiergroups", 2)!!.getJSONArray("modifiers").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    @Test fun addsEditsAndDeletesAnEmployee() {
        activity = BackendScreen.start()
        open<BackendEmployeesFragment>(activity, R.id.employees_button)
        // The list must show Bob before the add is pressed.
        rowButton(R.id.employee_name, "Bob", R.id.employee_name)
        var editor = open<BackendEmployeeFragment>(activity, R.id.backend_employees_add).view!!
        type(editor, R.id.edit_employee_name, "Carla")
        type(editor, R.id.edit_employee_pin, "4321")
        // Turning the void switch on is expected to become the voids permission, as checked after
        // sync.
        editor.findViewById<SwitchCompat>(R.id.edit_employee_void).isChecked = true
        editor.findViewById<Button>(R.id.edit_employee_save).performClick()
        shown<BackendEmployeesFragment>(activity)
        // Read without a wait, so the save must already have reached the server by the time the
        // list is shown again.
        val id = standIn.list("employees").first { it.optString("name") == "Carla" }.getInt("id")
        sync()
        assertEquals(listOf("4321", "voids"), io { EmployeeRepository.getExisting().getById(id) }.let { listOf(it.pin, it.cart_permission) })

        // An edit keeps the backend permissions and rebuilds the others from the switches.
        standIn.put("employees", JSONObject(standIn.get("employees", id).toString()).put("cart_permission", "backend_reports,voids,foo"))
        // Loads the server-side change, so the editor starts from backend_reports,voids,foo.
        sync()
        rowButton(R.id.employee_name, "Carla", R.id.employee_edit).performClick()
        editor = shown<BackendEmployeeFragment>(activity).view!!
        // Waits until the fields hold the loaded record, so the position typed next is not
        // replaced by it.
        waitUntil("Carla in the editor") { editor.findViewById<TextView>(R.id.edit_employee_name).text.toString() == "Carla" }
        type(editor, R.id.edit_employee_position, "Barista")
        editor.findViewById<Button>(R.id.edit_employee_save).performClick()
        shown<BackendEmployeesFragment>(activity)
        // backend_reports is kept, voids is rebuilt from the switch that is still on, and foo
        // matches no switch and is dropped.
        assertEquals(listOf("Barista", "backend_reports,voids"), standIn.get("employees", id)!!.let { listOf(it.optString("position"), it.optString("cart_permission")) })
        sync()
        assertEquals("Barista", io { EmployeeRepository.getExisting().getById(id) }.position)

        rowButton(R.id.employee_name, "Carla", R.id.employee_delete).performClick()
        SettingsScreen.press("Yes, delete it.")
        // The deletion is awaited in the local repository, then checked on the server.
        waitUntil("Carla deleted") { io { EmployeeRepository.getExisting().getAllEmployees() }.none { it.id == id } }
        assertNull(standIn.get("employees", id))
    }

    @Test fun addsEditsAndDeletesALocation() {
        activity = BackendScreen.start()
        open<BackendLocationsFragment>(activity, R.id.locations_button)
        rowButton(R.id.location_name, "Main Street", R.id.location_name)
        var editor = open<BackendLocationFragment>(activity, R.id.backend_locations_add).view!!
        type(editor, R.id.edit_location_name, "Harbour")
        type(editor, R.id.edit_location_city, "Portsmouth")
        editor.findViewById<Button>(R.id.edit_location_save).performClick()
        shown<BackendLocationsFragment>(activity)
        val id = standIn.list("locations").first { it.optString("name") == "Harbour" }.getInt("id")
        sync()
        assertEquals("Portsmouth", io { LocationRepository.getExisting().getById(id) }.city)

        rowButton(R.id.location_name, "Harbour", R.id.location_edit).performClick()
        editor = shown<BackendLocationFragment>(activity).view!!
        waitUntil("Harbour in the editor") { editor.findViewById<TextView>(R.id.edit_location_name).text.toString() == "Harbour" }
        type(editor, R.id.edit_location_phone, "555-0100")
        editor.findViewById<Button>(R.id.edit_location_save).performClick()
        shown<BackendLocationsFragment>(activity)
        assertEquals("555-0100", standIn.get("locations", id)!!.optString("phone"))
        sync()
        assertEquals("555-0100", io { LocationRepository.getExisting().getById(id) }.phone)

        rowButton(R.id.location_name, "Harbour", R.id.location_delete).performClick()
        SettingsScreen.press("Yes, delete it.")
        gone(R.id.location_name, "Harbour")
        assertNull(standIn.get("locations", id))
    }

    @Test fun aRefusedSaveShowsTheServersMessageAndChangesNothing() {
        activity = BackendScreen.start()
        open<BackendEmployeesFragment>(activity, R.id.employees_button)
        // Bob, id 2, starts with pin 5678, as the last two assertions rely on.
        rowButton(R.id.employee_name, "Bob", R.id.employee_edit).performClick()
        val editor = shown<BackendEmployeeFragment>(activity).view!!
        waitUntil("Bob in the editor") { editor.findViewById<TextView>(R.id.edit_employee_name).text.toString() == "Bob" }
        // The server now expects a different key, so the save that follows is refused with Invalid
        // token.
        standIn.apiKey = "another-key"
        type(editor, R.id.edit_employee_pin, "9999")
        editor.findViewById<Button>(R.id.edit_employee_save).performClick()
        SettingsScreen.waitForDialog("Invalid token")
        // After the refusal the editor stays open, and the pin is still 5678 both locally and on
        // the server.
        assertTrue(activity.currentFragment is BackendEmployeeFragment)
        assertEquals("5678", io { EmployeeRepository.getExisting().getById(2) }.pin)
        assertEquals("5678", standIn.get("employees", 2)!!.optString("pin"))
    }
}
