/*
 * Dialog button listener that keeps the text fields, three views, customer holder,
 * SettingRepository and title view given at construction. It passes all of them, with the clicked
 * dialog and button index, to onCreateDialogSave on each click.
 */
package com.evvitor.mobilepos

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.repo.SettingRepository
import kotlin.jvm.internal.Ref

class SaveDialogClickListener(val text: EditText, val activity: MainActivity, val confirmText: EditText, val ref: Ref.ObjectRef<Customer?>, val view: View, val secondView: View, val thirdView: View, val repository: SettingRepository, val titleView: TextView):DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        onCreateDialogSave(text,activity,confirmText,ref,view,secondView,thirdView,repository,titleView,di,i)
    }

}
