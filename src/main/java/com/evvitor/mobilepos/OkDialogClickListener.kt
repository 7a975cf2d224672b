/*
 * Dialog button listener that holds a text field, a customer holder, a spinner holder and two
 * SettingRepository instances, and forwards them with the dialog and button index to
 * onCreateDialogOk on every click.
 */
package com.evvitor.mobilepos

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Spinner
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.repo.SettingRepository
import kotlin.jvm.internal.Ref

/**
 * Ref.ObjectRef holders let the customer and spinner be read or replaced after this listener is
 * built.
 */
class OkDialogClickListener(val text: EditText, val ref: Ref.ObjectRef<Customer?>, val repository: SettingRepository, val otherRef: Ref.ObjectRef<Spinner?>, val otherRepository: SettingRepository, val activity: MainActivity):
    DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
            onCreateDialogOk(text,ref,repository,otherRef,otherRepository,activity,di,i)
    }
}
