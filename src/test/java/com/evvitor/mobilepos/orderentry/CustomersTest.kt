/*
 * Covers the customer block in the cart header: the header's list of customers, filtering from the
 * toolbar search box, the under-21 warning, assigning, unassigning, creating and editing a
 * customer, and redeeming a customer's balance. Every test seeds three customers with set ages,
 * and one of them has a balance. The header is row 0 of the cart adapter, and all its views are
 * reached through it. Because assignment and saves land asynchronously, each step waits on the
 * stored order or repository before the next tap.
 */
package com.evvitor.mobilepos.orderentry

import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.adapter.CustomerAssignAdapter
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.RewardRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.cartRow
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.clickCell
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.typeInDialog
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.current
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.dialogTexts
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.openDrinks
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.press
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** Issue 7: the cart header's customer block: pick (21+ warning), search from the toolbar, change, create, edit. */
@RunWith(RobolectricTestRunner::class)
class CustomersTest {
    /**
     * Returns the date n years before the current time; it is used as a birth date, so ages stay
     * correct whatever day the test runs.
     */
    private fun yearsAgo(n: Int) = Calendar.getInstance().apply { add(Calendar.YEAR, -n) }.time

    /**
     * Turns on customer assignment and the 21+ warning check, then inserts three customers: one
     * aged 18, one aged 40 and one aged 30 with a balance of 2.0.
     */
    @Before fun seed() {
        OrderEntrySupport.seed()
        io {
            SettingRepository.getExisting().setSetting("allow_customer_assign", "true")
            SettingRepository.getExisting().setSetting("validate_age", "warning_21")
            val repo = CustomerRepository.getExisting()
            repo.insert(repo.createNew().apply { customer_name = "Young Person"; guid = "g-young"; dob = yearsAgo(18) })
            repo.insert(repo.createNew().apply { customer_name = "Ann Adult"; guid = "g-ann"; dob = yearsAgo(40) })
            repo.insert(repo.createNew().apply { customer_name = "Rita Rewards"; guid = "g-rita"; dob = yearsAgo(30); balance = 2.0 })
        }
    }
    /**
     * Clears the seeded data and the order after every test.
     */
    @After fun reset() = OrderEntrySupport.tearDown()

    /**
     * The header is re-read from the cart's row 0 on each call, because the cart can rebind its
     * rows between steps.
     */
    private fun header(activity: MainActivity): View = cartRow(activity, 0).itemView
    private fun customers(activity: MainActivity) = header(activity).findViewById<ListView>(R.id.customer_list)

    /** The header's assigned-customer or pick-a-customer block, as the screen shows it once the assignment has landed. */
    private fun shown(activity: MainActivity, block: Int) = header(activity).findViewById<View>(block).visibility == View.VISIBLE

    /**
     * Looks up the index of the first customer whose name starts with the given text, builds that
     * row's view from the adapter and clicks its name. It fails with NoSuchElementException when
     * no customer matches.
     */
    private fun pick(activity: MainActivity, name: String) {
        val list = customers(activity)
        val i = (0 until list.adapter.count).first { (list.adapter.getItem(it) as Customer).customer_name.startsWith(name) }
        list.adapter.getView(i, null, list).findViewById<View>(R.id.customer_assign_name).performClick()
    }

