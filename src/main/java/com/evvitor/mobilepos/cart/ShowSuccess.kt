package com.evvitor.mobilepos.cart

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

/**
 * Unlike showAlert, a context that is not an Activity still gets a dialog here, not a toast.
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
    dialog.show()
}
