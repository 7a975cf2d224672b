/*
 * Wraps the adapter's tipDialog call in a suspend invokable object that holds the order, payment
 * device and transaction to pass on.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.service.Transaction

class SendTransactionTipDialog(
    private val adapter: PaymentmethodAdapter,
    private val order: Order,
    private val paymentDevice: Device,
    private val trans: Transaction
) {
    suspend operator fun invoke() {
        adapter.tipDialog(order, paymentDevice, trans)
    }
}