    /**
     * The 18-year-old triggers the under-21 question, and answering No leaves the order without a
     * customer. The second search then assigns Ann. Change unassigns her, after which Carl is
     * created and then renamed.
     */
    @Test fun pickingSearchingChangingCreatingAndEditingTheOrdersCustomer() {
        val activity = launchUnlocked()
        openDrinks(activity)
        // The adapter can be null until the header binds, hence the safe call; all three seeded
        // customers must be listed.
        waitUntil("the customer list") { customers(activity).adapter?.count == 3 }

        activity.searchBox.setText("Young")
        waitUntil("the toolbar search") { customers(activity).adapter.count == 1 }
        pick(activity, "Young")
        waitUntil("the under-21 question") { dialogTexts().any { it.contains("Young Person is under 21") } }
        press("No")
        activity.searchBox.setText("Ann")
        waitUntil("the second search") { (customers(activity).adapter.getItem(0) as Customer).customer_name == "Ann Adult" }
        pick(activity, "Ann")
        waitUntil("Ann assigned") { current().order!!.customer_name == "Ann Adult" }
        waitUntil("Ann shown") { shown(activity, R.id.customer_assign_info) }

        header(activity).findViewById<Button>(R.id.customer_change).performClick()
        waitUntil("the customer unassigned") { current().order!!.customer_guid.isNullOrEmpty() }
        waitUntil("the customer list back") { shown(activity, R.id.customer_assign_select) }

        val create = header(activity).findViewById<Button>(R.id.customer_create_button)
        // The first click opens the create form; the second click, after the name is typed, saves
        // the customer and assigns them.
        create.performClick()
        val form = header(activity).findViewById<View>(R.id.customer_create_form)
        form.findViewById<TextView>(R.id.customerassign_create_customername).text = "Carl New"
        create.performClick()
        waitUntil("Carl created and assigned") { current().order!!.customer_name == "Carl New" }
        val guid = current().order!!.customer_guid!!

        val h = header(activity)
        h.findViewById<TextView>(R.id.cart_customer_name).performClick()
        val editForm = h.findViewById<View>(R.id.customer_create_form)
        // The edit form is ready once its guid field shows the assigned customer's guid; the field
        // may not exist at first, hence the null checks.
        waitUntil("the edit form") { editForm.findViewById<TextView>(R.id.customerassign_form_guid)?.text?.toString() == guid }
        editForm.findViewById<TextView>(R.id.customerassign_create_customername).text = "Carl Newer"
        h.findViewById<Button>(R.id.customer_create_button).performClick()
        waitUntil("the edit saved") { io { CustomerRepository.getExisting().getByGuid(guid) }?.customer_name == "Carl Newer" }
        // Three seeded customers plus Carl gives four. The edit updated Carl in place instead of
        // adding a customer; the limit of 30 is above this count.
        assertEquals(4, io { CustomerRepository.getExisting().allWithLimit(30) }!!.size)
    }

    /**
     * Rita has a balance of 2.0. Redeeming the full balance puts 2.0 on the line, and the partial
     * redemption of 0.5 replaces that amount rather than adding to it. Changing the customer sets
     * the redemption back to zero, which leaves the bagel's 3.0 plus 10% tax, 3.3.
     */
    @Test fun rewardBalanceIsRedeemedInFullOrInPartThenTheCustomerIsChanged() {
        // A balance reward makes the redeem buttons show for a customer with a balance.
        io { RewardRepository.getExisting().upsert(JSONObject().put("id", 1).put("name", "Balance").put("mode", "customer_balance")
            .put("action_type", "none").put("amount", 0.0)) }
        // The rewards cache fills after the upsert, so the test waits for it before launching the
        // activity.
        waitUntil("the rewards cache") { RewardRepository.getExisting().rewardsCache.isNotEmpty() }
        val activity = launchUnlocked()
        openDrinks(activity)
        clickCell(activity.findViewById(R.id.grid_products_view), "Bagel")
        waitUntil("the customer list") { customers(activity).adapter?.count == 3 }
        pick(activity, "Rita")
        // Waits for both the assignment and the bagel line, because the redeemed amount is read
        // from that single line.
        waitUntil("Rita assigned") { current().order!!.customer_name == "Rita Rewards" && current().itemList!!.size == 1 }
        fun redeemed() = current().itemList!!.single().item!!.redeem_amount
        val redeem = header(activity).findViewById<Button>(R.id.cart_redeem)
        // The button text shows the balance formatted with two decimals.
        waitUntil("the redeem buttons") { redeem.visibility == View.VISIBLE && redeem.text == "Redeem \$2.00" }
        redeem.performClick()
        waitUntil("the whole balance redeemed") { redeemed() == 2.0 }
        header(activity).findViewById<Button>(R.id.cart_redeem_partial).performClick()
        typeInDialog("0.5")
        press("Redeem")
        waitUntil("part of the balance redeemed") { redeemed() == 0.5 }
        header(activity).findViewById<Button>(R.id.customer_change).performClick()
        waitUntil("the customer unassigned") { current().order!!.customer_guid.isNullOrEmpty() }
        waitUntil("the redemption reset with the change") { redeemed() == 0.0 && current().order!!.redeem_total == 0.0 }
        assertEquals(3.3, current().order!!.total, 0.001)
    }
}
