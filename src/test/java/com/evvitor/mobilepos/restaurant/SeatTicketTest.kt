/*
 * Opens empty seat 2 of table 4 with the guest prompt and the automatic tip turned on. It checks
 * the new ticket's seat fields, guest count and tip line. It then adds a product and checks that
 * both lines remain after leaving order entry. seed upserts product 3 as the Service tip product
 * before the settings name it.
 */
package com.evvitor.mobilepos.restaurant

import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.orderentry.OrderEntrySupport
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.press
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.typeInDialog
import com.evvitor.mobilepos.restaurant.Restaurant.openTable
import com.evvitor.mobilepos.restaurant.Restaurant.seatCell
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 10: a room, a table, a seat ticket with the guest count and the automatic tip, items added. */
@RunWith(RobolectricTestRunner::class)
class SeatTicketTest {
    @Before fun seed() {
        Restaurant.seed()
        io {
            ProductRepository.getExisting().upsert(JSONObject().put("id", 3).put("name", "Service").put("sku", "TIP")
                .put("price", 5.0).put("taxes_id", 1).put("category_id", 1))
            val s = SettingRepository.getExisting()
            s.setSetting("force_collect_people", "true")
            s.setSetting("automatic_tip", "true")
            s.setSetting("tip_product_id", "3")
            // The test types 6 guests against tip_guests 4 and expects the Service line to be
            // added.
            s.setSetting("tip_guests", "4")
        }
    }
    @After fun reset() = PosTestSupport.resetProcess()

    @Test fun seatTicketTakesTheGuestCountTheTipAndItems() {
        val activity = launchUnlocked()
        openTable(activity, "4")
        seatCell(activity, "Table 4 seat 2").performClick()
        // Opening the seat asks for the guest count, and 6 is typed into that dialog.
        typeInDialog("6")
        press("Ok")
        waitUntil("the categories screen") { activity.mCurrentFragment == "categories" && activity.currentFragment?.view != null }
        val order = OrderEntrySupport.current().order!!
        assertEquals("seat-4-2", order.screen_name)
        // table_no is the table part of the seat's screen name.
        assertEquals("4", order.table_no)
        assertEquals("6", order.getAdditional("people_cnt"))
        // The tip line is added when the ticket opens, before any product is tapped.
        OrderEntrySupport.waitForLines("the tip line", listOf("Service" to 1.0))

        OrderEntrySupport.tapDrink(activity, "Bagel")
        try {
            OrderEntrySupport.waitForLines("the bagel", listOf("Service" to 1.0, "Bagel" to 1.0))
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}: ${OrderEntrySupport.lines()} ${OrderEntrySupport.dialogTexts()}")
        }

        // Back on the table; the seat's ticket keeps both lines.
        activity.popFragments(); activity.popFragments()
        waitUntil("the seats again") { activity.mCurrentFragment == "seats" }
        // Lines come back in the order they were added, so Service stays first.
        assertEquals(listOf("Service", "Bagel"), io { OrderRepository.getExisting().getOrder(order.id) }!!.itemList!!.map { it.item!!.name })
    }
}
