/*
 * Computes money amounts for a point-of-sale cart: line tax, discounts, payment discounts and
 * fees, tips, donations, rewards and EBT splits. itemCalcTotals rewrites one Orderline in place
 * from its own fields, the Order, cached settings and cached tax and payment methods.
 * orderCalcTotals then sums the already computed lines into the Order and rebuilds rewards,
 * invoice totals and EBT metadata. The apply methods set discount fields on every line, rerun
 * itemCalcTotals per line and finish with orderCalcTotals. Lines must be computed before the
 * order, yet tip, donation and EBT line maths read order values written by an earlier
 * orderCalcTotals, so results depend on that prior run.
 */
package com.evvitor.mobilepos.cart

import android.text.TextUtils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.OrderlineModifier
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.RewardRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.TaxRepository
import com.evvitor.mobilepos.optDouble1
import org.json.JSONObject
import kotlin.math.abs
import kotlin.math.ceil

/**
 * Holds no state of its own; each call creates fresh Utils and Rewards helpers and reads
 * repositories through getExisting().
 */
class Totals {
    /**
     * Codes compared with Orderline.discount_type in calcDiscount and orderCalcTotals.
     */
    val DISCOUNT_FIXED = 1
    val DISCOUNT_PERCENTAGE = 2
    val DISCOUNT_QTY = 3
    /**
     * Codes compared with Orderline.tax_class_type in calcTax.
     */
    val AMOUNT_EXCL_TAX = 1
    val AMOUNT_INCL_TAX = 2

    /**
     * @param double $amount Amount incl tax
     * @param double $rate Tax percentage
     * @return double Tax amount
     **/
    fun calcTaxIncl(amount: Double, rate: Double): Double {
        // Extracts the tax already inside a gross amount: at rate 20 the factor is 1.2, so for 120
        // the tax is (1 - 1/1.2) * 120 = 20.
        val percentage = (100.0 + rate) / 100.0
        return (1 - 1.0 / percentage) * amount
    }

    /**
     * @param double $amount Amount excl tax
     * @param double $rate Tax percentage
     * @return double Tax amount
     **/
    fun calcTaxExcl(amount: Double, rate: Double): Double {
        // Tax added on top of a net amount: 100 at rate 20 gives 100 * 0.2 = 20.
        val taxFraction = rate / 100
        return amount * taxFraction
    }

    /**
     * amount is always the gross amount including tax; roundingDiff is the rounded tax minus the
     * unrounded tax.
     */
    data class TaxResultHolder(val amount: Double, val tax: Double, val roundingDiff: Double)

    fun calcTax(
        type: Int,
        amount: Double,
        rate: Double
    ): TaxResultHolder {
        val utils = Utils()
        /**
         * For gross amounts the amount is returned unchanged, and only the tax is split out; for
         * net amounts the rounded tax is added to produce the gross amount.
         */
        if(type == AMOUNT_INCL_TAX) {
            val tax = calcTaxIncl(amount, rate)
            val roundedTax = utils.roundMoney(tax)
            return TaxResultHolder(amount, roundedTax, roundedTax-tax)
        }
        else if(type == AMOUNT_EXCL_TAX) {
            val tax = calcTaxExcl(amount, rate)
            val roundedTax = utils.roundMoney(tax)
            return TaxResultHolder(amount+roundedTax, roundedTax, roundedTax-tax)

        }
        /**
         * Any other type code yields 9999.9 for both amount and tax with no rounding difference.
         */
        return TaxResultHolder(9999.9, 9999.9, 0.0)
    }

    /**
     * @param int $discountType Discount type (Fixed amount, Percentage, Quantity)
     * @param double $amount Amount
     * @param double $discount_amount Discount amount
     * @param double $price Product price (needed only when discount type is Quantity)
     * @return double Discount (normal number)
     */
    fun calcDiscount(
        discountType: Int,
        amount: Double,
        discount_amount: Double,
        price: Double = 0.0
    ): Double {
        // A fixed discount is capped at the amount: amount 5 with discount 8 gives 5.
        if (discountType == DISCOUNT_FIXED) {
            return if (amount > discount_amount) {
                discount_amount
            } else {
                amount
            }
        } else if (discountType == DISCOUNT_PERCENTAGE) {
            // Exactly 100 percent returns the amount unrounded so the line reaches zero; otherwise
            // 15 percent of 20 gives roundMoney(3.0).
            return if (discount_amount == 100.0) {
                amount
            } else Utils().roundMoney(discount_amount / 100 * amount)
        } else if (discountType == DISCOUNT_QTY) {
            // discount_amount counts free units at the unit price: price 4 and 2 units give 8,
            // capped at the amount.
            val newAmount = price * discount_amount
            return if (newAmount < amount) newAmount else amount
        }
        // Unknown discount types return 9999.9.
        return 9999.9
    }

