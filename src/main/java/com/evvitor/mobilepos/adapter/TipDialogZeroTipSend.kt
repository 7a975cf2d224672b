/*
 * Sends the order's transaction through the payment adapter with its tip set to zero.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.service.Transaction

class TipDialogZeroTipSend(
    private val transaction: Transaction?,
    private val adapter: PaymentmethodAdapter,
    private val order: Order,
    private val device: Device?
) {
    suspend fun run() {
        // The transaction and device must be non-null here, or the double-bang throws before
        // anything is sent.
        transaction!!.posTipAmount = 0.00
        adapter.sendTransaction(order, device!!, transaction!!)
    }
}
