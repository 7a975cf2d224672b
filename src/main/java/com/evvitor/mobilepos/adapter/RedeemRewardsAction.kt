package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Rewards
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository

/**
 * RedeemRewardsAction — redeems part of the customer's reward balance on the order.
 *
 * Refuses while the order is locked, when the amount is below the minimum
 * redeemable reward or above the customer balance, and when the order holds
 * items from categories that may not be paid with rewards. Otherwise it
 * resets any earlier redemption, applies the partial redemption and
 * recalculates the order through the supplied callbacks.
 */
class RedeemRewardsAction(
    private val adapter: CartAdapter,
    private val redeemAmount: Double,
    private val context: MainActivity,
    private val recalcWithoutUpdate: (OrderFullData) -> Unit,
    private val recalc: (OrderFullData) -> OrderFullData
) {
    fun invoke() {
        val customerRepo = CustomerRepository.getExisting()
        // A null customer_id throws here, before the lock or balance checks run.
        val customer = customerRepo.load(adapter.order.customer_id!!)

        // Load fresh order data for calculations
        val orderRepo = OrderRepository.getExisting()
        // Checks run on the order as read from the repository, not on adapter.order. An empty
        // result throws.
        val orderData = orderRepo.selectOrderFullData(adapter.order.id).first()

        // Check if order is locked
        if (orderRepo.checkLock(orderData.order!!.id)) {
            Utils().showAlert(adapter.mContext, "Error",
                "The system locks cart editing for 30 seconds after the credit card transaction is initiated. Wait for it to expire.")
            return
        }

        // Check minimum rewards balance
        val settingRepo = SettingRepository.getExisting()
        // A missing or non-numeric setting falls back to 0.0, so any non-negative amount passes
        // the minimum check.
        val minimumRewardsBalance = settingRepo.getSetting("minimum_redeemable_reward")?.toDoubleOrNull() ?: 0.0

        // Get current customer balance
        val currentBalance = customer?.balance ?: 0.0

        if (redeemAmount < minimumRewardsBalance) {
            Utils().showAlert(context, "Error", "Minimum required balance is set to ${Utils().formatMoney(minimumRewardsBalance)}")
            return
        }

        if (redeemAmount > currentBalance) {
            Utils().showAlert(context, "Error", "Amount you entered is bigger then customer's balance")
            return
        }

        // Check disable_redeem_category_ids setting
        val disableCatIds = settingRepo.getSetting("disable_redeem_category_ids")
        if (!disableCatIds.isNullOrEmpty()) {
            // The setting is a comma-separated list of category ids compared as exact strings,
            // e.g. "3,7" matches category_id 7.
            val ids = disableCatIds.split(",")
            // Validate items — block if ANY item belongs to a forbidden category
            for (id in ids) {
                val invalidItems = orderData.itemList!!.filter { ids.contains(it.item!!.category_id.toString()) }
                if (invalidItems.isNotEmpty()) {
                    val names = invalidItems.map { it.item!!.name }
                    Utils().showAlert(context, "Redeem Forbidden",
                        "Items ${names.joinToString(",")} belong to categories which are not allowed to be paid with rewards.\nMove those items to a separate order.")
                    return
                }
            }
        }

        // Apply the redemption
        if ((customer?.balance ?: 0.0) > 0) {
            // Clears any earlier redemption and recalculates first, so redeemPartial applies the
            // entered amount to totals without a prior redemption.
            Rewards().resetRedeem(orderData)
            recalcWithoutUpdate(orderData)
            Rewards().redeemPartial(orderData, redeemAmount)
            recalc(orderData)
        }
    }
}