    /**
     * Calculate and set correct subtotal, total, tax etc. for orderline
     * @param order
     * @param item
     **/
    fun itemCalcTotals(order: Order, item: Orderline, modifiers: List<OrderlineModifier> = emptyList(),payments: List<Orderpayment> = emptyList(), skipReward:Boolean = false) {
        // Reset so repeated recalculation does not keep an old discount; it is only set again when
        // discount_type is above zero.
        item.discount = 0.0
        val settingRepo = SettingRepository.getExisting()

        // Settings are strings and only the exact text "true" enables a feature; lines with a
        // custom price are never repriced.
        val automatic_tip = settingRepo.getSetting("automatic_tip") == "true"
        if (automatic_tip && item.custom_price == null) {
            val automatic_tip_product_id = settingRepo.getSetting("tip_product_id")?.toIntOrNull()
            val product_id = item.product_id
            if (automatic_tip_product_id != null && automatic_tip_product_id == product_id) {
                val tip_percentage:Int = settingRepo.getSetting("tip_percentage")?.toIntOrNull() ?: 0
                // The tip line is priced from the rest of the order using the previous
                // order.subtotal minus this line's previous total: subtotal 50, tip line total 0,
                // 15 percent gives 7.5.
                item.price = (order.subtotal - item.total) * (tip_percentage / 100.0)
            }
        }

        val donation_enabled = settingRepo.getSetting("donation") == "true"
        if (donation_enabled && item.custom_price == null) {
            val donation_product_id = settingRepo.getSetting("donation_product_id")?.toIntOrNull()
            if (donation_product_id!=null) {
                if(donation_product_id == item.product_id) {
                    val total_excl_donation = order.total - item.total
                    // Donation rounds the rest of the order up to the next whole unit: 12.30 gives
                    // 0.70, while a whole 12.00 gives 0.
                    var donation_of_total = (ceil(total_excl_donation)) - total_excl_donation

                    item.price = donation_of_total
                }
            }
        }

        item.subtotal = item.price * item.qty

        // Only fractional quantities such as 1.5 get a rounded subtotal; whole quantities keep
        // price * qty unrounded.
        if (item.qty % 1 > 0.01) {
            val utils = Utils()
            item.subtotal = utils.roundMoney(item.subtotal)
        }

        item.total = item.subtotal

        // Sum modifier prices for each item
        for(modifier in modifiers) {
            // Modifiers raise total but not subtotal; orderCalcTotals adds them to the order
            // subtotal separately.
            item.total += modifier.price * modifier.qty
        }

        // Decide if cash discount will be calculated on total amount or subtotal (+discount)
        val payMethCash = PaymentMethodRepository.getExisting().getMethodFromCache("cash")
        // When the cash method's cash_discount_base is "gross", the pay discount is taken before
        // product, cart rule and redeem discounts; otherwise the later block takes it from what
        // remains. Exactly one of the two blocks runs.
        val cash_discount_recalculate = payMethCash?.getParam("cash_discount_base") == "gross"

        // Calculate cash discount (cash payment method required) - (first time gross - item total)
        if(cash_discount_recalculate) {
            // With a null or zero percentage the pay_discount already on the line is kept and
            // still subtracted below.
            if ((item.pay_discount_percentage ?: 0.0) > 0.0) {
                item.pay_discount = calcDiscount(
                    DISCOUNT_PERCENTAGE,
                    item.total,
                    item.pay_discount_percentage!!,
                    item.price
                )
            }

            // Subtract cash discount amount (only if not at 0 already)
            if ((abs(item.pay_discount ?: 0.0)) > 0) {
                item.total -= (item.pay_discount ?: 0.0)
                // Only positive-quantity lines are clamped at zero; return lines with negative
                // quantity may go below zero.
                if (item.qty > 0 && item.total < 0) {
                    item.total = 0.0
                }
            }
        }

        // Calculate discount if any discount set on product
        if(item.discount_type > 0) {
            // The discount is computed on the running total, which already includes modifiers and
            // any gross pay discount.
            item.discount = calcDiscount(item.discount_type, item.total, item.discount_value, item.price)
            item.total -= item.discount
        }

        // Subtract pricerule discount (product + cart pricerule applied)
        if (item.qty < 0) {
            if(abs(item.cartrule_discount) > 0.0)
                item.total -= item.cartrule_discount
        }
        else if (item.cartrule_discount > 0.0) {
            item.total -= item.cartrule_discount

            // The cart rule discount is shrunk to what the line could absorb: total 3 and discount
            // 5 give total -2, so the discount becomes 3 and total 0.
            if (item.total < 0) {
                item.cartrule_discount += item.total
                if(item.cartrule_discount < 0.01)
                    item.discount_rounding_diff = 0.0
                item.total = 0.0
            }
        }

        if ((item.redeem_amount ?: 0.0) > 0) {
            item.total -= (item.redeem_amount ?: 0.0)
            if (item.qty > 0 && item.total < 0) {
                // Redeem is shrunk the same way: redeem 10 on a total of 6 becomes 6 and the total
                // becomes 0.
                item.redeem_amount= (item.redeem_amount!! + item.total)
                item.total = 0.0
            }
        }

        // Calculate cash discount (cash payment method required) - default - original value
        if(!cash_discount_recalculate)
        {
            if ((item.pay_discount_percentage ?: 0.0) > 0.0) {
                item.pay_discount = calcDiscount(
                    DISCOUNT_PERCENTAGE,
                    item.total,
                    item.pay_discount_percentage!!,
                    item.price
                )
            }

            // Subtract cash discount amount (only if not at 0 already)
            if ((abs(item.pay_discount ?: 0.0)) > 0) {
                item.total -= (item.pay_discount ?: 0.0)
                if (item.qty > 0 && item.total < 0) {
                    item.total = 0.0
                }
            }
        }

        //Location based tax rates
        val tax = TaxRepository.getExisting().getFromCache(item.tax_class_id)
        // Rate precedence: tax class default, then location, then customer group, then order type,
        // each later match overriding the earlier; parameters that are not numbers are ignored.
        if(tax != null) {
            item.tax_percentage = tax.percentage
        }


        if (order.location_id > 0 && item.getTaxParam("location_${order.location_id}").isNotEmpty()) {
            val loc_tax = item.getTaxParam("location_${order.location_id}").toDoubleOrNull()
            if(loc_tax != null)
                item.tax_percentage = loc_tax!!
        }

        order.customer_group?.let {
            if (it > 0) {
                val group_tax = item.getTaxParam("customergroup_${order.customer_group}").toDoubleOrNull()
                if(group_tax != null)
                    item.tax_percentage = group_tax!!
            }
        }

         if (order.order_type.isNotEmpty()) {
            val order_type_tax = item.getTaxParam("ordertype_${order.order_type}").toDoubleOrNull()
               if(order_type_tax != null)
                item.tax_percentage = order_type_tax!!
            }

        // Get line tax (different depending on if tax is excl or incl)

        val taxResult = calcTax(item.tax_class_type, item.total, item.tax_percentage)
        // Tax is computed on the fully discounted total, and taxResult.amount becomes the gross
        // line total in the branches below.
        item.tax = taxResult.tax
        item.tax_rounding_diff = taxResult.roundingDiff

        // Tax-free lines get zero tax, and item.total is left at the discounted amount without any
        // tax added.
        if(order.order_type == "taxfree" || item.getAdditional("ebt_tax_free") == "true")
        {
            item.tax = 0.0
            item.tax_rounding_diff = 0.0
        }
        else if(item.getAdditional("is_ebt") == "true")
        {
            // EBT paid is the sum of card payments flagged is_ebt; the apply methods pass no
            // payments, so there it is 0 and the plain gross branch runs.
            val ebt_payments = payments.filter { p->p.method_code == "cc" && p.getAdditional("is_ebt") == "true" }
            val ebt_paid = ebt_payments.sumOf { p -> p.amount }
            val pm = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
            if (ebt_paid > 0.0 && order.getAdditionalInt("ebt_cnt_taxed") > 0) {
                // Throws if no "cc" method is cached.
                if (pm!!.isEbtTaxFree()) {
                    val ebt_untaxed = order.getAdditionalDouble("ebt_total_untaxed")
                    // EBT paid beyond the untaxed EBT total is spread evenly over taxed EBT lines:
                    // paid 30, untaxed 10 and 2 taxed lines give 10 per line. Tax is charged only
                    // on the rest, and the 10 is added back. The ebt values come from an earlier
                    // orderCalcTotals.
                    val ebtPerItem = (ebt_paid - ebt_untaxed) / order.getAdditionalInt("ebt_cnt_taxed")


                    // Recalculate amount based on tax
                    val taxResult = calcTax(
                        item.tax_class_type,
                        (item.total - ebtPerItem),
                        item.tax_percentage
                    )
                    item.tax = taxResult.tax
                    item.tax_rounding_diff = taxResult.roundingDiff
                    item.total = Utils().roundMoney(taxResult.amount + ebtPerItem)

                }
                else {
                    item.total = Utils().roundMoney(taxResult.amount)
                }
            }
            else {
                item.total = Utils().roundMoney(taxResult.amount)
            }
        }
        else {
            // Normal lines take the gross amount from calcTax, rounded.
            item.total = Utils().roundMoney(taxResult.amount)
        }

        // Calculate rewards (if there are any and skip reward not provided)
        val rewardRepo = RewardRepository.getExisting()

        // A negative reward_amount or skipReward keeps the line's previous reward; otherwise it is
        // reset and reapplied only for orders with a customer guid.
        if(rewardRepo.getRewardsCache().isNotEmpty()) {
            if((item.reward_amount ?: 0.0) >= 0.0 && !skipReward) {
                item.reward_amount = 0.0

                if((order.customer_guid ?: "").isNotEmpty()) {
                    Rewards().applyRewards(order, item, rewardRepo.getRewardsCache())
                }
            }
        }

        if ((item.pay_fee_percentage ?: 0.0) > 0) {
            // The fee is taken out of a total that already contains it: 3 percent on 103 gives 103
            // * 3 / 103 = 3.
            item.pay_fee = item.total * (item.pay_fee_percentage!! / (100+item.pay_fee_percentage!!))
        }
    }

