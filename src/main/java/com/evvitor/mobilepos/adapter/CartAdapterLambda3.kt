package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.EditText
import com.evvitor.mobilepos.MainActivity

/**
 * Dialog button listener. It passes the field, both functions, the dialog and the pressed button
 * id to handleDialogClick3.
 */
class CartAdapterLambda3(
    private val text: EditText,
    private val adapter: CartAdapter,
    private val activity: MainActivity,
    private val function: Function1<*, *>,
    private val otherFunction: Function1<*, *>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        CartAdapter.handleDialogClick3(text, adapter, activity, function, otherFunction, dialog, which)
    }
}
