package com.evvitor.mobilepos.payments

import android.view.Display
import android.view.View
import android.widget.TextView
import com.evvitor.mobilepos.DeviceManager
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

    @After fun reset() = Checkout.finish(null)

    @Test fun secondScreenShowsTheCartTotalAndTheLoyaltyButtons() {
        val id = ShadowDisplayManager.addDisplay("w800dp-h480dp", Display.TYPE_EXTERNAL)
        val dm = RuntimeEnvironment.getApplication().getSystemService(android.hardware.display.DisplayManager::class.java)
        shadowOf(dm.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION)
        val screen = Device(device_type = "frontfacing", device_model = "E800", int_addr = "HDMI")
        screen.setAdditional("enable_loyalty", "true")
        Checkout.start(listOf(method(1, "cash", "Cash")))
        io {
            screen.location_id = 1
            screen.id = DeviceRepository.getExisting().insert(screen).toInt()
            DeviceRepository.getExisting().updateCurrentFrontfacing(screen)
        }
        waitUntil("the display device") { DeviceRepository.getExisting().currentFfsDevice != null }
        val order = Checkout.cart(2.0)
        io { OrderRepository.getExisting().refreshFrontFacing(order) }
        waitUntil("the presentation") { DeviceManager.instance.frontFacingPresentation?.isShowing == true }
        val view = DeviceManager.instance.frontFacingPresentation!!.window!!.decorView
        waitUntil("the cart on the second screen") {
            view.findViewById<TextView>(R.id.frontfacing_header)!!.text == "Total: $5.50" && visibleTexts(view).any { it.contains("Coffee") }
        }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.customer_info_container)!!.visibility)
        assertTrue(visibleTexts(view).contains("FIND ACCOUNT"))
    }
}
