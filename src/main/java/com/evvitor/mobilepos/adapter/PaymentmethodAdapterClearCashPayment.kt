/*
 * Deletes the current order's cash payment if one exists. When a cash discount percentage is set,
 * it then resets the pay discounts on a background IO coroutine.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun clearCashPayment(orderpaymentRepo: OrderpaymentRepository, cashDiscountPercentage: Double, adapter: PaymentmethodAdapter, orderRepo: OrderRepository) {
    var payment = orderpaymentRepo!!.getCurrentOrderPayment("cash")
    // With no cash payment, nothing is deleted or reset.
    if (payment != null) {
        orderpaymentRepo.delete(payment)
        if (cashDiscountPercentage > 0) GlobalScope.launch(Dispatchers.IO) { resetDiscountItems(adapter, orderRepo) }
    }
}
