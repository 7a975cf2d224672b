/*
 * Switches the customer-assignment panel between its summary view and its picker view, as a
 * function object matching the (Boolean, String?, Customer?) -> Unit callback type. Each call
 * records the new state on the activity and toggles the two blocks. Closing the panel may refresh
 * the redeem button, while opening it resets the picker and can pre-open the customer form.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.repo.RewardRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AssignStateHandler(private val context: MainActivity,
                         private val assignBlockInfo: View,
                         private val assignBlockSelect: View,
                         private val customerCreateButton: Button,
                         private val customerList: ListView,
                         private val customerCreateForm: RelativeLayout,
                         private val openCreateCustomer: (customer: Customer) -> Unit,
                         private val customerNameText: TextView,
                         private val cartAdapter: CartAdapter,
                         private val processRedeemBtn: () -> Unit
) : (Boolean, String?, Customer?) -> Unit {

override fun invoke(newState: Boolean, oldName: String?,
                    customer: Customer?) {
// Runs on Dispatchers.Main because the view changes below must happen on the UI thread, and launch
// queues this work, so it may run after invoke returns.
GlobalScope.launch(Dispatchers.Main) {
context.customerAssignState = newState

if(!newState) {
assignBlockInfo.visibility = View.VISIBLE
assignBlockSelect.visibility = View.GONE

// A null oldName keeps whatever name the text view already shows.
if(oldName != null) {
customerNameText.text = oldName
}

// refresh the redeem button when a customer balance reward exists and the order has a customer
val rewards = RewardRepository.existing.rewardsCache
val redeemReward = rewards.firstOrNull{ reward ->
reward.mode == "customer_balance"
}
if(redeemReward != null && cartAdapter.order.customer_id != null) {
processRedeemBtn()
}
} else {
assignBlockInfo.visibility = View.GONE
assignBlockSelect.visibility = View.VISIBLE

customerCreateButton.text = "Create +"
customerList.visibility = View.VISIBLE
customerCreateForm.visibility = View.GONE

// Passing a customer opens the form for it, while null leaves the list showing.
if(customer != null) {
openCreateCustomer(customer)
}
}
}
}
}
