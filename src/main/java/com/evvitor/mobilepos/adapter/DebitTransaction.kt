/*
 * Starts a debit sale by passing the method and the optional order payment to makeSaleTransaction
 * with the "DEBIT" type.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod

internal suspend fun PaymentmethodAdapter.debitTransaction(
    method: PaymentMethod,
    orderpayment: Orderpayment?
) {
    makeSaleTransaction("DEBIT", method, orderpayment)
}
