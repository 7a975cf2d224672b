/*
 * Redeems a customer's reward balance against the current order after three guards, checked in
 * order: the card-payment lock, the minimum balance and the forbidden categories. Any failing
 * guard shows an alert and returns before anything changes. Redemption resets earlier redeem data
 * and recalculates without saving. It then applies the customer's rewards and recalculates again.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Rewards
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository

fun CartAdapter.onRedeemRewards(context : MainActivity, recalcWithoutUpdate : (OrderFullData) -> Unit, recalc : (OrderFullData) -> OrderFullData) {
    val customerRepo = CustomerRepository.existing
    // An order without a customer throws here; a customer that fails to load counts as a zero
    // balance below.
    val customer = customerRepo.load(order.customer_id!!)
    val fullDataOnRedeem = OrderRepository.existing.selectOrderFullData(order.id).first()

    if (OrderRepository.existing.checkLock(fullDataOnRedeem.order!!.id)) {
        Utils().showAlert(mContext, "Error", "The system locks cart editing for 30 seconds after the credit card transaction is initiated. Wait for it to expire.")
        return
    }

    val settingRepo = SettingRepository.existing
    // A missing or non-numeric setting gives 0.0. For example, a setting of "5" rejects a balance
    // of 3.5.
    val minRedeemBalance : Double = settingRepo.getSetting("minimum_redeemable_reward") ?.toDoubleOrNull() ?: 0.0
    if ((customer?.balance ?: 0.0) < minRedeemBalance) {
        Utils().showAlert(context, "Error", "Minimum required balance is set to ${Utils().formatMoney(minRedeemBalance)}")
        return
    }

    val disableRedeemCategoryIds = settingRepo.getSetting("disable_redeem_category_ids")
    if (!disableRedeemCategoryIds.isNullOrEmpty()) {
        // Ids are compared as strings with category_id.toString(), so "1, 2" yields " 2", which
        // never matches category 2.
        val categoryIds = disableRedeemCategoryIds.split(",")
        categoryIds.forEach { it ->
            val validateItems  = fullDataOnRedeem.itemList!!.filter{ categoryIds.contains(it.item!!.category_id.toString()) }
            if (validateItems.isNotEmpty()) {
                val names = validateItems.map{ it.item!!.name}
                Utils().showAlert(context, "Redeem Forbidden", "Items ${names.joinToString(",")} belong to categories which are not allowed to be paid with rewards.\nMove those items to a separate order.")
                return
            }
        }
    }

    // A zero or negative balance returns silently, with no alert.
    if ((customer?.balance ?: 0.0) > 0.0) {
        // Clearing the old redemption and recalculating first keeps a new redemption from stacking
        // on a previous one.
        Rewards().resetRedeem(fullDataOnRedeem)
        recalcWithoutUpdate(fullDataOnRedeem)
        Rewards().redeemCustomerRewards(fullDataOnRedeem, customer!!)
        recalc(fullDataOnRedeem)
    }
}
