/*
 * Reports title and message as a dark-themed alert dialog when given a live Activity, or as a long
 * toast otherwise.
 */
package com.evvitor.mobilepos.cart

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.widget.Toast

suspend fun showAlert(context: Context, title: String, message: String) {
    if (context is Activity) {
        if (context.isFinishing || context.isDestroyed) {
            // Activity is in the process of finishing or it's destroyed
            return
        }

        val dialog = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setIcon(android.R.drawable.ic_dialog_alert)
        dialog.show()
    } else {
        // A toast has no title, so only message is shown here.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
