/*
 * Records a gift card as a payment on the current order. The amount is what is still owed, capped
 * at the card's value unless the orders tab is showing. When a gift-card discount percentage is
 * set, it re-prices the order with that discount and recomputes the amount against the new total.
 * The payment is inserted only at the end, so returning early leaves nothing stored.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Giftcard
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository

// region ===== Apply Gift Card Payment =====

internal fun applyGiftCardPayment(
    orderpaymentRepo: OrderpaymentRepository,
    giftcard: Giftcard,
    utils: Utils,
    adapter: PaymentmethodAdapter,
    isRefund: Boolean,
    gcDiscountPercentage: Double,
    orderRepo: OrderRepository,
    activity: MainActivity
) {
    val order = OrderRepository.existing.getCurrentOrder()
    val orderpayment = orderpaymentRepo.createPayment(order, "gc", "Gift card")
    orderpayment.ref_num = giftcard.card_no
    val totalPaid = orderpaymentRepo.totalPaid(order.id)
    // A gift card is only allowed while some of the total is still unpaid. Otherwise the newly
    // built payment is discarded and not inserted.
    if (totalPaid >= order.total) {
        utils.showAlert(adapter.context, "Error", "Cannot apply gift card to the order that was already paid with another tender type. Gift card should be applied first.")
        return
    }
    fun getAmountToSet(): Double {
        val initialAmount = if (order.total > totalPaid) order.total - totalPaid else 0.0
        return if (initialAmount > giftcard.card_value && activity.mCurrentTab != MainActivity.TAB_ORDERS) {
            giftcard.card_value
        } else {
            initialAmount
        }
    }
    val amountToSet: Double = getAmountToSet()
    orderpayment.total_paid = amountToSet
    orderpayment.amount = amountToSet
    // The balance is what remains on the card after this payment.
    orderpayment.setAdditional("balance", (giftcard.card_value - amountToSet).toString())
    if (isRefund) {
        orderpayment.setAdditional("is_refund", "true")
    }
    // The discount is first priced on a copy loaded from orderRepo. Line discounts are applied
    // only if that discounted total would be fully covered by this payment plus existing payments.
    if (gcDiscountPercentage > 0.0) {
        val fullOrder = orderRepo.getOrder(order.id)
        val existingPaid =
            fullOrder?.paymentList?.sumOf { it.amount } ?: 0.0
        val orderAndPayments = fullOrder!!
        val orderCopy = orderAndPayments.order!!
        val totals = Totals()
        totals.applyPayDiscountToLines(orderCopy, orderAndPayments.itemList!!, gcDiscountPercentage)
        if (orderCopy.total <= orderpayment.amount + existingPaid) {
            // Line discounts are only applied when no line is itself a gift card
            var notApply = true
            for (orderlineAndModifiers in orderAndPayments.itemList!!) {
                if (!orderlineAndModifiers.item?.gcno.isNullOrEmpty()) {
                    notApply = false
                    break
                }
            }
            if (notApply) {
                val discountItemsAdapter = DiscountItemsAdapter(adapter.context, ArrayList())
                for (orderlineAndModifiers in orderAndPayments.itemList!!) {
                    discountItemsAdapter.applyLinePayDiscount(orderCopy, orderlineAndModifiers, gcDiscountPercentage)
                }
                orderRepo.recalcTotals(orderCopy, orderAndPayments.itemList!!)
            }
        }
        order.total = orderCopy.total
        orderpayment.amount = getAmountToSet()
        orderpayment.total_paid = orderpayment.amount
        orderpayment.setAdditional("balance", (giftcard.card_value - orderpayment.amount).toString())
    }
    orderpaymentRepo.insert(orderpayment)
}

// endregion
