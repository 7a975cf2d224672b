/*
 * Loads the gift cards with the entered number and the current order's gift-card payments on the
 * calling thread. It then hands both to checkGiftCardPayment on the main thread. That function
 * applies the payment on an IO coroutine, so control moves from lookup, to checking, to applying.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Giftcard
import com.evvitor.mobilepos.db.repo.GiftcardRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// region ===== Look Up Gift Card =====

internal fun lookUpGiftCard(
    repo: OrderpaymentRepository,
    collectPressed: Ref.BooleanRef,
    utils: Utils,
    adapter: PaymentmethodAdapter,
    giftcardNo: String,
    isRefund: Boolean,
    gcDiscountPercentage: Double,
    orderRepo: OrderRepository,
    activity: MainActivity
) {
    val giftcardRepository = GiftcardRepository.existing
    // An empty result is allowed here; checkGiftCardPayment reports it as a card that does not
    // exist.
    val giftcards: List<Giftcard> = giftcardRepository.getGiftcardByNo(giftcardNo)
    // These payments let checkGiftCardPayment reject a card already used on this order.
    val gcPayments = repo.getCurrentOrderPayments("gc")
    GlobalScope.launch(Dispatchers.Main) {
        checkGiftCardPayment(collectPressed, giftcards, utils, adapter, giftcardNo, gcPayments, isRefund, gcDiscountPercentage, orderRepo, activity)
    }
}

// endregion
