/*
 * Robolectric tests of the tabs page and of the BAR room page. Helpers move the activity between
 * the tabs page and the categories screen, and `opened` returns the order that is now being
 * edited. Card authorisation is checked by counting approved cc_auth payment rows in the database.
 * The terminal helper registers a PAX device and creates the terminal actor that card tests need.
 */
package com.evvitor.mobilepos.restaurant

import android.widget.Button
import android.widget.GridView
import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.adapter.RoomTabPagerAdapter
import com.evvitor.mobilepos.BarTicketsFragment
import androidx.viewpager.widget.ViewPager
import com.evvitor.mobilepos.orderentry.OrderEntrySupport
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.press
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.typeInDialog
import com.evvitor.mobilepos.payments.Checkout
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.SyncService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Issue 10: the tabs page: labelled, cash and card-authorised tabs, a custom authorisation, the quick sale. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    @Before fun seed() = Restaurant.seed()
    @After fun reset() = PosTestSupport.resetProcess()

    /**
     * Goes through the order-types screen when the app is showing it: it clicks ordertype_2 and
     * then waits for the tab buttons. Otherwise it only waits for togo_add_new to be shown.
     */
    private fun tabsPage(activity: MainActivity) {
        if (activity.mCurrentFragment == "ordertypes") {
            waitUntil("the order types") { activity.findViewById<Button>(R.id.ordertype_2)?.isShown == true }
            activity.findViewById<Button>(R.id.ordertype_2).performClick()
        }
        waitUntil("the tabs page") { activity.findViewById<Button>(R.id.togo_add_new)?.isShown == true }
    }

    /**
     * Waits for the categories fragment to have a view, so the ticket has been opened, before
     * reading the current order.
     */
    private fun opened(activity: MainActivity): OrderFullData {
        waitUntil("the categories screen") { activity.mCurrentFragment == "categories" && activity.currentFragment?.view != null }
        return OrderEntrySupport.current()
    }

    /**
     * Popping the fragments may land on the order-types screen, and tabsPage handles that case.
     */
    private fun back(activity: MainActivity) {
        activity.popFragments()
        tabsPage(activity)
    }

    /** The PAX terminal of the location, and the terminal actor that the sync service (which Robolectric does not run) holds. */
    private fun terminal() {
        // A location-1 device on the loopback address.
        io { DeviceRepository.getExisting().insert(Device(device_type = "pax_terminal", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1", location_id = 1)) }
        PaxServiceActor.getInstance(Robolectric.buildService(SyncService::class.java).get())
    }

    /**
     * Counts cc_auth payments that carry an auth code. A rise above an earlier count shows that a
     * new authorisation was approved.
     */
    private fun approvedAuths(): Int = io {
        PosDatabase.getExisting().openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM orderpayments WHERE method_code = 'cc_auth' AND auth_code != ''").use { it.moveToFirst(); it.getInt(0) }
    }

    /** The card is authorised on the terminal as the label dialog opens; then the label is entered. */
    private fun labelAfterAuth(label: String, before: Int) {
        // The caller passes the count it had before pressing. The second card tab passes 1, so the
        // first tab's authorisation does not satisfy the wait.
        waitUntil("the authorisation on the terminal") { approvedAuths() > before }
        PosTestSupport.waitUntil("the label box refreshed") { true }
        typeInDialog(label)
        press("Ok")
    }

    @Test fun cashTabCardTabAndCustomAuthorisation() {
        io {
            // A card method with auth_label on and an authorisation of 25. The first card tab's
            // payment is later asserted to be 25.0.
            PaymentMethodRepository.getExisting().upsert(Checkout.method(2, "cc", "Card", "auth_label" to "true", "authorization" to "25"))
        }
        // Waits for the method cache to show the upsert, because the tabs page reads the cached
        // method.
        waitUntil("the card method") { PaymentMethodRepository.getExisting().getMethodFromCache("cc")?.getParam("auth_label") == "true" }
        terminal()
        val activity = launchUnlocked()
        tabsPage(activity)
        // The add button reads "Cc tab +" because the card method has auth_label set.
        assertEquals("Cc tab +", activity.findViewById<Button>(R.id.togo_add_new).text.toString())

        activity.findViewById<Button>(R.id.togo_cash_tab).performClick()
        typeInDialog("Smith Party")
        press("Ok")
        val cash = opened(activity)
        // The label is lower-cased and its spaces become underscores under table 999999: "Smith
        // Party" gives "seat-999999-smith_party".
        assertEquals("seat-999999-smith_party", cash.order!!.screen_name)
        assertEquals("999999", cash.order!!.table_no)
        // A cash tab is opened with no payment at all.
        assertTrue(cash.paymentList.orEmpty().isEmpty())

        back(activity)
        activity.findViewById<Button>(R.id.togo_add_new).performClick()
        labelAfterAuth("Card Tab", 0)
        val card = opened(activity)
        // A card tab opens holding exactly one payment, the authorisation.
        val auth = card.paymentList!!.single()
        assertEquals("cc_auth", auth.method_code)
        assertEquals(25.0, auth.amount, 0.0)
        assertTrue(auth.auth_code.isNotEmpty())

        back(activity)
        // The custom authorisation asks for an amount (40 here) before the card is authorised and
        // the label is entered.
        activity.findViewById<Button>(R.id.cc_custom_auth).performClick()
        typeInDialog("40")
        press("Ok")
        labelAfterAuth("Second Card", 1)
        val custom = opened(activity)
        // The custom authorisation opens its own ticket, separate from the first card tab.
        assertTrue(custom.order!!.id != card.order!!.id)
        assertEquals(40.0, custom.paymentList!!.single().amount, 0.0)
    }

    @Test fun labelledTabAndQuickSaleOpenTheirOwnTickets() {
        val activity = launchUnlocked()
        tabsPage(activity)
        activity.findViewById<Button>(R.id.togo_add_new).performClick()
        typeInDialog("Window Seat")
        press("Ok")
        assertEquals("seat-999999-window_seat", opened(activity).order!!.screen_name)
        back(activity)
        activity.findViewById<Button>(R.id.quick_sale).performClick()
        // Quick sale opens its ticket without asking for a label.
        val quick = opened(activity).order!!
        // One quick sale ticket per station, named by the end of its device id ("station-1").
        assertEquals("seat-999999-quick sale n-1", quick.screen_name)
        back(activity)
        activity.findViewById<Button>(R.id.quick_sale).performClick()
        // A second quick sale reopens the same ticket rather than creating a new one.
        assertEquals(quick.id, opened(activity).order!!.id)
    }

    /** A coffee tab with an approved card payment, its tip not yet adjusted. */
    private fun cardPaidTab(seat: String): Pair<Order, Orderpayment> {
        val tab = Restaurant.ticket(seat, 1)
        return tab to io {
            val payments = OrderpaymentRepository.getExisting()
            val p = payments.createPayment(OrderRepository.getExisting().getOrderWithoutItems(tab.id)!!, "cc", "Credit card")
                .apply { amount = 2.75; auth_code = "123456"; ref_num = "R1" }
            p.id = payments.insert(p).toInt()
            p
        }
    }

    @Test fun adjustAddsTheTipOnTheTerminalAndSubmits() {
        terminal()
        val (tab, paid) = cardPaidTab("seat-999999-bar_guest")
        val activity = launchUnlocked()
        tabsPage(activity)
        // Finds the tab's cell by its "Ticket ID:" text in the seat grid of the current fragment.
        val cell = Restaurant.cell(activity.currentFragment!!.view!!.findViewById(R.id.fragment_seat_grid), "Ticket ID: ${tab.id}")
        // The close_empty_ticket button doubles as ADJUST for a card-paid tab.
        val adjust = cell.findViewById<Button>(R.id.close_empty_ticket)
        assertEquals("ADJUST", adjust.text.toString())
        adjust.performClick()
        waitUntil("the tip dialog") { OrderEntrySupport.dialogTexts().any { it == "Ok" } }
        typeInDialog("0.5")
        press("Ok")
        // Submitted, the tab is uploaded and then kept among the saved orders.
        waitUntil("the tip stored on the payment") {
            // The tip is found on the live payment row or, once the order has gone, on the
            // matching saved order (matched by guid). Either place must hold 0.5.
            io { OrderpaymentRepository.getExisting().getById(paid.id).singleOrNull()?.adjusted
                ?: SavedorderRepository.getExisting().getLastOrders(10).firstOrNull { it.order!!.guid == tab.guid }?.paymentList?.singleOrNull()?.adjusted } == 0.5
        }
    }

    /** A grid cell that showed a card-paid tab's ADJUST button offers closing again when it is reused for an empty tab. */
    @Test fun aReusedAdjustCellOffersToCloseAnEmptyTab() {
        val (paidTab, _) = cardPaidTab("seat-999999-bar_guest")
        val empty = Restaurant.ticket("seat-999999-window")
        val activity = launchUnlocked()
        tabsPage(activity)
        val grid = activity.currentFragment!!.view!!.findViewById<GridView>(R.id.fragment_seat_grid)
        val adjustCell = Restaurant.cell(grid, "Ticket ID: ${paidTab.id}")
        assertEquals("ADJUST", adjustCell.findViewById<Button>(R.id.close_empty_ticket).text.toString())
        // The grid position of the empty tab, found by order id.
        val at = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as OrderFullData).order!!.id == empty.id }
        // Passing the ADJUST cell as the convert view makes the adapter reuse it, as happens when
        // the grid scrolls.
        val reused = grid.adapter.getView(at, adjustCell, grid)
        assertEquals("Close empty ticket", reused.findViewById<Button>(R.id.close_empty_ticket).text.toString())
    }

    /** Issue 28: two card sales, then a quick sale right away takes the tapped product (a charged order's id is not given out again). */
    @Test fun afterTwoCardSalesTheNextQuickSaleTakesTheTappedProduct() {
        terminal()
        val activity = launchUnlocked()
        // Opens a quick sale, adds one Bagel and waits for the line. It returns the order id.
        fun quickSaleWithABagel(): Int {
            tabsPage(activity)
            activity.findViewById<Button>(R.id.quick_sale).performClick()
            val order = opened(activity).order!!
            OrderEntrySupport.tapDrink(activity, "Bagel")
            OrderEntrySupport.waitForLines("the bagel in order ${order.id}", listOf("Bagel" to 1.0))
            return order.id
        }
        // Two card sales in a row. Each waits until its order has been uploaded and removed
        // locally before going back, so its id is free to be handed out again.
        val sold = (1..2).map {
            val id = quickSaleWithABagel()
            Checkout.pay(activity, "cc").findViewById<Button>(R.id.start_transaction).performClick()
            waitUntil("the receipt screen") { activity.currentFragment is AfterOrderFragment }
            waitUntil("order $id uploaded and removed") { io { OrderRepository.getExisting().getOrderWithoutItems(id) } == null }
            activity.popAllFragments()
            id
        }
        // The third quick sale must get an id that was not used by either charged order.
        assertTrue(quickSaleWithABagel() !in sold)
    }

    @Test fun roomPagesFollowTheSettingsAndTheBarPageKeepsItsOwnTabs() {
        io {
            val s = SettingRepository.getExisting()
            // Turns on the BAR page and the third and fourth pages, titled Terrace and Drive.
            mapOf("order_types" to "", "show_bar_tab" to "true", "show_third_tab" to "true", "third_tab_title" to "Terrace",
                "show_fourth_tab" to "true", "fourth_tab_title" to "Drive").forEach { (k, v) -> s.setSetting(k, v) }
        }
        val activity = launchUnlocked()
        val pager = activity.findViewById<ViewPager>(R.id.room_tabs_pager)
        // Five pages: Patio, TABS, BAR, Terrace and Drive.
        waitUntil("the room pages") { (pager.adapter?.count ?: 0) == 5 }
        assertEquals(listOf("Patio", "TABS", "BAR", "Terrace", "Drive"), (0 until 5).map { pager.adapter!!.getPageTitle(it).toString() })
        // The BAR page is selected first so that its fragment gets a view.
        pager.currentItem = 2
        val bar = (pager.adapter as RoomTabPagerAdapter).getItem(2) as BarTicketsFragment
        waitUntil("the BAR page") { bar.view?.findViewById<Button>(R.id.togo_add_new) != null }
        bar.view!!.findViewById<Button>(R.id.togo_add_new).performClick()
        typeInDialog("Stool 3")
        press("Ok")
        // BAR tabs use table 999998, where the TABS page uses 999999.
        assertEquals("seat-999998-stool_3", opened(activity).order!!.screen_name)
    }
}
