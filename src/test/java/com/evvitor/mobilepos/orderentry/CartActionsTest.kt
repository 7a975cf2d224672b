/*
 * Robolectric UI tests on MainActivity's cart tap products, the cart header's discount panel and
 * its actions menu, then check the stored order and lines. The UI and database update
 * asynchronously, so each step is followed by waitUntil polling. seed() adds a Tea product beside
 * the seeded ones, the discount and waste reason lists and coupon SAVE5; tearDown runs after each
 * test. The last test calls DiscountFromTotal directly, without any UI.
 */
package com.evvitor.mobilepos.orderentry

import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.Spinner
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.db.repo.CouponRepo
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.alertShown
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.all
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.cartRow
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.clickCell
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.current
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.dialogTexts
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.latestDialog
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.openDrinks
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.press
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.typeInDialog
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.waitForLines
import com.evvitor.mobilepos.adapter.DiscountFromTotal
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.OrderlineModifier
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 7: the cart header's actions: discounts with a reason, coupon, clear, waste, previous/next order. */
@RunWith(RobolectricTestRunner::class)
class CartActionsTest {
    /**
     * Tea at 2.0, added beside the seeded Bagel, so that bagelAndTea leaves two cart lines.
     */
    private val tea = JSONObject().put("id", 9).put("name", "Tea").put("sku", "TEA").put("price", 2.0).put("taxes_id", 1).put("category_id", 1)

    @Before fun seed() {
        OrderEntrySupport.seed(tea)
        io {
            SettingRepository.getExisting().setSetting("discount_reasons", "Staff,Damaged")
            SettingRepository.getExisting().setSetting("waste_reasons", "Dropped")
            CouponRepo.existing.upsert(JSONObject().put("id", 1).put("code", "SAVE5"))
        }
    }
    @After fun reset() = OrderEntrySupport.tearDown()

    /**
     * Taps Bagel and then Tea, waiting after each for the stored lines and finally for two grid
     * rows, so the row indexes used later are stable.
     */
    private fun bagelAndTea(activity: MainActivity) {
        openDrinks(activity)
        clickCell(activity.findViewById(R.id.grid_products_view), "Bagel")
        waitForLines("a bagel", listOf("Bagel" to 1.0))
        clickCell(activity.findViewById(R.id.grid_products_view), "Tea")
        waitForLines("a bagel and a tea", listOf("Bagel" to 1.0, "Tea" to 1.0))
        waitUntil("both rows") { OrderEntrySupport.cart(activity).gridItems.size == 2 }
    }

    /**
     * Row 0 of the cart list is the header holding the discount and action buttons; item rows
     * start at 1.
     */
    private fun header(activity: MainActivity): View = cartRow(activity, 0).itemView

    /** Opens the discount panel, picks the reason, presses the preset button. */
    private fun discount(activity: MainActivity, reason: Int, button: String) {
        val h = header(activity)
        val grid = h.findViewById<GridView>(R.id.discount_grid)
        // The button closes the panel when it is open, and opens it (filling its grid) when it is not.
        repeat(2) {
            if (grid.adapter == null || h.findViewById<View>(R.id.cart_discount_container).visibility != View.VISIBLE)
                h.findViewById<Button>(R.id.cart_discount_button).performClick()
        }
        // Position 0 selects no reason; positions 1 and 2 are Staff and Damaged, in the order of
        // the discount_reasons setting.
        h.findViewById<Spinner>(R.id.discount_reason_spinner).setSelection(reason)
        // Finds the preset by its item label and throws NoSuchElementException if no preset has
        // that label.
        val i = (0 until grid.adapter.count).first { grid.adapter.getItem(it) == button }
        // The cell's view is built through the adapter and clicked directly, without being
        // attached to the grid.
        grid.adapter.getView(i, null, grid).findViewById<Button>(R.id.discount_set_button).performClick()
    }

