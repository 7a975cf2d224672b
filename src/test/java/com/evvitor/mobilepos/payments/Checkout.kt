package com.evvitor.mobilepos.payments

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.GridView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PaymentFragment
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.visibleTexts
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.adapter.PaymentmethodAdapter
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.SyncService
import com.evvitor.mobilepos.settings.SettingsScreen
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import stubs.server.BackendStandIn
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The checkout tests' path: the program started and unlocked, a shift, a cart, then the next button. */
object Checkout {
    val app get() = RuntimeEnvironment.getApplication()

    fun method(id: Int, code: String, name: String, vararg params: Pair<String, String>): JSONObject =
        JSONObject().put("id", id).put("code", code).put("name", name).put("status", true)
            .put("params", JSONObject().apply { params.forEach { put(it.first, it.second) } })

    fun out(device: String) = File(app.filesDir, "device-output/$device.txt").let { if (it.exists()) it.readText() else "" }

    /** Stores payment methods, devices and settings, starts the app and unlocks it with Anna's PIN; its printer, drawer and terminal are assigned in Settings. */
    fun start(methods: List<JSONObject>, settings: Map<String, String> = mapOf(), devices: List<Device> = listOf()): MainActivity {
        io {
            methods.forEach { PaymentMethodRepository.getExisting().upsert(it) }
            settings.forEach { (k, v) -> SettingRepository.getExisting().setSetting(k, v) }
            devices.forEach { d ->
                d.location_id = 1
                d.id = DeviceRepository.getExisting().insert(d).toInt()
            }
        }
        waitUntil("the payment methods cache") {
            methods.all { m -> runCatching { PaymentMethodRepository.getExisting().getMethodFromCache(m.getString("code")) }.getOrNull() != null }
        }
        // The sync service (which MainActivity starts and Robolectric does not run) holds the terminal's actor.
        PaxServiceActor.getInstance(Robolectric.buildService(SyncService::class.java).get())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val keys = ArrayList<Button>()
        fun collect(v: View) {
            if (v is Button) keys.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(activity.findViewById(R.id.pin_lock_view))
        waitUntil("the lock screen") { activity.findViewById<View>(R.id.lock_screen).visibility == View.VISIBLE }
        "1234".forEach { d -> keys.first { it.text == d.toString() }.performClick() }
        waitUntil("unlocking") { EmployeeRepository.getExisting().currentEmployee != null }
        // Shifts are off in the shop: the program's placeholder shift is current
        waitUntil("the current shift") { ShiftRepository.getExisting().currentShift != null }
        if (devices.isNotEmpty()) {
            SettingsScreen.assignDevices(activity, SettingsScreen.defaultRoles(devices))
            home(activity)
        }
        return activity
    }

    /** Back to the home tab. */
    fun home(activity: MainActivity) {
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_home
        waitUntil("the home tab") { activity.mCurrentTab == MainActivity.TAB_HOME && activity.currentFragment?.view != null }
    }

    /**
     * Ends a test: background work the app left running (uploads, prints, status checks) gets time
     * to finish before the process is reset, so it cannot rebuild a repository on the dropped database.
     */
    fun finish(standIn: BackendStandIn?) {
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        standIn?.stop()
        PosTestSupport.resetProcess()
    }

    /** Coffees in the cart of the current order (2.50 each, 10% tax). */
    fun cart(qty: Double): Order = io {
        val orders = OrderRepository.getExisting()
        orders.addProductWithModifiers(1, qty)
        val order = orders.getCurrentOrder()
        orders.reloadAndRecalcTotals(order)
        orders.getCurrentOrder()
    }

    /** The toolbar's next button, then the payment method's panel opened. */
    fun pay(activity: MainActivity, code: String): View {
        activity.navBarButton.performClick()
        waitUntil("the payment screen") { (activity.currentFragment as? PaymentFragment)?.view != null }
        val list = activity.findViewById<ExpandableListView>(R.id.payment_methods_list)
        waitUntil("the payment methods") { adapter(activity).groupCount > 0 && adapter(activity).orderAndPayments != null }
        val group = (0 until adapter(activity).groupCount).first { adapter(activity).methodAt(it) == code }
        list.expandGroup(group)
        var panel: View? = null
        waitUntil("the $code panel") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 4000)
            panel = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.paymentmethod_title) == null }
            panel != null
        }
        return panel!!
    }

    /** The quick amount buttons of the cash panel, as its grid draws them. */
    fun cashButtons(panel: View): List<Button> {
        val grid = panel.findViewById<GridView>(R.id.grid_cash_buttons)
        return (0 until grid.count).map { grid.adapter.getView(it, null, grid).findViewById<Button>(R.id.payment_cash_button) }
    }

    /** A view of the open panel after the list has bound it again. */
    fun <T : View> shown(activity: MainActivity, id: Int): T {
        val list = activity.findViewById<ExpandableListView>(R.id.payment_methods_list)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewById(id)
    }

    /** Types into the latest dialog's field and presses its positive button. */
    fun answerDialog(text: String?) {
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        if (text != null) allViews(dialog.window!!.decorView).filterIsInstance<android.widget.EditText>().first().setText(text)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    fun allViews(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf()

    fun adapter(activity: MainActivity) = activity.findViewById<ExpandableListView>(R.id.payment_methods_list).expandableListAdapter as PaymentmethodAdapter

    private fun PaymentmethodAdapter.methodAt(i: Int) = (getGroup(i) as com.evvitor.mobilepos.db.entity.PaymentMethod).code

    fun lastDialog() = ShadowDialog.getLatestDialog()!!

    /** Waits for a dialog showing text; a time-out names what the latest dialog shows instead. */
    fun waitForDialog(text: String) = try {
        waitUntil("\"$text\"") { lastDialogTexts().any { it.contains(text) } }
    } catch (e: AssertionError) {
        throw AssertionError("${e.message}; the latest dialog shows ${lastDialogTexts()}")
    }

    fun lastDialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.window?.decorView?.let { visibleTexts(it) }.orEmpty()

    /** The order as the server stand-in received it. */
    fun uploaded(standIn: BackendStandIn, order: Order): JSONObject {
        waitUntil("the order on the server") { standIn.list("orders").any { it.getJSONObject("data").getString("guid") == order.guid } }
        return standIn.list("orders").first { it.getJSONObject("data").getString("guid") == order.guid }
    }

    fun payments(order: Order) = io { OrderpaymentRepository.getExisting().getOrderPayments(order) }
}
