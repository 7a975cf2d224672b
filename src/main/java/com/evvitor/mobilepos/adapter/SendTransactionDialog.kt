/*
 * After a failed postauth, asks the user whether to void the auth and delete its record so another
 * card can be used. The positive button starts VoidAndDeleteAuth on the IO dispatcher in
 * GlobalScope, outside the dialog's lifetime. The neutral button only closes the dialog and leaves
 * the auth untouched.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.view.LayoutInflater

class SendTransactionDialog (
    private val adapter: PaymentmethodAdapter,
    private val auth: Orderpayment,
    private val paymentDevice: Device
) {
    /**
     * Though declared suspend, this returns right after show without waiting for a choice, and as
     * dialog code it needs the main thread.
     */
    suspend operator fun invoke() {
        val builder =
            MaterialAlertDialogBuilder(adapter.context, R.style.MaterialDialogStyle)
        val inflater = LayoutInflater.from(adapter.context)
        builder
            .setTitle("Postauth failed. Void the auth so another card could be used?")
            .setPositiveButton("Yes, void and delete") { _, _ -> GlobalScope.launch(Dispatchers.IO) {VoidAndDeleteAuth(auth, paymentDevice,adapter).invoke()} }
            .setNeutralButton("No, I will try again") { _, _ -> }
        val tipDialog = builder.create()
        tipDialog.show()
    }
}
