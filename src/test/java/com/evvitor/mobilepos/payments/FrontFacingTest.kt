package com.evvitor.mobilepos.payments

import android.view.Display
import android.view.View
import android.widget.Button
import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import org.json.JSONObject
import android.widget.TextView
import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.settings.SettingsScreen
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.visibleTexts
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.payments.Checkout.method
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplayManager

/** Issue 8: the customer-facing display on a second screen follows the cart through refreshFrontFacing. */
@RunWith(RobolectricTestRunner::class)
class FrontFacingTest {
    @Before fun seed() = PosTestSupport.seedDatabase()

    private var standIn: stubs.server.BackendStandIn? = null

    /**
     * The presentation is held on DeviceManager.instance, not on the test's activity, so it is
     * dismissed and the field cleared before Checkout.finish idles the looper and resets the
     * process.
     */
    @After fun reset() {
        DeviceManager.instance.frontFacingPresentation?.dismiss()
        DeviceManager.instance.frontFacingPresentation = null
        Checkout.finish(standIn)
    }

    /** A second screen with the given options, made the station's customer display, showing the order. */
    private fun showScreen(activity: MainActivity, order: com.evvitor.mobilepos.db.entity.Order, vararg options: Pair<String, String>): View {
        // Adds an 800 by 480 dp external display; the flag set next marks it as a presentation
        // display, the kind an Android Presentation is shown on.
        val id = ShadowDisplayManager.addDisplay("w800dp-h480dp", Display.TYPE_EXTERNAL)
        val dm = RuntimeEnvironment.getApplication().getSystemService(android.hardware.display.DisplayManager::class.java)
        shadowOf(dm.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION)
        val screen = Device(device_type = "frontscreen", device_model = "E800", int_addr = "HDMI")
        // Options such as enable_loyalty are set before the insert, so the stored row carries
        // them.
        options.forEach { screen.setAdditional(it.first, it.second) }
        io {
            screen.location_id = 1
            screen.id = DeviceRepository.getExisting().insert(screen).toInt()
        }
        SettingsScreen.assignDevices(activity, listOf(R.id.ffs_spinner to screen))
        // Assigning the frontscreen leaves the Settings tab open, so the home tab is selected
        // again before the display is driven.
        Checkout.home(activity)
        waitUntil("the display device") { DeviceRepository.getExisting().currentFfsDevice != null }
        io { OrderRepository.getExisting().refreshFrontFacing(order) }
        // The presentation is waited for only after refreshFrontFacing has run for this order.
        waitUntil("the presentation") { DeviceManager.instance.frontFacingPresentation?.isShowing == true }
        return DeviceManager.instance.frontFacingPresentation!!.window!!.decorView
    }

