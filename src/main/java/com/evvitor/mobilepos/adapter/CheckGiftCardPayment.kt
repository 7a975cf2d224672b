/*
 * Runs on the main thread with the gift card lookup results and decides whether the card can be
 * applied. Unknown cards and cards already used on this order get an alert. Otherwise the payment
 * is applied on an IO coroutine.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Giftcard
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// region ===== Check Gift Card Payment (called after async DB lookup) =====

internal fun checkGiftCardPayment(
    collectPressed: Ref.BooleanRef,
    giftcards: List<Giftcard>,
    utils: Utils,
    adapter: PaymentmethodAdapter,
    giftcardNo: String,
    gcPayments: List<Orderpayment>,
    isRefund: Boolean,
    gcDiscountPercentage: Double,
    orderRepo: OrderRepository,
    activity: MainActivity
) {
    // The collect flag is cleared before any check, so it is reset whichever way this returns.
    collectPressed.element = false
    if (giftcards.isEmpty()) {
        utils.showAlert(adapter.context, "Error", "Gift card $giftcardNo does not exist.")
        return
    }
    // Only the first card matching the number is used.
    val giftcard = giftcards[0]
    // A card counts as already applied when an existing gift-card payment has the same number in
    // ref_num.
    val matching = gcPayments.find { it.ref_num == giftcardNo }
    if (matching != null) {
        utils.showAlert(adapter.context, "Error", "Gift card $giftcardNo already applied to this order.")
        return
    }
    val orderpaymentRepo = OrderpaymentRepository.existing
    GlobalScope.launch(Dispatchers.IO) {
        applyGiftCardPayment(orderpaymentRepo, giftcard, utils, adapter, isRefund, gcDiscountPercentage, orderRepo, activity)
    }
}

// endregion