    /**
     * Calculate and set correct subtotal, total, tax etc for order
     * @param order
     **/
    fun orderCalcTotals(order: Order, items: List<OrderlineAndModifiers>) {
        // Accumulators summed over all lines and then written onto the order.
        var subtotal = 0.0
        var total = 0.0
        var discount = 0.0
        var discount_qty = 0.0
        var modifiers_total = 0.0
        var tax = 0.0
        var tax_rounding_diff = 0.0
        var redeem = 0.0

        var ebtTotal = 0.0
        var ebtTotalTaxed = 0.0
        var ebtTotalNotTaxed = 0.0
        var ebtTax = 0.0
        var ebtCnt = 0
        var ebtCntTaxed = 0

        var pricerules: ArrayList<Int> = ArrayList<Int>()
        var pricerule_discount = 0.0
        var cartrule_discount = 0.0
        var pay_discount = 0.0
        var pay_fee = 0.0
        var taxes = ArrayList<String>()
        var rewards = JSONObject()

        // Sum of line totals per invoice id.
        var invoices = HashMap<Int, Double>()

        for(itemWithModifiers in items) {
            // Throws if a wrapper has no line.
            val item = itemWithModifiers.item!!
            subtotal += item.subtotal
            total += item.total
            // A line's discount rounding difference is carried into the order total.
            if(abs(item!!.discount_rounding_diff) > 0.0)
                total += item.discount_rounding_diff

            discount += item.discount
            tax += item!!.tax
            tax_rounding_diff += item!!.tax_rounding_diff

            // Adds discount_value, which counts free units for quantity discounts.
            if(item.discount_type == DISCOUNT_QTY)
                discount_qty += item.discount_value

            // Rates are kept as strings and deduplicated when joined.
            taxes.add(item.tax_percentage.toString())

            for (modifier in itemWithModifiers.modifierList ?: emptyList()) {
                modifiers_total += modifier.price * modifier.qty
            }

            if ((item.redeem_amount ?: 0.0) > 0.0) {
                redeem+= item.redeem_amount ?: 0.0
            }

            if(abs(item.pay_discount ?: 0.0) > 0) pay_discount += item.pay_discount ?: 0.0
            if((item.pay_fee ?: 0.0) > 0) pay_fee += item.pay_fee ?: 0.0

            // Price rule discount is per unit, so it is multiplied by qty; ids are appended
            // without removing duplicates.
            if(item.pricerule_id != null)
            {
                if(item.pricerule_discount > 0)
                    pricerule_discount += (item.pricerule_discount) * item.qty
                pricerules.add(item.pricerule_id!!)
            }
            if(item.cartrule_id != null) {
                cartrule_discount += item.cartrule_discount
                // A line with a cart rule but no price rule and a zero cart rule discount
                // contributes its pricerule_discount here instead, so no line is counted twice.
                var sumAlreadyAdded = (item.cartrule_discount != 0.0)
                if (!sumAlreadyAdded && item.pricerule_id == null)
                    cartrule_discount += item.pricerule_discount
                pricerules.add(item.cartrule_id!!)
            }
            if((item.invoice_id ?: 0)>0) {
                if(!invoices.containsKey(item.invoice_id!!))
                    invoices[item.invoice_id!!] = 0.0
                invoices[item.invoice_id!!] = invoices[item.invoice_id!!]!! + item.total
            }

            // EBT lines are split by whether their rate is above zero; ebt_cnt_taxed later divides
            // EBT paid in itemCalcTotals.
            if (item.getAdditional("is_ebt") == "true") {
                ebtTotal += item.total
                if(item.tax_percentage > 0) {
                    ebtTotalTaxed += item.total
                    ebtCntTaxed += 1
                }
                else {
                    ebtTotalNotTaxed += item.total
                }
                ebtTax += item.tax
                ebtCnt++
            }
        }

        val utils = Utils()

        // Only the total is rounded; subtotal adds modifiers to the line subtotals.
        order.total = utils.roundMoney(total)


        order.subtotal = subtotal + modifiers_total
        order.discount = discount

        order.tax = tax
        order.tax_rounding_diff = tax_rounding_diff
        order.discount_qty = discount_qty
        order.modifiers_total = modifiers_total
        // Reset and rebuilt from the lines in the reward pass below.
        order.reward_total = 0.0
        order.redeem_total = redeem
        order.pricerule_discount = pricerule_discount
        order.cartrule_discount = cartrule_discount
        order.pricerule_ids = pricerules.joinToString (",")
        order.all_tax_rates = TextUtils.join(",", taxes.distinct())
        order.pay_discount = pay_discount
        order.pay_fee = pay_fee

        // Now recalculate rewards from scratch, set the order rewards (from order lines)
        // Next done the breakdown (preview) for all rewards used
        val rewardRepo = RewardRepository.getExisting()

        if(rewardRepo.getRewardsCache().isNotEmpty()) {

            // Apply rewards per line now that we have the info regarding skip credited
            for(item in items) {
                 // Rewards are applied to every line again here, even when the lines were computed
                 // with skipReward.
                 Rewards().applyRewards(order, item.item!!, rewardRepo.getRewardsCache())
                if((item.item!!.reward_id ?: 0) > 0) {
                    val key = item.item!!.reward_id.toString()
                    // Reward amounts are summed per reward id into the breakdown object.
                    rewards.put(key, rewards.optDouble1(key, 0.0)!! + item.item!!.reward_amount!!)
                }
                order.reward_total += item.item!!.reward_amount ?: 0.0
            }

            // Check limits (# per transaction, total)
            for(item in items) {
                val reward_id = item.item!!.reward_id ?: 0
                val reward = rewardRepo.getRewardsCache().firstOrNull { r-> r.id == reward_id }

                val key = reward_id.toString()

                // Max rewards per transaction
                var earned_reward = rewards.optDouble1(key, 0.0)!!
                // Caps per transaction: earned 12 with a limit of 10 lowers reward_total by 2 and
                // stores 10. The loop runs once per line, but after the first cap the stored value
                // equals the limit, so later lines with the same reward remove nothing more.
                if((reward?.max_per_transaction ?: 0.0) > 0.0)
                {
                    if(earned_reward > (reward?.max_per_transaction ?: 0.0)) {
                        val diff = earned_reward - (reward?.max_per_transaction ?: 0.0)
                        order.reward_total -= diff
                        rewards.put(key, reward?.max_per_transaction!!)
                        earned_reward = reward?.max_per_transaction!!
                    }
                }

                // Max rewards per customer (would be nice to put in a single place if possible (applyRewardsToOrder))
                if((reward?.max ?: 0.0) > 0)
                {
                    // Get customer total and based on that two values calculate if the reward eligible
                    val customerBalance = order.getAdditional("reward_balance")?.toDoubleOrNull() ?: 0.0
                    // Caps against the customer limit: balance 95, earned 10 and limit 100 give
                    // diff 5, so 5 is stored. A later line with the same id sees 95 + 5, which is
                    // not above 100.
                    if(customerBalance + (earned_reward) > (reward?.max ?: 0.0))
                    {
                        val diff = customerBalance + earned_reward - (reward?.max ?: 0.0)
                        order.reward_total -= diff
                        rewards.put(key, earned_reward - (diff))
                    }
                }
            }

            // The breakdown after caps is passed on for order-level rewards and stored as JSON
            // text.
            Rewards().applyRewardsOrder(order, rewardRepo.getRewardsCache(), rewards)
            order.setAdditional("reward_breakdown", rewards.toString())

        }

        // A stored invoice_ids value is dropped when no line carries an invoice.
        if (order.getAdditional("invoice_ids").isNotEmpty() && invoices.isEmpty()) {
            order.removeAdditional("invoice_ids")
        }

        if(invoices.isNotEmpty()) {
            order.setAdditional("invoice_ids", invoices.keys.joinToString(","))
            for(key in invoices.keys) {
                order.setAdditional("invoice_total_"+key, invoices[key]!!)
            }
        }

        // EBT metadata is written only when some EBT line total is positive.
        if (ebtTotal > 0.0) {
            order.setAdditionalEbt(
                "ebt_total",ebtTotal,"ebt_cnt",ebtCnt, "ebt_tax", ebtTax,
                "ebt_total_taxed",ebtTotalTaxed, "ebt_total_untaxed",ebtTotalNotTaxed, "ebt_cnt_taxed",ebtCntTaxed)
        }
    }

