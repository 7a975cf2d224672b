/*
 * Lists a customer's gift cards in the rewards text view of the customer form. The cards are
 * fetched on the calling thread, then each becomes a line such as "No: <card_no>, balance:
 * <formatted value>" on the main thread. The view is shown only when at least one card exists, and
 * with none it is left as it was.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.TextView

import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.repo.GiftcardRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun showGiftcards(existing: Customer, createForm: View) {
var giftcards = GiftcardRepository.existing.getGiftcardsByCustomerId(existing.id)

GlobalScope.launch(Dispatchers.Main) {
var rewardsOutput = ""
giftcards.forEach { giftcard ->
var str = "No: " + giftcard.card_no + ", balance: " + Utils().formatMoney(giftcard.card_value)
rewardsOutput += str + "\n"
}

var rewardsText: TextView = createForm.findViewById<TextView>(R.id.customerassign_rewards)
if (rewardsOutput.length > 0) {
rewardsText.visibility = View.VISIBLE
rewardsText.text = "Rewards: \n" + rewardsOutput
}
}
}
