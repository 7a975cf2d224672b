/*
 * Shows a confirmation dialog when a customer's age check fails. "Yes, do it" invokes the callback
 * off the main thread, and "No" only cancels the dialog.
 */
package com.evvitor.mobilepos

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AgeValidationDialog(private val dialogBuilder: MaterialAlertDialogBuilder, private val callback: (Boolean) -> Unit) {
    operator fun invoke() {
        dialogBuilder.setTitle("Age validation failed")
            .setMessage("The customer's age is less then 21yo. Still assign?")
            .setPositiveButton("Yes, do it") { _, _ ->
                GlobalScope.launch(Dispatchers.IO) {
                    callback(false)
                }
            }
            .setNeutralButton("No") { dialog, _ ->
                dialog.cancel()
            }
            .show()
    }
}
