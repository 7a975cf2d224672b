/*
 * Asks the remote eGift service for a gift card's balance and shows the service's message in a
 * success or error dialog. It builds the same query string as activation from the cached "gc"
 * parameters, but without an amount, and posts it to "egift/balance".
 */
package com.evvitor.mobilepos.adapter

import android.text.Editable

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.network.Loader

suspend fun PaymentmethodAdapter.checkGiftCardBalance(
    cardNo: Editable
) {

    val paymentMethod = PaymentMethodRepository.getExisting().getMethodFromCache("gc")!!

    val egiftMerchantId = paymentMethod.getParam("egift_merchant_id")
    val egiftStoreId = paymentMethod.getParam("egift_store_id")
    val egiftTerminalId = paymentMethod.getParam("egift_terminal_id")
    val egiftIndustry = paymentMethod.getParam("egift_industry")

    val serverstr =  "&egift_merchant_id=$egiftMerchantId&egift_store_id=$egiftStoreId&egift_terminal_id=$egiftTerminalId&egift_industry=$egiftIndustry&card_no=$cardNo"
    val cmd = "balance"
    val response = Loader.getExisting().service.doJsonRequest("egift/${cmd}", serverstr)

    // The balance is not parsed here, so the user sees only the reply's "message" text.
    if (response.optString("result") == "success") {
        Utils().showSuccess(
            context,
            "Success",
            response.optString("message")
        )
    } else {
        Utils().showAlert(
            context,
            "Error",
            response.optString("message")
        )
    }
}
