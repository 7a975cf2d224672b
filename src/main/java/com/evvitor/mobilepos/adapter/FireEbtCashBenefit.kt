/*
 * Passes the payment method to fireEbt with the cash-benefit type code.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.PaymentMethod

suspend fun PaymentmethodAdapter.fireEbtCashBenefit(paymentMethod: PaymentMethod) {
    fireEbt("EBT_CASHBENEFIT", paymentMethod)
}
