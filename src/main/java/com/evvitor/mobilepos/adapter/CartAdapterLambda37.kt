package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * Dialog button listener. The shared BooleanRef lets handleDialogClick37 change a flag that other
 * holders can see.
 */
class CartAdapterLambda37(
    private val text: EditText,
    private val button: Button,
    private val ref: Ref.BooleanRef,
    private val adapter: CartAdapter,
    private val otherAdapter: CartAdapter
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        CartAdapter.handleDialogClick37(text, button, ref, adapter, otherAdapter, dialog, which)
    }
}
