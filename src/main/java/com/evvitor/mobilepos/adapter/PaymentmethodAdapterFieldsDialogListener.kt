/*
 * Forwards a dialog button click to the static PaymentmethodAdapter.onFieldsDialogClick handler,
 * together with the five EditText fields captured when the listener was built.
 */
package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.EditText

/**
 * adapter and self are separate parameters passed through unchanged and in this order, and the
 * handler decides how each one is used.
 */
class PaymentmethodAdapterFieldsDialogListener(
    val ccNumber: EditText,
    val expDate: EditText,
    val cvv2: EditText,
    val cardName: EditText,
    val amnt: EditText,
    val adapter: PaymentmethodAdapter,
    val self: PaymentmethodAdapter,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        PaymentmethodAdapter.onFieldsDialogClick(
            ccNumber,
            expDate,
            cvv2,
            cardName,
            amnt,
            adapter,
            self,
            dialog,
            which,
        )
    }
}
