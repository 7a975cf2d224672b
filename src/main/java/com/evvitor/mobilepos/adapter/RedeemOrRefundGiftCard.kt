/*
 * Redeems or refunds a gift card through the remote eGift service for the adapter's current total
 * due. On success it saves an order payment for the amount the service returns. isReturn selects
 * the "refund" endpoint instead of "redeem" and flags the saved payment as a refund. A failed
 * reply only shows an error dialog and stores nothing.
 */
package com.evvitor.mobilepos.adapter

import android.text.Editable

import com.evvitor.mobilepos.optDouble1
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.network.Loader

suspend fun PaymentmethodAdapter.redeemOrRefundGiftCard(
    cardNo: Editable, isReturn: Boolean, order: Order
) {
    val orderpaymentRepo = OrderpaymentRepository.getExisting()
    val paymentMethod = PaymentMethodRepository.getExisting().getMethodFromCache("gc")!!

    val egiftMerchantId = paymentMethod.getParam("egift_merchant_id")
    val egiftStoreId = paymentMethod.getParam("egift_store_id")
    val egiftTerminalId = paymentMethod.getParam("egift_terminal_id")
    val egiftIndustry = paymentMethod.getParam("egift_industry")
    // The requested amount is totalDue, read once before the request is sent.
    val amount = totalDue

    val serverstr =  "&egift_merchant_id=$egiftMerchantId&egift_store_id=$egiftStoreId&egift_terminal_id=$egiftTerminalId&egift_industry=$egiftIndustry&card_no=$cardNo&amount=$amount"
    val cmd = if (!isReturn) {"redeem"} else {"refund"}
    val response = Loader.getExisting().service.doJsonRequest("egift/${cmd}", serverstr)

    if (response.optString("result") == "success") {
        val orderpayment = orderpaymentRepo.createPayment(order, "gc", "Gift card")
        // This path stores the card number in ref_num, while addGiftCardPayment stores it in
        // auth_code.
        orderpayment.ref_num = cardNo.toString()
        // The saved amount comes from the reply's "amount" value, not from the totalDue that was
        // requested.
        val amount = response.optDouble1("amount", 0.0)!!
        orderpayment.total_paid = amount
        orderpayment.amount = amount
        // egift_action records whether "redeem" or "refund" produced this payment.
        orderpayment.setAdditional("egift_action",cmd)
        if (isReturn) {
            orderpayment.setAdditional("is_refund","true")
        }
        // insert into table
        orderpaymentRepo.insert(orderpayment)
    } else {
        Utils().showAlert(
            context,
            "Error",
            response.optString("message")
        )
    }
}
