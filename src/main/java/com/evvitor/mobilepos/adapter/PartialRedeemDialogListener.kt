package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.EditText
import com.evvitor.mobilepos.MainActivity

/**
 * Dialog button listener. It passes the field, both functions, the dialog and the pressed button
 * id to onPartialRedeemClick.
 */
class PartialRedeemDialogListener(
    private val amountText: EditText,
    private val adapter: CartAdapter,
    private val activity: MainActivity,
    private val recalcWithoutUpdate: Function1<*, *>,
    private val recalc: Function1<*, *>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        CartAdapter.onPartialRedeemClick(amountText, adapter, activity, recalcWithoutUpdate, recalc, dialog, which)
    }
}
