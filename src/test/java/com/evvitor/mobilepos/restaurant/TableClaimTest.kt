/*
 * Robolectric tests of table ownership on the restaurant grid. Each test seeds data with
 * Restaurant.seed and resets the process afterwards, so tickets never carry over between tests.
 * Tickets are put under employee 2, Bob, directly through the repository. The tests then press the
 * grid's claim, refuse and assign paths, and read ownership back with owners, which gives employee
 * ids rather than UI state.
 */
package com.evvitor.mobilepos.restaurant

import android.view.View
import android.widget.Spinner
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.SeatsFragment
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.alertShown
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.all
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.latestDialog
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.press
import com.evvitor.mobilepos.restaurant.Restaurant.cell
import com.evvitor.mobilepos.restaurant.Restaurant.ticket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 10: a table's tickets claimed by or assigned to an employee; restricted tables refuse others. */
@RunWith(RobolectricTestRunner::class)
class TableClaimTest {
    @Before fun seed() = Restaurant.seed()
    @After fun reset() = PosTestSupport.resetProcess()

    /**
     * Gives one employee_id per order on the table, in the order the repository returns them. The
     * assertions compare whole lists, so the number of tickets is checked as well as who owns
     * them.
     */
    private fun owners(table: String) = io { OrderRepository.getExisting().selectOrderByTable(table) }.map { it.employee_id }

    /**
     * Makes the ticket and then sets its owner to employee id 2, "Bob". The unlocked employee, id
     * 1, then sees a ticket that belongs to someone else.
     */
    private fun bobsTicket(seat: String) = ticket(seat, 1).also { o ->
        io { OrderRepository.getExisting().setOrderEmployee(o.id, 2, "Bob") }
    }

    /**
     * Reopens the table grid before each lookup. It finds the cell labelled "No: <table>" and
     * passes a condition that the cell's seat info text is not empty.
     */
    private fun tableCell(activity: com.evvitor.mobilepos.MainActivity, no: String): View {
        Restaurant.openTableGrid(activity)
        return cell(activity.findViewById(R.id.fragment_tables_grid), "No: $no") { it.findViewById<android.widget.TextView>(R.id.table_seats_info).text.isNotEmpty() }
    }

    @Test fun claimMovesAnotherEmployeesTicketsToMe() {
        bobsTicket("seat-4-1"); bobsTicket("seat-4-2")
        val activity = launchUnlocked()
        val c = tableCell(activity, "4")
        assertEquals(View.VISIBLE, c.findViewById<View>(R.id.claim_table).visibility)
        c.findViewById<View>(R.id.claim_table).performClick()
        waitUntil("the claim question") { alertShown("Change all tickets on this table that are assigned to Bob to Anna Smith?") }
        press("Yes, assign all tickets to Anna Smith")
        // [1, 1] means both of Bob's tickets moved to employee 1, the Anna Smith named in the
        // dialog.
        waitUntil("both tickets Anna's") { owners("4") == listOf(1, 1) }
    }

    @Test fun restrictedTableRefusesOthersAndItsOwnerAssignsIt() {
        // Set before launch so the grid is built with the restriction already in force.
        io { SettingRepository.getExisting().setSetting("restrict_table_access", "true") }
        bobsTicket("seat-5-1")
        // A ticket owned by employee 1, so table 4 is the current employee's own table.
        ticket("seat-4-1", 1)
        val activity = launchUnlocked()
        tableCell(activity, "5").performClick()
        waitUntil("the refusal") { alertShown("This table was opened by another employee") }
        // After the refusal, the seats screen must not have opened.
        assertFalse(activity.currentFragment is SeatsFragment)

        val mine = tableCell(activity, "4")
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.assign_table).visibility)
        mine.findViewById<View>(R.id.assign_table).performClick()
        waitUntil("the employee picker") { all(latestDialog().window!!.decorView).any { it is Spinner && it.adapter != null } }
        val spinner = all(latestDialog().window!!.decorView).filterIsInstance<Spinner>().single()
        // Finds the Bob entry by name rather than by position. The cast assumes that the adapter's
        // items are Employee objects.
        spinner.setSelection((0 until spinner.adapter.count).first { (spinner.adapter.getItem(it) as Employee).name == "Bob" })
        press("Ok")
        waitUntil("the ticket Bob's") { owners("4") == listOf(2) }
        // Assigning a table to Bob must leave employee 1 logged in.
        assertEquals(1, EmployeeRepository.getExisting().currentEmployee!!.id)
    }
}