    /**
     * Lines flagged disable_discount keep their discount fields and are not recomputed. The order
     * is summed once after all lines, and no payments are passed.
     */
    fun applyDiscountToLines(order: Order, itemList: List<OrderlineAndModifiers>, discountType: Int, discountValue: Double) {
        for(item in itemList) {
            if(item.item!!.getAdditional("disable_discount") != "true") {
                item.item!!.discount_type = discountType
                item.item!!.discount_value = discountValue
                itemCalcTotals(order, item.item!!, item.modifierList!!)
            }
        }
        orderCalcTotals(order, itemList)
    }

    fun applyPayDiscountToLines(order: Order,itemList: List<OrderlineAndModifiers>, discountValue: Double, skipReward:Boolean = false) {
        val payMethCash = PaymentMethodRepository.getExisting().getMethodFromCache("cash")
        val excludeCatsSetting = payMethCash?.getParam("cash_discount_exclude")
        // Excluded category ids must be plain integers separated by commas without spaces; any
        // other entry makes toInt throw.
        var excludeCategories: List<Int> = if (!excludeCatsSetting.isNullOrEmpty()) {
            excludeCatsSetting.split(",").map { category -> category.toInt() }
        } else {
            emptyList()
        }

        for(item in itemList) {
                // Excluded categories and invoice lines get a zero percentage, which leaves any
                // pay_discount already on them in place.
                if(excludeCategories.contains(item.item!!.category_id) || (item.item!!.invoice_id != null)) { // handled separately, not by discount
                    item.item!!.pay_discount_percentage = 0.0
            }
            else {
                item.item!!.pay_discount_percentage = discountValue
            }

            // Rewards handled on order level
            itemCalcTotals(order, item.item!!, item.modifierList!!, skipReward = skipReward)
        }
        // Order totals are recomputed once, after every line.
        orderCalcTotals(order, itemList)
    }

    /**
     * Same as applyPayDiscountToLines, but the exclusion list comes from the method with the given
     * code; itemCalcTotals still reads cash_discount_base from the cash method.
     */
    fun applyMethodPayDiscountToLines(code: String, order: Order,itemList: List<OrderlineAndModifiers>, discountValue: Double, skipReward:Boolean = false) {
        val payMethCash = PaymentMethodRepository.getExisting().getMethodFromCache(code)
        val excludeCatsSetting = payMethCash?.getParam("cash_discount_exclude")
        var excludeCategories: List<Int> = if (!excludeCatsSetting.isNullOrEmpty()) {
            excludeCatsSetting.split(",").map { category -> category.toInt() }
        } else {
            emptyList()
        }

        for(item in itemList) {
            if(excludeCategories.contains(item.item!!.category_id) || (item.item!!.invoice_id != null)) { // handled separately, not by discount
                item.item!!.pay_discount_percentage = 0.0
            }
            else {
                item.item!!.pay_discount_percentage = discountValue
            }

            // Rewards handled on order level
            itemCalcTotals(order, item.item!!,item.modifierList!!, skipReward = skipReward)
        }
        // Order totals are recomputed once, after every line.
        orderCalcTotals(order, itemList)
    }
}