    /** The server stand-in, a PAX terminal, a card method and donations to the tax-free Donation product, the app unlocked. */
    private fun startWithDonations(): MainActivity {
        standIn = PosTestSupport.startStandIn()
        io {
            // A second tax, id 2, is copied from the seeded tax at 0 percent, so the Donation
            // product that uses it adds no tax.
            com.evvitor.mobilepos.db.repo.TaxRepository.getExisting().upsert(JSONObject(PosTestSupport.tax.toString()).put("id", 2).put("name", "Exempt").put("percentage", 0.0))
            // Price 0.0: the donation line's amount comes from the rounding, as the card sale test
            // reads 0.50 from the uploaded line.
            ProductRepository.getExisting().upsert(JSONObject().put("id", 2).put("name", "Donation").put("sku", "DON").put("price", 0.0).put("taxes_id", 2).put("category_id", 1))
        }
        val terminal = Device(device_type = "pax_terminal", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1")
        // The donation settings point donations at product 2; passing the terminal makes
        // Checkout.start assign it in Settings.
        return Checkout.start(listOf(method(1, "cash", "Cash"), method(2, "cc", "Credit card")),
            mapOf("donation" to "true", "donation_product_id" to "2"), listOf(terminal))
    }

    /**
     * Same steps as showScreen, except that the loyalty option is set when the device is built and
     * the home tab is not selected again after Settings.
     */
    @Test fun secondScreenShowsTheCartTotalAndTheLoyaltyButtons() {
        val id = ShadowDisplayManager.addDisplay("w800dp-h480dp", Display.TYPE_EXTERNAL)
        val dm = RuntimeEnvironment.getApplication().getSystemService(android.hardware.display.DisplayManager::class.java)
        shadowOf(dm.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION)
        val screen = Device(device_type = "frontscreen", device_model = "E800", int_addr = "HDMI")
        screen.setAdditional("enable_loyalty", "true")
        val activity = Checkout.start(listOf(method(1, "cash", "Cash")))
        io {
            screen.location_id = 1
            screen.id = DeviceRepository.getExisting().insert(screen).toInt()
        }
        SettingsScreen.assignDevices(activity, listOf(R.id.ffs_spinner to screen))
        waitUntil("the display device") { DeviceRepository.getExisting().currentFfsDevice != null }
        val order = Checkout.cart(2.0)
        io { OrderRepository.getExisting().refreshFrontFacing(order) }
        waitUntil("the presentation") { DeviceManager.instance.frontFacingPresentation?.isShowing == true }
        val view = DeviceManager.instance.frontFacingPresentation!!.window!!.decorView
        waitUntil("the cart on the second screen") {
            // Two coffees at 2.50 with 10% tax: 5.00 plus 0.50 gives the header's Total: $5.50.
            view.findViewById<TextView>(R.id.frontfacing_header)!!.text == "Total: $5.50" && visibleTexts(view).any { it.contains("Coffee") }
        }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.customer_info_container)!!.visibility)
        assertTrue(visibleTexts(view).contains("FIND ACCOUNT"))
    }

    /**
     * Worked number: the 5.50 cart rounds up to 6.00, so the terminal is asked for 600 in cents
     * with no tip, and the uploaded Donation line totals 0.50.
     */
    @Test fun cardSaleAsksForADonationOnTheSecondScreenAndYesRoundsTheTotalUp() {
        val activity = startWithDonations()
        val order = Checkout.cart(2.0)
        showScreen(activity, order)
        Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_transaction).performClick()
        Checkout.waitForDialog("Add donation to round to the nearest dollar?")
        // Null types nothing and only presses the positive button, the yes answer.
        Checkout.answerDialog(null)
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        assertTrue(Checkout.out("pax").contains("SALE CREDIT ECR ${order.id} amount 600 tip 0"))
        val lines = Checkout.uploaded(standIn!!, order).getJSONArray("orderlines")
        assertEquals(0.5, (0 until lines.length()).map { lines.getJSONObject(it) }.single { it.getInt("product_id") == 2 }.getDouble("total"), 0.001)
    }

    @Test fun yesToTheDonationGoesOnToTheCardSaleWhenTheCartHoldsTheDonationAlready() {
        val activity = startWithDonations()
        val order = Checkout.cart(2.0)
        // Adds product 2 at the helper's default quantity, so the cart already holds a Donation
        // line before the card sale; the yes answer still sends 600 to the terminal.
        io { OrderRepository.getExisting().run { addProductWithModifiers(2); reloadAndRecalcTotalsAndItems(getCurrentOrder()) } }
        showScreen(activity, order)
        Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_transaction).performClick()
        Checkout.waitForDialog("Add donation to round to the nearest dollar?")
        Checkout.answerDialog(null)
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        assertTrue(Checkout.out("pax").contains("SALE CREDIT ECR ${order.id} amount 600 tip 0"))
    }

    @Test fun findAccountLooksTheCustomerUpByPhoneAndAttachesThemToTheOrder() {
        val activity = Checkout.start(listOf(method(1, "cash", "Cash")))
        // The stored phone number has a leading 1 that the typed one lacks, and the test still
        // expects the lookup to find this customer.
        io { CustomerRepository.getExisting().insert(Customer(guid = "cust-1", customer_name = "Bob Loyal", phone_number = "15551234567")) }
        val order = Checkout.cart(1.0)
        val view = showScreen(activity, order, "enable_loyalty" to "true")
        waitUntil("the cart") { visibleTexts(view).any { it.contains("Coffee") } }
        view.findViewById<Button>(R.id.customer_enter_info)!!.performClick()
        waitUntil("the phone dialog") { Checkout.allViews(Checkout.lastDialog().window!!.decorView).any { it.id == R.id.phone_no } }
        Checkout.allViews(Checkout.lastDialog().window!!.decorView).first { it.id == R.id.phone_no }.let { (it as TextView).text = "5551234567" }
        Checkout.answerDialog(null)
        // Checked first in the database, then on the second screen, whose customer_info text must
        // name the attached customer.
        waitUntil("the customer on the order") { io { OrderRepository.getExisting().getOrder(order.id) }?.order?.customer_guid == "cust-1" }
        waitUntil("the customer on the second screen") { view.findViewById<TextView>(R.id.customer_info)!!.text.contains("Bob Loyal") }
    }
}
