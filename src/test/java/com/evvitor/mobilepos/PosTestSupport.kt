package com.evvitor.mobilepos

import android.app.AlertDialog
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.TaxRepository
import com.evvitor.mobilepos.network.Service
import com.evvitor.mobilepos.service.SyncListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendStandIn
import java.io.File
import java.lang.reflect.Modifier

/** What the tests share: the shop's data, waiting for background work, and a clean process per test. */
object PosTestSupport {
    const val API_KEY = "test-api-key"
    /** The shop's master PIN, which opens the devices section in Settings. */
    const val MASTER_PIN = "4321"
    /** The stand-in of the running test, stopped by resetProcess. */
    private var standIn: BackendStandIn? = null

    val location = JSONObject().put("id", 1).put("name", "Main Street")
    val employees = listOf(
        JSONObject().put("id", 1).put("name", "Anna Smith").put("pin", "1234").put("location_id", 1),
        JSONObject().put("id", 2).put("name", "Bob").put("pin", "5678").put("location_id", 1)
    )
    val tax = JSONObject().put("id", 1).put("name", "Sales tax").put("percentage", 10.0).put("type", 1).put("status", true)
    val category = JSONObject().put("id", 1).put("name", "Drinks")
    val product = JSONObject().put("id", 1).put("name", "Coffee").put("sku", "COF1").put("price", 2.5).put("taxes_id", 1)
        .put("category_id", 1)
        .put("modifiers", JSONArray().put(JSONObject().put("id", 1).put("name", "Oat milk").put("price", 0.5).put("product_id", 1)))
    val cash = JSONObject().put("id", 1).put("code", "cash").put("name", "Cash").put("status", true).put("params", JSONObject())

    /** This station's device id, which a real device always has and Robolectric leaves unset. */
    fun hostDevice() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "station-1")
        // A straggling coroutine of an earlier test may have rebuilt a singleton on that test's
        // context after its reset; then this Application's repositories are built again.
        val stale = singletons().any { (it as? Any)?.let { o ->
            runCatching { (o.javaClass.getMethod("getContext").invoke(o) as android.content.Context).applicationContext !== app }.getOrDefault(false)
        } ?: false } || runCatching { PosDatabase.getExisting().openHelper.readableDatabase.path != app.getDatabasePath("pos_database").path }.getOrDefault(false)
        if (stale) restartProcess()
    }

    /** The app closed and opened again: the database, repositories and loader are built anew on the same database file. */
    fun restartProcess() {
        runCatching { PosDatabase.getExisting().close() }
        dropSingletons()
        MainApplication::class.java.getDeclaredMethod("initRepositories").apply { isAccessible = true }.invoke(RuntimeEnvironment.getApplication())
    }

    /** A stand-in holding this shop alone, answering only this API key; the app is pointed at it. */
    fun startStandIn(): BackendStandIn {
        hostDevice()
        standIn?.stop()
        val s = BackendStandIn.start(0, seed = null)
        s.put("locations", location)
        employees.forEach { s.put("employees", it) }
        s.put("taxes", tax)
        s.put("categories", category)
        s.put("products", product)
        s.put("payment_methods", cash)
        s.put("devices", JSONObject().put("id", 1).put("device_id", "station-1").put("device_name", "Counter")
            .put("device_type", "pos_station").put("key", API_KEY).put("ip_address", "").put("int_addr", "")
            .put("company_id", 1).put("location_id", 1))
        s.setSetting("receipt_header", "Main Street Coffee")
        s.setSetting("master_pin", MASTER_PIN)
        s.apiKey = API_KEY
        System.setProperty(Service.BASE_URL_PROPERTY, s.url)
        standIn = s
        return s
    }

    /**
     * A new station set up as a person does it: the app started on the empty database and the API key
     * typed in Settings; the shop loads from the stand-in (started here unless the test started one)
     * and the program makes its location current. That first start is closed; the test starts the app again.
     */
    fun seedDatabase() {
        val s = standIn ?: startStandIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_settings
        waitUntil("the Settings screen") { (activity.currentFragment as? SettingsFragment)?.view?.isShown == true }
        activity.currentFragment!!.view!!.findViewById<Button>(R.id.setup_apikey_button).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as EditText).setText(API_KEY)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the shop loaded from ${s.url} and its location current", 120000) {
            SettingRepository.getExisting().getSetting("db_version") != null &&
                LocationRepository.getExisting().currentLocation?.selected == true &&
                TaxRepository.getExisting().getFromCache(1) != null &&
                PaymentMethodRepository.getExisting().getMethodFromCache("cash") != null
        }
        controller.pause().stop().destroy()
    }

    /** Runs database work off the main thread (Room refuses it there) and returns its result. */
    fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Lets the main looper run what background work posts to it until cond holds. */
    fun waitUntil(what: String, timeoutMs: Long = 60000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(cond).getOrDefault(false)) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    /** The texts a person sees: TextView texts (buttons included) and content descriptions of shown views. */
    fun visibleTexts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
        else view.contentDescription?.takeIf { it.isNotBlank() }?.let { out.add(it.toString()) }
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
        return out
    }

    private fun singletonFields() = run {
        val classes = (File("src/main/java/com/evvitor/mobilepos/db/repo").list() ?: arrayOf())
            .filter { it.endsWith(".kt") && it.count { c -> c == '.' } == 1 }
            .map { "com.evvitor.mobilepos.db.repo." + it.removeSuffix(".kt") } +
            listOf("com.evvitor.mobilepos.db.PosDatabase", "com.evvitor.mobilepos.network.Loader",
                "com.evvitor.mobilepos.network.OpenorderService", "com.evvitor.mobilepos.service.PaxServiceActor")
        classes.mapNotNull { runCatching { Class.forName(it) }.getOrNull() }.flatMap { cls ->
            cls.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) && it.type == cls }
                .onEach { it.isAccessible = true }
        }
    }

    private fun singletons(): List<Any?> = singletonFields().map { it.get(null) }

    private fun dropSingletons() = singletonFields().forEach { it.set(null, null) }

    /**
     * The app keeps its database, repositories and loader in static singletons; each test gets a new
     * Application, so they are closed and dropped after every test for the next one to build afresh.
     */
    fun resetProcess() {
        // The test's background work settles first: a coroutine still running after the reset would
        // rebuild a repository off the main thread, half set up, for the next test to inherit.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        runCatching { PosDatabase.getExisting().close() }
        dropSingletons()
        Thread.sleep(500)
        dropSingletons()
        standIn?.stop()
        standIn = null
        SyncListener.serviceRunning = false
        RuntimeEnvironment.getApplication().deleteDatabase("pos_database")
        System.clearProperty(Service.BASE_URL_PROPERTY)
    }
}
