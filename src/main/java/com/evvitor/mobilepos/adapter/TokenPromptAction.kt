/*
 * Decides whether to reuse a stored token payment before running the transaction. With no stored
 * payment, or one whose method code is "cc_auth", it runs at once. Otherwise a dialog asks: Yes
 * keeps the stored payment, while "No, start new" clears it before running.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref

internal class TokenPromptAction(
    private val paymentWithToken: Ref.ObjectRef<Orderpayment>,
    private val adapter: PaymentmethodAdapter,
    private val runTrans: () -> Unit
) : () -> Unit {

    override fun invoke() {
        if (paymentWithToken.element == null
            || paymentWithToken.element?.method_code == "cc_auth"
        ) {
            runTrans()
        } else {
            MaterialAlertDialogBuilder(adapter.context, R.style.MaterialDialogStyle)
                .setTitle("There is a payment with a token. Use it?")
                .setPositiveButton("Yes") { _, _ ->
                    runTrans()
                }
                .setNeutralButton("No, start new") { _, _ ->
                    paymentWithToken.element = null
                    runTrans()
                }
                .show()
        }
    }
}
