package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.EditText

import com.evvitor.mobilepos.db.entity.Order

/**
 * Passes the captured field, flag, order and callback to the static handler; which identifies the
 * pressed button.
 */
class PaymentmethodAdapterOrderInputDialogListener(
    val editText: EditText,
    val flag: Boolean,
    val adapter: PaymentmethodAdapter,
    val order: Order,
    val callback: Function0<*>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        PaymentmethodAdapter.onOrderInputDialogClick(
            editText,
            flag,
            adapter,
            order,
            callback,
            dialog,
            which,
        )
    }
}
