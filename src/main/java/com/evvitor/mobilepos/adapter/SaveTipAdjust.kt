/*
 * Callback for an entered tip-adjust amount: it sets the payment's adjusted value and saves it in
 * a GlobalScope coroutine on the IO dispatcher, so invoke returns before the update finishes.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SaveTipAdjust(private val adjustPayment: Orderpayment) :
    Function1<Double, Unit> {
    override fun invoke(enteredAmount: Double) {
        GlobalScope.launch(Dispatchers.IO) {
            adjustPayment.adjusted = enteredAmount
            OrderpaymentRepository.existing.update(adjustPayment)
        }
    }
}
