/*
 * Forwards the order, device and transaction to the adapter's sendTransaction; the device is held
 * as nullable but must be set when invoked, or !! throws.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.service.Transaction

class TipDialogSendDevice(
    private val adapter: PaymentmethodAdapter,
    private val order: Order,
    private val paymentDevice: Device?,
    private val transaction: Transaction
) {
    suspend operator fun invoke() {
        adapter.sendTransaction(order, paymentDevice!!, transaction)
    }
}
