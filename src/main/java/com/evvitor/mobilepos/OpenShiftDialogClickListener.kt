package com.evvitor.mobilepos

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location

/**
 * Carries the open-shift dialog's inputs, location and employee into openShiftDialogWrapper along
 * with the dialog and the pressed button.
 */
class OpenShiftDialogClickListener(
     val text: EditText,
     val fragment: SettingsFragment,
     val location: Location,
     val employee: Employee,
     val flag: Boolean,
    val switchCompat: SwitchCompat
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SettingsFragment.openShiftDialogWrapper( text,  fragment, location,  employee,  flag,  switchCompat, dialog,which)
    }
}
