/*
 * Computes loyalty rewards for order lines and whole orders, and spreads a redeemed amount across
 * an order's items. applyRewards clears a line's reward, checks each reward against the customer
 * and validateReward's tests, and stores getLineRewardAmount's result on the line.
 * applyRewardsOrder adds fixed amounts to order.reward_total and keeps a running total per reward
 * id in the given JSON, which is copied into the order's additional data. redeemCustomerRewards
 * and redeemPartial cap the redeemable sum and hand it out item by item, and resetRedeem zeroes
 * those item amounts.
 */
package com.evvitor.mobilepos.cart

import com.evvitor.mobilepos.optDouble1
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.Reward
import com.evvitor.mobilepos.db.repo.SettingRepository
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.abs

class Rewards {
    /**
     * Returns true only when every test passes. Id lists are comma-separated text matched exactly
     * after splitting, so a list written as "1, 2" does not match group 2. A null customerGroup is
     * compared as the text "null", so any non-empty group list rejects it.
     */
    fun validateReward(reward: Reward, customerGroup: Int?, order: Order, orderline: Orderline): Boolean {
        // loose comparison : inturn string comparison

        val rewardCategoryIds = reward.category_ids ?: ""
        val rewardGroupIds = reward.customergroup_ids ?: ""
        val excludingGroupIds = reward.excluding_customergroup_ids ?: ""
        val rewardExclCategoryIds = reward.excluding_category_ids ?: ""
        val rewardExclProductIds = reward.excluding_product_ids ?: ""

        // an empty id list places no restriction
        val validateCategory = if (rewardCategoryIds.isNotEmpty() && !rewardCategoryIds.split(",")
                .contains(orderline.category_id.toString())) false else true
        val validateCustomerGroup = if (rewardGroupIds.isNotEmpty() &&
            !rewardGroupIds.split(",").contains(customerGroup.toString())) false
            else true
        val validateExcludingGroups = if (excludingGroupIds.isNotEmpty() &&
            excludingGroupIds.split(",").contains(customerGroup.toString())) false
            else true
        val validateExclCategoryIds = if (rewardExclCategoryIds.isNotEmpty() &&
            rewardExclCategoryIds.split(",").contains(orderline.category_id.toString())) false
            else true
        val validateExclProductIds = if (rewardExclProductIds.isNotEmpty() &&
            rewardExclProductIds.split(",").contains(orderline.product_id.toString())) false
            else true
        // Subtotal bounds are inclusive and use the absolute subtotal, so an order with subtotal
        // -50 is checked as 50.
        val validateMinSubtotal =
            if (reward.min_subtotal == null || abs(order.subtotal) >= (reward.min_subtotal ?: 0.0)) true
            else false
        val validateMaxSubtotal =
            if (reward.max_subtotal == null || abs(order.subtotal) <= (reward.max_subtotal ?: 999999.0)) true
            else false

        return validateCategory && validateCustomerGroup
                && validateExclCategoryIds && validateExclProductIds
                && validateExcludingGroups && validateMinSubtotal && validateMaxSubtotal
    }

    /**
     * For a percentage reward, tax is taken out first: total 110, tax 10, amount 15 gives (110 -
     * 10) * 0.15 = 15. A per-dollar reward multiplies the full total, tax included, and unknown
     * action types give 0.0.
     */
    fun getLineRewardAmount(orderline: Orderline, reward: Reward): Double {
        return when (reward.action_type) {
            "order_item_percentage" -> (orderline.total - orderline.tax) * (reward.amount /100)
            "order_item_pereachdollar" -> reward.amount * orderline.total
            "order_item_fixed" -> reward.amount
            else -> 0.0
        }
    }

    fun getOrderRewardAmount(order: Order, reward: Reward): Double {
        return if(reward.action_type == "order_fixed")
            reward.amount
        else 0.0
    }

    /**
     * The line is reset first, so a line with no eligible reward ends with none. Each later reward
     * with a nonzero amount overwrites the earlier one, so the last such reward in the list wins.
     */
    fun applyRewards(order: Order, orderline: Orderline, rewards: List<Reward>) {
        orderline.reward_id = null
        orderline.reward_amount = 0.0

        for (reward in rewards) {
            val validate =
                this.validateReward(reward, order.customer_group, order, orderline)

            // Ordinary rewards need a customer_id, while customer_balance rewards need a non-empty
            // customer_guid.
            if ((reward.mode != "customer_balance"
                        && order.customer_id != null) ||
                (reward.mode == "customer_balance"
                        && !order.customer_guid.isNullOrEmpty())) {
                if (validate) {
                    val rewardAmount = this.getLineRewardAmount(orderline, reward)
                    val rewardAmountAbs = abs(rewardAmount)

                    // Only a zero amount is skipped. A negative amount, for example from a
                    // negative line total, is stored with its sign.
                    if (rewardAmountAbs > 0.0) {
                        if (orderline.reward_amount == null) orderline.reward_amount = 0.0
                        orderline.reward_id = reward.id
                        orderline.reward_amount = rewardAmount
                    }
                }
            }
        }
    }

