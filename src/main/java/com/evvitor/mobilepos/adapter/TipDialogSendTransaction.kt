package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.service.Transaction

class TipDialogSendTransaction (
    private val adapter: PaymentmethodAdapter,
    private val order: Order,
    private val paymentDevice: Device?,
    private val transaction: Transaction?
) {
    suspend operator fun invoke() {
        // Both device and transaction must be non-null by now; either !! throws a
        // NullPointerException otherwise.
        adapter.sendTransaction(order, paymentDevice!!, transaction!!)
    }
}
