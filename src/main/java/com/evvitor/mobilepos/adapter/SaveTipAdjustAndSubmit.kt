/*
 * Callback that stores an entered tip-adjust amount and then submits the order. On the IO
 * dispatcher it sets adjusted, updates the payment, and only afterwards calls submitOrderLocked;
 * the adapter's context must be a MainActivity or the cast throws.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SaveTipAdjustAndSubmit(private val adjustPayment: Orderpayment, private val adapter: PaymentmethodAdapter) : Function1<Double, Unit> {
    override fun invoke(enteredAmount: Double) {
        GlobalScope.launch(Dispatchers.IO) {
            adjustPayment.adjusted = enteredAmount
            OrderpaymentRepository.existing.update(this@SaveTipAdjustAndSubmit.adjustPayment)
            (adapter.context as MainActivity).submitOrderLocked()
        }
    }
}
