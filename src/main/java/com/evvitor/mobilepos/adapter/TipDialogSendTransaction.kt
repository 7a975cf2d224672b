/*
 * Callbacks for when a tip has been entered, each ending in the adapter's sendTransaction.
 * TipDialogSendTransaction, a function of the entered amount, records it as posTipAmount,
 * dismisses the dialog held in the shared Ref and then sends on the IO dispatcher.
 * TipDialogEnteredTip sends directly when invoked from a coroutine.
 */
package com.evvitor.mobilepos.adapter

import android.app.Dialog

import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.service.Transaction

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class TipDialogSendTransaction(
    private val transaction: Transaction?,
    private val dialog: Ref.ObjectRef<Dialog?>,
    private val adapter: PaymentmethodAdapter,
    private val order: Order,
    private val device: Device?
) : (Double) -> Unit {
    override fun invoke(enteredAmount: Double) {
        transaction!!.posTipAmount = enteredAmount
        // The dialog is read from the Ref only when the amount arrives, so the holder may be
        // filled after this callback is built, but it must be non-null by now.
        val currentDialog: Dialog? = dialog.element
        currentDialog!!.dismiss()
        // Sending is launched in GlobalScope, so this callback returns at once without waiting for
        // the device.
        GlobalScope.launch(Dispatchers.IO) {
            adapter.sendTransaction(order, device!!, transaction)
        }
    }
}

// Sends the transaction once a tip amount has been entered in the tip dialog.
class TipDialogEnteredTip (
    private val adapter: PaymentmethodAdapter,
    private val order: Order,
    private val paymentDevice: Device?,
    private val transaction: Transaction?
) {
    suspend operator fun invoke() {
        adapter.sendTransaction(order, paymentDevice!!, transaction!!)
    }
}
