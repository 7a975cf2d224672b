package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * Dialog button listener. The shared BooleanRef lets onRenameOrderClick change a flag that other
 * holders can see.
 */
class RenameOrderDialogListener(
    private val nameText: EditText,
    private val renameButton: Button,
    private val renaming: Ref.BooleanRef,
    private val adapter: CartAdapter,
    private val otherAdapter: CartAdapter
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        CartAdapter.onRenameOrderClick(nameText, renameButton, renaming, adapter, otherAdapter, dialog, which)
    }
}