    @Test fun lineAndWholeOrderDiscountsNeedAReasonAndLowerTheTotals() {
        val activity = launchUnlocked()
        bagelAndTea(activity)
        // Clicking the bagel row, row 1, makes it the current line.
        cartRow(activity, 1).itemView.performClick()
        waitUntil("the bagel selected") { io { OrderlineRepository.getExisting().getCurrentLine() }.singleOrNull()?.item?.name == "Bagel" }
        discount(activity, 0, "10%")
        waitUntil("the reason demanded") { alertShown("Please select the discount reason") }
        discount(activity, 1, "10%")
        // The expected 0.3 is ten percent of a 3.0 bagel line.
        waitUntil("the line discount") { current().itemList!![0].item!!.discount == 0.3 }
        with(current().itemList!![0].item!!) { assertEquals(Totals().DISCOUNT_PERCENTAGE to "Staff", discount_type to discount_reason) }
        waitUntil("the total lowered by the line discount") { current().order!!.total < 5.5 }
        // Kept so the whole-order discount can be shown to lower the total further.
        val lineDiscounted = current().order!!.total

        // Clicking the selected row again clears the selection, which makes the next discount ask
        // about the whole order.
        cartRow(activity, 1).itemView.performClick()
        waitUntil("nothing selected") { io { OrderlineRepository.getExisting().getCurrentLine() }.isEmpty() }
        // The $1 preset with reason position 2, Damaged; the dollar sign is escaped in the Kotlin
        // string.
        discount(activity, 2, "\$1")
        waitUntil("the whole-order question") { dialogTexts().contains("No items are selected. Apply to whole order?") }
        (latestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The $1 is split evenly, 0.5 on each of the two lines.
        waitUntil("the order discount spread over the lines") { current().itemList!!.map { it.item!!.discount } == listOf(0.5, 0.5) }
        assertEquals(listOf("Damaged", "Damaged"), current().itemList!!.map { it.item!!.discount_reason })
        waitUntil("the order total lowered") { current().order!!.total < lineDiscounted }
    }

    @Test fun couponIsAppliedByCodeAndAnUnknownCodeIsRefused() {
        val activity = launchUnlocked()
        bagelAndTea(activity)
        val h = header(activity)
        // The actions button opens the menu that holds coupon, clear and waste.
        h.findViewById<Button>(R.id.cart_actions_button).performClick()
        h.findViewById<Button>(R.id.cart_coupon).performClick()
        typeInDialog("NOPE")
        press("Apply")
        // An unknown code is refused with an alert that names it.
        waitUntil("the refusal") { alertShown("Coupon NOPE does not exist.") }
        h.findViewById<Button>(R.id.cart_actions_button).performClick()
        h.findViewById<Button>(R.id.cart_coupon).performClick()
        typeInDialog("SAVE5")
        press("Apply")
        // An accepted coupon appears as its own cart line titled "COUPON " followed by the code.
        waitUntil("the coupon line") { OrderEntrySupport.lines().any { it.first == "COUPON SAVE5" } }
    }

    @Test fun clearEmptiesTheCartWasteClosesTheOrderWithItsReasonAndOrdersArePagedThrough() {
        val activity = launchUnlocked()
        bagelAndTea(activity)
        // Kept to compare ids after paging back and forth between orders.
        val first = current().order!!
        var h = header(activity)
        h.findViewById<Button>(R.id.cart_actions_button).performClick()
        h.findViewById<Button>(R.id.cart_clear).performClick()
        press("Yes")
        waitForLines("an empty cart", listOf())

        // Backs out twice and opens drinks under the name Second; the current order after that is
        // the second order.
        activity.onBackPressed(); activity.onBackPressed()
        OrderEntrySupport.openDrinks(activity, "Second")
        val second = current().order!!
        clickCell(activity.findViewById(R.id.grid_products_view), "Tea")
        waitForLines("a tea on the second tab", listOf("Tea" to 1.0))
        // The header is looked up again after the cart's order changed, rather than reusing the
        // earlier view.
        h = header(activity)
        // Previous and next page between orders; each step waits for both the repository's current
        // order and the cart's order to match.
        h.findViewById<Button>(R.id.cart_prev_order).performClick()
        waitUntil("the first order current") { io { OrderRepository.getExisting().getCurrentOrder().id } == first.id }
        waitUntil("the cart on the first order") { OrderEntrySupport.cart(activity).order.id == first.id }
        h.findViewById<Button>(R.id.cart_next_order).performClick()
        waitUntil("the second order current") { io { OrderRepository.getExisting().getCurrentOrder().id } == second.id }

        waitUntil("the cart on the second order") { OrderEntrySupport.cart(activity).order.id == second.id }
        h = header(activity)
        h.findViewById<Button>(R.id.cart_actions_button).performClick()
        h.findViewById<Button>(R.id.cart_waste).performClick()
        // The dialog's only spinner; position 1 picks Dropped, the one waste reason, just as
        // position 0 of the discount spinner means no reason.
        all(latestDialog().window!!.decorView).filterIsInstance<Spinner>().single().setSelection(1)
        press("Waste")
        // Submitted, the wasted order is uploaded and then kept among the saved orders.
        waitUntil("the order wasted") {
            io {
                // Looks first by id among current orders, then by guid among the last ten saved
                // orders; either place yields the pair of status and waste_reason.
                OrderRepository.getExisting().getOrder(second.id)?.order?.let { it.status to it.getAdditional("waste_reason") }
                    ?: SavedorderRepository.getExisting().getLastOrders(10).map { it.order!! }.firstOrNull { it.guid == second.guid }
                        ?.let { it.status to it.getAdditional("waste_reason") }
            } == ("wasted" to "Dropped")
        }
    }

    /** The whole-cart custom amount brings each line (with its modifiers) to the entered total, taken as tax-inclusive. */
    @Test fun wholeCartAmountIsTheDiscountDownToTheEnteredLineTotal() {
        // A line with a subtotal of 10.0 and 10 percent tax, plus one modifier priced 1.0 at
        // quantity 2, is 12.0 before any tax is applied.
        fun line(taxType: Int) = OrderlineAndModifiers().apply {
            item = Orderline().apply { subtotal = 10.0; tax_class_type = taxType; tax_percentage = 10.0 }
            modifierList = listOf(OrderlineModifier().apply { price = 1.0; qty = 2.0 })
        }
        val totals = Totals()
        // For the excluding-tax class, 11.0 including 10 percent tax is 10.0 before tax, so the
        // discount is 12.0 − 10.0 = 2.0. For the including-tax class, the 12.0 already contains
        // tax, so the discount is 12.0 − 11.0 = 1.0.
        assertEquals(2.0, DiscountFromTotal(totals)(line(totals.AMOUNT_EXCL_TAX), 11.0), 1e-9)
        assertEquals(1.0, DiscountFromTotal(totals)(line(totals.AMOUNT_INCL_TAX), 11.0), 1e-9)
    }
}
