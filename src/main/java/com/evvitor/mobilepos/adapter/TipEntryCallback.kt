/*
 * Callback that writes an entered tip into the shared DoubleRef, or shows an error alert through
 * the adapter's context when the tip is null.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils

import kotlin.jvm.internal.Ref

class TipEntryCallback(private val tipAmount: Ref.DoubleRef, private val adapter: PaymentmethodAdapter) : (Double?) -> Unit {
    override fun invoke(enteredTip: Double?) {
        if (enteredTip != null) {
            tipAmount.element = enteredTip
        } else {
            Utils().showAlert(adapter.context,"Error","Tip not entered")
        }
    }
}
