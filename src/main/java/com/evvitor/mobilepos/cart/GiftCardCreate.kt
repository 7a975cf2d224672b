package com.evvitor.mobilepos.cart

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

/**
 * Asks whether the unknown gift card number should be issued; the callback runs only on "Create".
 */
suspend fun giftCardCreate(context: Context, gcNo: String, cb: () -> Unit) {
    if (context is Activity && (context.isFinishing || context.isDestroyed)) {
        return
    }
    AlertDialog.Builder(context)
        .setTitle("Gift card not found")
        .setMessage("Gift card $gcNo does not exist. Create it?")
        .setIcon(android.R.drawable.ic_dialog_info)
        .setPositiveButton("Create") { _, _ -> cb() }
        .setNegativeButton("cancel") { dialog, _ -> dialog.cancel() }
        .show()
}
