package com.evvitor.mobilepos.orderentry

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.visibleTexts
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.adapter.CartAdapter
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.TaxRepository
import com.evvitor.mobilepos.payments.Checkout
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.SyncService
import com.evvitor.mobilepos.settings.SettingsScreen
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The shop of PosTestSupport plus what order entry needs: order types, a card method, more products. */
object OrderEntrySupport {
    val bagel = JSONObject().put("id", 2).put("name", "Bagel").put("sku", "012345678905").put("price", 3.0)
        .put("taxes_id", 1).put("category_id", 1)

    fun seed(vararg products: JSONObject) {
        // On a loaded machine the caches can take longer than the shared seed waits for.
        try {
            PosTestSupport.seedDatabase()
        } catch (e: AssertionError) {
            waitUntil("the tax and payment method caches", 90000) {
                TaxRepository.getExisting().getFromCache(1) != null && PaymentMethodRepository.getExisting().getMethodFromCache("cash") != null
            }
        }
        io {
            val settings = SettingRepository.getExisting()
            settings.setSetting("order_types", "here,togo")
            settings.setSetting("order_type_labels", "Dine In,Take Out")
            PaymentMethodRepository.getExisting().upsert(JSONObject().put("id", 2).put("code", "cc").put("name", "Card")
                .put("status", true).put("params", JSONObject()))
            CategoryRepository.getExisting().upsert(PosTestSupport.category)
            EmployeeRepository.getExisting().updateFromJson(1, JSONObject(PosTestSupport.employees[0].toString())
                .put("cart_permission", "cart_delete,discount"))
            (listOf(bagel) + products).forEach { ProductRepository.getExisting().upsert(it) }
        }
    }

    fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf()

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()
    fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        ?.let { visibleTexts(it) }.orEmpty()

    /** Presses the button reading text on the latest dialog (appcompat or framework). */
    fun press(text: String, dialog: Dialog = latestDialog()) {
        all(dialog.window!!.decorView).filterIsInstance<Button>().first { it.text.toString().equals(text, true) && it.isShown }
            .performClick()
    }

    fun typeInDialog(text: String, index: Int = 0, dialog: Dialog = latestDialog()) {
        all(dialog.window!!.decorView).filterIsInstance<EditText>().filter { it.isShown }[index].setText(text)
    }

    /** Launches the app, unlocks with Anna's PIN and waits for the home screen. */
    private var screenController: ActivityController<MainActivity>? = null

    /** Closes the app before the process is reset, so its screens stop observing the database first. */
    fun tearDown() {
        runCatching { screenController?.pause()?.stop()?.destroy() }
        screenController = null
        PosTestSupport.resetProcess()
    }

    /** The app started and unlocked with Anna's PIN; the devices given are assigned their roles in Settings, then back home. */
    fun launchUnlocked(vararg roles: Pair<Int, Device>): MainActivity {
        // MainActivity starts SyncService, which holds the terminal actor; Robolectric runs no started service.
        PaxServiceActor.getInstance(Robolectric.buildService(SyncService::class.java).get())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        screenController = controller
        val activity = controller.get()
        waitUntil("the lock screen") { activity.findViewById<View>(R.id.lock_screen).visibility == View.VISIBLE }
        val keys = all(activity.findViewById(R.id.pin_lock_view)).filterIsInstance<Button>()
        "1234".forEach { d -> keys.first { it.text == d.toString() }.performClick() }
        waitUntil("unlocking") { activity.findViewById<View>(R.id.lock_screen).visibility != View.VISIBLE && activity.currentFragment?.view != null }
        if (roles.isNotEmpty()) {
            SettingsScreen.assignDevices(activity, roles.toList())
            Checkout.home(activity)
        }
        return activity
    }

    val MainActivity.screen: View get() = currentFragment!!.view!!

