/*
 * Checks seat rules on table 4. It covers swiping a line onto a neighbouring seat's ticket,
 * merging every seat onto seat 1, closing the emptied ticket and printing one customer bill per
 * seat. Each test writes tickets to the database before launch, drives the seat screen, then reads
 * results back by screen name. names returns an empty list for a seat without a ticket, while
 * total throws in that case.
 */
package com.evvitor.mobilepos.restaurant

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.alertShown
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.press
import com.evvitor.mobilepos.payments.Checkout.out
import com.evvitor.mobilepos.restaurant.Restaurant.device
import com.evvitor.mobilepos.restaurant.Restaurant.openTable
import com.evvitor.mobilepos.restaurant.Restaurant.seatCell
import com.evvitor.mobilepos.restaurant.Restaurant.ticket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 10: the seats of a table: moving a line to the neighbouring ticket, merging, closing empty tickets, bills per seat. */
@RunWith(RobolectricTestRunner::class)
class SeatRulesTest {
    @Before fun seed() = Restaurant.seed()
    @After fun reset() = PosTestSupport.resetProcess()

    private fun names(seat: String) = io { OrderRepository.getExisting().getOrderByScreen(seat) }?.itemList.orEmpty().map { it.item!!.name }
    private fun total(seat: String) = io { OrderRepository.getExisting().getOrderByScreen(seat) }!!.order!!.total

    /** A finger swipe on a line of a seat's cell: the cell is laid out and its ItemTouchHelper called. */
    private fun swipe(cell: View, line: Int, direction: Int) {
        val list = cell.findViewById<RecyclerView>(R.id.ticket_items)
        waitUntil("the lines of the cell") {
            // Measuring and laying out the cell at 600 by 1200 makes its RecyclerView bind rows.
            // This is repeated until the wanted row has a view holder, since the lines arrive in
            // the background.
            cell.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
            cell.layout(0, 0, 600, 1200)
            list.findViewHolderForAdapterPosition(line) != null
        }
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // Reads the helper's callback through reflection and calls onSwiped directly, without any
        // touch events.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.findViewHolderForAdapterPosition(line)!!, direction)
    }

    @Test fun aSwipeMovesALineToTheNextSeatWithATicketAndTotalsFollow() {
        // Seat 1 holds a coffee (product 1) and a bagel (product 2), seat 3 holds a coffee, and
        // seat 2 has no ticket.
        ticket("seat-4-1", 1, 2)
        ticket("seat-4-3", 1)
        val activity = launchUnlocked()
        openTable(activity, "4")
        // Right: seat 2 has no ticket, so the bagel goes on to seat 3.
        swipe(seatCell(activity, "Table 4 seat 1"), 1, ItemTouchHelper.RIGHT)
        // The totals are worked out again after the line has moved.
        waitUntil("the bagel on seat 3, the totals following") {
            // 2.75 is seat 1's coffee alone. Seat 3's 6.05 is its 2.75 coffee plus the 3.30 bagel.
            names("seat-4-3").sorted() == listOf("Bagel", "Coffee") && Math.abs(total("seat-4-1") - 2.75) < 0.001 && Math.abs(total("seat-4-3") - 6.05) < 0.001
        }
        assertEquals(listOf("Coffee"), names("seat-4-1"))
        // Left of seat 1 there is no ticket: nothing moves.
        swipe(seatCell(activity, "Table 4 seat 1"), 0, ItemTouchHelper.LEFT)
        waitUntil("the refusal") { alertShown("Please open the order on a seat below") }
        assertEquals(listOf("Coffee"), names("seat-4-1"))
    }

    @Test fun mergeGathersAllSeatsOnTheFirstAndTheEmptiedTicketCloses() {
        ticket("seat-4-1", 1)
        ticket("seat-4-3", 2)
        val activity = launchUnlocked()
        openTable(activity, "4")
        waitUntil("the seat tickets listed") { activity.currentFragment!!.view!!.findViewById<RecyclerView>(R.id.allprintitems_view).adapter!!.itemCount == 3 }
        activity.findViewById<View>(R.id.merge_seats).performClick()
        press("Yes, do it.")
        // The totals are worked out again after the lines have moved.
        waitUntil("all lines on seat 1, its total following") {
            // Merging puts both lines on seat 1: 2.75 coffee + 3.30 bagel = 6.05.
            names("seat-4-1").sorted() == listOf("Bagel", "Coffee") && Math.abs(total("seat-4-1") - 6.05) < 0.001
        }
        // Seat 3's ticket still exists with no lines until it is closed below.
        assertEquals(listOf<String>(), names("seat-4-3"))
        val cell = seatCell(activity, "Table 4 seat 3")
        waitUntil("the close button of the empty ticket") { cell.findViewById<View>(R.id.close_empty_ticket).visibility == View.VISIBLE }
        cell.findViewById<View>(R.id.close_empty_ticket).performClick()
        press("Yes, do it")
        // Once closed, no open order is found for seat-4-3 by its screen name.
        waitUntil("the empty ticket closed") { io { OrderRepository.getExisting().getOrderByScreen("seat-4-3") } == null }
    }

    @Test fun customerBillPrintsOnePerSeat() {
        io { SettingRepository.getExisting().setSetting("allow_customer_bill", "true") }
        val printer = device("TM-T20", "USB:7")
        ticket("seat-4-1", 1)
        ticket("seat-4-2", 2)
        val activity = launchUnlocked(R.id.printer_spinner to printer)
        openTable(activity, "4")
        waitUntil("the seat tickets listed") { activity.currentFragment!!.view!!.findViewById<RecyclerView>(R.id.allprintitems_view).adapter!!.itemCount == 3 }
        activity.findViewById<View>(R.id.print_all_bills).performClick()
        // Waits for the bagel, which is only on seat 2's ticket.
        waitUntil("two bills") { out("epson").contains("Bagel") }
        // One bill per seat, in seat order, each with its own lines.
        val bills = out("epson").split("Bagel")
        // Splitting on Bagel gives two pieces only if the bagel was printed once.
        assertEquals(2, bills.size)
        // The piece before the bagel holds seat 1's bill with its one coffee.
        assertEquals(1, Regex("Coffee").findAll(bills[0]).count())
    }
}
