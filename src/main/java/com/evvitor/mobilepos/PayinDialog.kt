/*
 * Shows a dialog for entering a pay-in amount and comment, optionally prefilled with a cash
 * amount. On Ok it hands the values to the fragment's payout processing on a background coroutine
 * and reports success through the fragment's utils.
 */
package com.evvitor.mobilepos

import android.content.Context
import android.view.View
import android.widget.EditText

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PayinDialog(
    private val fragment: OrdersFragment,
    private val selectedItem: String,
    private val mContext: Context
) : (Double?) -> Unit {
    override fun invoke(cashAmount: Double?) {
        // The fragment must be attached when this runs, because its context and activity are
        // force-unwrapped.
        val builder = MaterialAlertDialogBuilder(fragment.context!!, R.style.MaterialDialogStyle)
        val dialogview: View = fragment.activity!!.layoutInflater.inflate(R.layout.dialog_payin, null)

        val payoutSum: EditText = dialogview.findViewById(R.id.payout_amount)
        val payoutComment: EditText = dialogview.findViewById(R.id.payout_comment)

        cashAmount?.let { payoutSum.setText(it.toString()) }
        builder.setView(dialogview)
            .setPositiveButton("Ok") { _, _ ->
                val payoutAmount = payoutSum.text.toString().toDoubleOrNull() ?: return@setPositiveButton
                val comment = payoutComment.text.toString()
                GlobalScope.launch(Dispatchers.IO) {
                    // A pay-in is processed as a payout with a negated amount
                    val result = fragment.processPayout(selectedItem, -payoutAmount, comment)
                    // A false result shows no message at all.
                    if (result) {
                        fragment.utils.showSuccess(mContext, "Success", "Pay-in processed")
                    }
                }
            }
            .setNeutralButton("Cancel") { dialog, _ ->
                dialog.cancel()
            }
        builder.create().show()
    }
}