    /** A cell of a grid (categories or products) showing text, as the adapter draws it; clicking it clicks what a finger hits. */
    fun clickCell(grid: AdapterView<*>, text: String) {
        fun find() = grid.adapter?.let { a -> (0 until a.count).map { a.getView(it, null, grid as ViewGroup) } }.orEmpty()
            .firstOrNull { c -> visibleTexts(c).any { it.startsWith(text) } }
        waitUntil("a cell showing $text") { find() != null }
        val cell = find()!!
        (cell.findViewById<View>(R.id.productgrid_item) ?: cell).performClick()
    }

    /** From the home screen: Take Out, a new tab with label, the categories screen. */
    fun openNewTab(activity: MainActivity, label: String = "Walk in") {
        if (activity.mCurrentFragment == "ordertypes") {
            waitUntil("the order types") { activity.findViewById<Button>(R.id.ordertype_2)?.isShown == true }
            activity.findViewById<Button>(R.id.ordertype_2).performClick()
        }
        waitUntil("the tabs page") { activity.findViewById<Button>(R.id.togo_add_new)?.isShown == true }
        activity.findViewById<Button>(R.id.togo_add_new).performClick()
        typeInDialog(label)
        press("Ok")
        waitUntil("the categories screen") { activity.mCurrentFragment == "categories" && activity.currentFragment?.view != null }
    }

    /** From a new tab to the Drinks products screen. */
    fun openDrinks(activity: MainActivity, label: String = "Walk in") {
        openNewTab(activity, label)
        val grid = activity.findViewById<AdapterView<*>>(R.id.grid_categories_view)
        waitUntil("the Drinks category") { (0 until grid.adapter.count).any { (grid.adapter.getItem(it) as? com.evvitor.mobilepos.db.entity.Category)?.name == "Drinks" } }
        showDrinks(activity)
        val products = activity.findViewById<AdapterView<*>>(R.id.grid_products_view)
        waitUntil("the Drinks products") { products.adapter.count > 0 }
    }

    /** From the categories screen to the Drinks products screen. */
    fun showDrinks(activity: MainActivity) {
        clickCell(activity.findViewById<AdapterView<*>>(R.id.grid_categories_view), "Drinks")
        waitUntil("the products screen") { activity.mCurrentFragment == "products" && activity.currentFragment?.view != null }
    }

    /** From the categories screen, a product of Drinks tapped. */
    fun tapDrink(activity: MainActivity, name: String) {
        showDrinks(activity)
        clickCell(activity.findViewById(R.id.grid_products_view), name)
    }

    fun cart(activity: MainActivity): CartAdapter = activity.findViewById<RecyclerView>(R.id.list_cart_view).adapter as CartAdapter

    fun current(): OrderFullData = io { OrderRepository.getExisting().selectCurrentOrderFullData().single() }

    fun lines(): List<Pair<String, Double>> = current().itemList.orEmpty().map { it.item!!.name to it.item!!.qty }

    fun waitForLines(what: String, expected: List<Pair<String, Double>>) =
        waitUntil(what) { lines() == expected }

    fun cartList(activity: MainActivity): RecyclerView = activity.findViewById(R.id.list_cart_view)

    /** The cart row at an adapter position as laid out on screen (0 is the header). */
    fun cartRow(activity: MainActivity, position: Int): RecyclerView.ViewHolder {
        val list = cartList(activity)
        // The cart shares a small test screen with the grid; it is laid out at a usable size to reach its rows.
        waitUntil("cart row $position") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            list.findViewHolderForAdapterPosition(position) != null
        }
        return list.findViewHolderForAdapterPosition(position)!!
    }

    /** A finger swipe on a cart row: the ItemTouchHelper callback the screen attached. */
    fun swipe(activity: MainActivity, position: Int, direction: Int) {
        val list = cartList(activity)
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(cartRow(activity, position), direction)
    }

    fun alertShown(text: String) = dialogTexts().any { it.contains(text) }
}
