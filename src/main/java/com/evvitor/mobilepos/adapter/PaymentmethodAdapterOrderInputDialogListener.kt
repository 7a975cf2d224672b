package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.EditText

import com.evvitor.mobilepos.db.entity.Order

/**
 * Passes the captured field, enterInCents flag, order and formatEbtAmounts callback to the static
 * handler; which identifies the pressed button.
 */
class PaymentmethodAdapterOrderInputDialogListener(
    val customAmount: EditText,
    val enterInCents: Boolean,
    val adapter: PaymentmethodAdapter,
    val order: Order,
    val formatEbtAmounts: Function0<*>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        PaymentmethodAdapter.onOrderInputDialogClick(
            customAmount,
            enterInCents,
            adapter,
            order,
            formatEbtAmounts,
            dialog,
            which,
        )
    }
}
