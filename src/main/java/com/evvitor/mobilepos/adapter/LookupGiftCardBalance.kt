/*
 * Reads a gift card's balance from the local gift card repository, not the remote service, and
 * shows it in an alert. The query runs in the caller's coroutine, but the dialogs run in a
 * separate main-thread GlobalScope coroutine, so the function can return before they appear.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.GiftcardRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

suspend fun PaymentmethodAdapter.lookupGiftCardBalance(
    giftNumber: String,
    utils: Utils
) {
    val giftCards = GiftcardRepository.getExisting().getGiftcardByNo(giftNumber)

    GlobalScope.launch(Dispatchers.Main) {
        if (giftCards.size == 0) {
            utils.showAlert(context, "Error", "Gift card ${giftNumber} does not exist.")
            return@launch
        }
        // If several cards share the number, only the first match is shown.
        val giftCardBalance = Utils().formatMoney(giftCards[0].card_value)
        utils.showAlert(
            context,
            "Balance",
            "Gift card ${giftNumber} balance is: ${giftCardBalance}"
        )
    }
}
