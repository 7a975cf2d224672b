package com.evvitor.mobilepos.orderentry

import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.clickCell
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.current
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.dialogTexts
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.openDrinks
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.press
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.typeInDialog
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.waitForLines
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 7: a gift card sold as an item: an unknown card number is offered for creation and loaded as a line. */
@RunWith(RobolectricTestRunner::class)
class GiftCardItemTest {
    @Before fun seed() = OrderEntrySupport.seed(JSONObject().put("id", 12).put("name", "Gift card").put("sku", "giftcard-25")
        .put("price", 25.0).put("taxes_id", 1).put("category_id", 1))
    @After fun reset() = OrderEntrySupport.tearDown()

    @Test fun newCardNumberIsCreatedAndLoadedAsALine() {
        val activity = launchUnlocked()
        openDrinks(activity)
        clickCell(activity.findViewById(R.id.grid_products_view), "Gift card")
        waitUntil("the card number dialog") { OrderEntrySupport.latestDialog().let { it.isShowing && it.findViewById<android.view.View>(R.id.reload_gc_no) != null } }
        typeInDialog("GC1001")
        press("Ok")
        waitUntil("the create question") { dialogTexts().contains("Gift card GC1001 does not exist. Create it?") }
        press("Create")
        waitForLines("the gift card line", listOf("Gift card" to 1.0))
        with(current().itemList!!.single().item!!) { assertEquals("GC1001" to 25.0, gcno to price) }
    }
}
