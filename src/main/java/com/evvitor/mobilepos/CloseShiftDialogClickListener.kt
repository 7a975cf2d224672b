package com.evvitor.mobilepos

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import kotlin.jvm.internal.Ref

/**
 * Holds the values captured when the close-shift dialog was built and passes them, with the
 * clicked button, to closeShiftDialogWrapper.
 */
class CloseShiftDialogClickListener(
     val ref: Ref.ObjectRef<String>,
     val text: EditText,
     val fragment: SettingsFragment,
     val flag: Boolean,
     val switchCompat: SwitchCompat
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SettingsFragment.closeShiftDialogWrapper( ref,  text,  fragment,  flag,  switchCompat, dialog,which)
    }
}
