/*
 * Turns a dialog button press into a call to MainActivityOrderDialogs.handleOrderDialogClick,
 * passing the saved order, spinner, activity, view and callback held from construction plus the
 * dialog and the pressed button index.
 */
package com.evvitor.mobilepos

import android.content.DialogInterface
import android.view.View
import android.widget.Spinner
import com.evvitor.mobilepos.db.entity.Savedorder

class OrderDialogClickListener(private val savedorder: Savedorder, private val spinner: Spinner, private val activity: MainActivity, private val view: View, private val callback: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        MainActivityOrderDialogs.handleOrderDialogClick(savedorder, spinner, activity, view, callback, di, i)
    }
}
