/*
 * Drives barcode and search input on the launched app. The toolbar search box filters the product
 * grid. Key presses typed as a wedge scanner would type them are gathered into a code that adds or
 * merges a cart line. An unknown code offers to create the product on the spot, and the scan
 * button starts a camera scanner whose result lands in the cart. Each test seeds the order-entry
 * shop first, and afterwards the app is closed and the process reset.
 */
package com.evvitor.mobilepos.orderentry

import android.view.KeyEvent
import android.widget.AdapterView
import android.widget.EditText
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.payments.Checkout
import com.evvitor.mobilepos.AfterOrderFragment
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.all
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.dialogTexts
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.latestDialog
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.openDrinks
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.press
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.waitForLines
import android.app.Activity
import android.content.Intent
import android.widget.Button
import com.evvitor.mobilepos.DeviceManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Issue 7: the toolbar search and the keyboard-wedge scanner on the products screen. */
@RunWith(RobolectricTestRunner::class)
class ScanSearchTest {
    @Before fun seed() = OrderEntrySupport.seed()
    @After fun reset() = OrderEntrySupport.tearDown()

    /** A keyboard-wedge scanner types the code as key presses, then the buffer is read after the scanner interval. */
    private fun wedge(activity: MainActivity, code: String) {
        // With focus cleared, no focused field is the target of the key events sent to the
        // activity.
        activity.currentFocus?.clearFocus()
        for (c in code) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so a digit maps by offset ('7' is KEYCODE_0
            // + 7). Letters are looked up by name in upper case, so "cof1" sends C, O, F and 1.
            val key = if (c.isDigit()) KeyEvent.KEYCODE_0 + (c - '0') else KeyEvent.keyCodeFromString("KEYCODE_${c.uppercaseChar()}")
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        }
        // Moving the main looper just past SCANNER_INTERVAL lets the pause after the last key end
        // the scan, so the buffered code is read.
        ShadowLooper.idleMainLooper(MainActivity.SCANNER_INTERVAL + 50L, TimeUnit.MILLISECONDS)
    }

    @Test fun toolbarSearchShowsTheMatchingProductsOnly() {
        val activity = launchUnlocked()
        openDrinks(activity)
        val grid = activity.findViewById<AdapterView<*>>(R.id.grid_products_view)
        // Two products sit in Drinks before the search, and "bag" must leave only Bagel.
        assertEquals(2, grid.adapter.count)
        activity.searchBox.setText("bag")
        waitUntil("the search result") { grid.adapter.count == 1 }
        assertEquals("Bagel", (grid.adapter.getItem(0) as Product).name)
    }

    @Test fun wedgeScansFindUpcAndEanFormsAndMergeIntoTheLine() {
        val activity = launchUnlocked()
        openDrinks(activity)
        wedge(activity, "012345678905")
        waitForLines("the scanned bagel", listOf("Bagel" to 1.0))
        // The 13-digit form with a leading zero and then the 11-digit form without it must both
        // find the product with sku "012345678905". Each raises the one line to 2 and then 3
        // instead of adding new lines.
        wedge(activity, "0012345678905")
        waitForLines("the EAN-13 form", listOf("Bagel" to 2.0))
        wedge(activity, "12345678905")
        waitForLines("the form without the leading zero", listOf("Bagel" to 3.0))
        // The lower-case code still finds the coffee, which gets a line of its own.
        wedge(activity, "cof1")
        waitForLines("the lower-case sku", listOf("Bagel" to 3.0, "Coffee" to 1.0))
    }

    /** Issue 23: a scan on the first screen, with no order open, starts the order; after a paid sale the next scan goes to the next order. */
    @Test fun wedgeScanWithNoOrderOpenStartsAnOrderAndAfterASaleGoesToTheNextOne() {
        val activity = launchUnlocked()
        // No current order exists on the first screen, so the scan itself has to start one.
        assertNull(OrderRepository.getExisting().currentOrderOpt)
        wedge(activity, "012345678905")
        waitForLines("the scanned bagel", listOf("Bagel" to 1.0))
        val paid = OrderEntrySupport.current().order!!.id
        val panel = Checkout.pay(activity, "cash")
        val review = activity.findViewById<RecyclerView>(R.id.review_order_view)
        // The review list is laid out at a usable size so its total row is bound; 3.00 plus 10%
        // tax is 3.30.
        waitUntil("the bagel's total, 3.00 and 10% tax, in the order under review") {
            review.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            review.layout(0, 0, 1080, 4000)
            review.findViewById<TextView>(R.id.review_total)?.text?.contains("3.30") == true
        }
        Checkout.cashButtons(panel).first { it.text == "$10" }.performClick()
        // Paying $10 against 3.30 leaves 6.70 in change.
        waitUntil("change 6.70") { Checkout.shown<TextView>(activity, R.id.cash_change).text == "$6.70" }
        activity.navBarButton.performClick()
        waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
        // The paid order's id was kept above; this scan on the receipt screen must land in a new
        // order holding the coffee alone.
        wedge(activity, "cof1")
        waitForLines("the coffee alone in the next order", listOf("Coffee" to 1.0))
        assertNotEquals(paid, OrderEntrySupport.current().order!!.id)
    }

    @Test fun unknownCodeSaysNotFoundAndOffersToCreateTheProduct() {
        val activity = launchUnlocked()
        openDrinks(activity)
        wedge(activity, "99887766")
        waitUntil("the not-found message") { ShadowToast.getTextOfLatestToast() == "Barcode 99887766 not found" }
        // The not-found toast is followed by a dialog asking to create a product under the scanned
        // code.
        waitUntil("the quick-create dialog") { dialogTexts().any { it.contains("Create product with barcode 99887766?") } }
        val fields = all(latestDialog().window!!.decorView).filterIsInstance<EditText>()
        fields[0].setText("Muffin")
        fields[1].setText("2.75")
        press("Create")
        waitForLines("the new product in the cart", listOf("Muffin" to 1.0))
        // The product is stored under the scanned barcode with the typed price, and exactly one
        // product must match.
        assertEquals(2.75, io { ProductRepository.getExisting().getByBarcode("99887766").single().price }, 0.0)
    }

    @Test fun scanButtonOpensTheCameraScannerAndItsResultGoesToTheCart() {
        // A handheld with a scan button and no built-in scanner: the button starts the camera scanner.
        ShadowBuild.setModel("SM-A515F")
        DeviceManager.instance.initPeripherals(RuntimeEnvironment.getApplication())
        val activity = launchUnlocked()
        openDrinks(activity)
        activity.findViewById<Button>(R.id.scan_button).performClick()
        // The click must have started an activity for result with the zxing SCAN action; its
        // intent is then used to send the reply back.
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.action)
        // The reply carries the code in the SCAN_RESULT extra, and it must add the bagel just as a
        // typed scan would.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "012345678905"))
        waitForLines("the camera-scanned bagel", listOf("Bagel" to 1.0))
        // The device manager instance lives on between tests, so its scan-button use is switched
        // off again here.
        DeviceManager.instance.useScanButton = false
    }
}