    /**
     * Rewards are additive here: every qualifying reward adds to reward_total and to its own entry
     * in rewardsBreakdown, keyed by the reward id as text.
     */
    @Throws(JSONException::class)
    fun applyRewardsOrder(order: Order, rewards: List<Reward>, rewardsBreakdown: JSONObject) {
        for (reward in rewards) {
            val rewardAmount = this.getOrderRewardAmount(order, reward)
            val rewardGroupIds = reward.customergroup_ids ?: ""
            // A null customer group is compared as an empty string, so any non-empty group list
            // rejects it.
            val validateCustomerGroup = if (rewardGroupIds.isNotEmpty() &&
                !rewardGroupIds.split(",").contains(order.customer_group?.toString() ?: "")
            ) false
            else true

            // Unlike line rewards, a non-balance order reward needs no customer at all.
            if (reward.mode != "customer_balance"
                || (reward.mode == "customer_balance" && !order.customer_guid.isNullOrEmpty())) {
                // Here a reward is skipped once the subtotal reaches max_subtotal, and a null or
                // zero max sets no cap. With max 100, a subtotal of 100 is excluded.
                if (rewardAmount > 0.0
                    && validateCustomerGroup
                    && order.subtotal >= (reward.min_subtotal ?: 0.0)
                    && !((reward.max_subtotal ?: 0.0) != 0.0
                            && order.subtotal >= (reward.max_subtotal ?: 99999.0))
                ) {
                    val rewardId = reward.id.toString()
                    // Adds this amount to any total already recorded for the same reward id, so
                    // repeated calls keep accumulating.
                    val rewardTotal =
                        rewardsBreakdown.optDouble1(rewardId, 0.0)!! + rewardAmount
                    rewardsBreakdown.put(rewardId, rewardTotal)
                    order.reward_total = order.reward_total + rewardAmount
                    order.setAdditional("reward_breakdown", rewardsBreakdown.toString())
                }
            }
        }
    }

    /**
     * The redeemable sum is the smaller of the order total and the customer's balance, then capped
     * by the max_redeem setting.
     */
    fun redeemCustomerRewards(order: OrderFullData, customer: Customer) {
        var remain = order.order!!.total

        remain = if (customer.balance < remain) customer.balance
        else remain

        val maxRedeem = SettingRepository.getExisting().getSetting("max_redeem")

        if (!maxRedeem.isNullOrEmpty()) {
            // A max_redeem value that does not parse as a number falls back to a cap of 999999.0.
            val max = maxRedeem.toDoubleOrNull() ?: 999999.0
            if (remain > max) {
                remain = max
            }
        }

        // The sum is allocated in list order, each item taking at most its subtotal minus
        // discounts. With 30 to redeem and items netting 20 and 15, they get 20 and 10.
        order.itemList!!.forEach {
            if (remain > 0) {
                // Items with negative qty, and items reached after the sum runs out, are not
                // written and keep any earlier redeem_amount.
                if (it.item!!.qty >= 0) {
                    val discounts = it.item!!.discount + it.item!!.cartrule_discount
                    if ((it.item!!.subtotal - discounts) < remain) {
                        it.item!!.redeem_amount = (it.item!!.subtotal - discounts)
                    } else
                        it.item!!.redeem_amount = remain

                    remain -= it.item!!.redeem_amount!!
                }
            }
        }
    }

    /**
     * Works like redeemCustomerRewards, with the requested amount in place of the customer's
     * balance.
     */
    fun redeemPartial(order: OrderFullData, amount: Double) {
        var remain = order.order!!.total

        remain = if (amount < remain) amount
        else remain

        val maxRedeem = SettingRepository.getExisting().getSetting("max_redeem")

        if (!maxRedeem.isNullOrEmpty()) {
            val max = maxRedeem.toDoubleOrNull() ?: 999999.0
            if (remain > max) {
                remain = max
            }
        }

        order.itemList!!.forEach {
            if (remain > 0) {
                if (it.item!!.qty >= 0) {
                    val discounts = it.item!!.discount + it.item!!.cartrule_discount
                    if ((it.item!!.subtotal - discounts) < remain) {
                        it.item!!.redeem_amount = (it.item!!.subtotal - discounts)
                    } else
                        it.item!!.redeem_amount = remain

                    remain -= it.item!!.redeem_amount!!
                }
            }
        }
    }

    /**
     * Zeroes redeem_amount on every item, including items that the redeem methods skip.
     */
    fun resetRedeem(order: OrderFullData) {
        order.itemList!!.forEach {
            it.item!!.redeem_amount = 0.0
        }
    }


}
