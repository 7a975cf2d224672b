package com.evvitor.mobilepos.cart

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.WindowManager
import android.widget.Toast

/**
 * Unlike showAlert, a context that is not an Activity still gets a dialog here where it can hold one; otherwise a toast is shown.
 */
suspend fun showSuccess(context: Context, title: String, message: String) {
    if (context is Activity && (context.isFinishing || context.isDestroyed)) {
        // Activity is in the process of finishing or it's destroyed
        return
    }

    val dialog = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
    dialog.setTitle(title)
    dialog.setMessage(message)
    dialog.setIcon(android.R.drawable.ic_dialog_info)
    try {
        dialog.show()
    } catch (e: WindowManager.BadTokenException) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
