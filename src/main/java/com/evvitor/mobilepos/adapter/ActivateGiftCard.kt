/*
 * Activates a gift card through the remote eGift service and shows the reply in a dialog. Terminal
 * parameters from the cached "gc" payment method and the card number form one query string, which
 * is posted to "egift/activate".
 */
package com.evvitor.mobilepos.adapter

import android.text.Editable

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.network.Loader

suspend fun PaymentmethodAdapter.activateGiftCard(
    cardNo: Editable
) {

    val paymentMethod = PaymentMethodRepository.getExisting().getMethodFromCache("gc")!!

    val egiftMerchantId = paymentMethod.getParam("egift_merchant_id")
    val egiftStoreId = paymentMethod.getParam("egift_store_id")
    val egiftTerminalId = paymentMethod.getParam("egift_terminal_id")
    val egiftIndustry = paymentMethod.getParam("egift_industry")

    // Activation always sends amount=0.0, and the Editable card number is inserted as its current
    // text.
    val serverstr =  "&egift_merchant_id=$egiftMerchantId&egift_store_id=$egiftStoreId&egift_terminal_id=$egiftTerminalId&egift_industry=$egiftIndustry&card_no=$cardNo&amount=0.0"
    val cmd = "activate"
    val response = Loader.getExisting().service.doJsonRequest("egift/${cmd}", serverstr)

    // optString gives an empty string when "result" is absent, so that reply also shows the error
    // dialog.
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
