package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.EditText

/**
 * Holds the five fields and both adapters so the static handler gets them, with the dialog and
 * button, when the user clicks.
 */
class PaymentmethodAdapterFieldsDialogListener(
    val firstText: EditText,
    val secondText: EditText,
    val thirdText: EditText,
    val fourthText: EditText,
    val fifthText: EditText,
    val adapter: PaymentmethodAdapter,
    val secondAdapter: PaymentmethodAdapter,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        PaymentmethodAdapter.onFieldsDialogClick(
            firstText,
            secondText,
            thirdText,
            fourthText,
            fifthText,
            adapter,
            secondAdapter,
            dialog,
            which,
        )
    }
}
