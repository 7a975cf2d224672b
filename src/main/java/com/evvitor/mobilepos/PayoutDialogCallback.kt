/*
 * Serves as the function that opens the payout dialog for one payout type. When invoked, it
 * inflates the payout layout and prefills the amount if one is given. On Ok, it runs processPayout
 * on the IO dispatcher. For lottery payouts a switch is shown; if it is on and the payout
 * succeeds, the same amount is also added as a cash payment on the current order.
 */
package com.evvitor.mobilepos

import android.content.Context
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PayoutDialogCallback(
    private val fragment: OrdersFragment,
    private val selectedItem: String,
    private val context: Context
) : (Double?) -> Unit {

    override fun invoke(amount: Double?) {
        val builder = MaterialAlertDialogBuilder(fragment.context!!, R.style.MaterialDialogStyle)
        val dialogview = fragment.activity!!.layoutInflater.inflate(R.layout.dialog_payout, null)
        val payoutAmount = dialogview.findViewById<EditText>(R.id.payout_amount)
        val payoutComment = dialogview.findViewById<EditText>(R.id.payout_comment)
        val payoutUseAsCache = dialogview.findViewById<SwitchCompat>(R.id.payout_use_as_cash)
        // The check ignores case, so "Lottery" also shows the switch; every other type hides it so
        // it takes no space.
        if (selectedItem.lowercase() == "lottery") {
            payoutUseAsCache.visibility = View.VISIBLE
        } else {
            payoutUseAsCache.visibility = View.GONE
        }
        // add drawer amount
        if (amount != null) {
            // The amount is written with Double.toString, so 300.0 appears as "300.0".
            payoutAmount.setText(amount.toString())
        }
        builder.setView(dialogview).setPositiveButton("Ok") { _, _ ->
            val payoutAmountValue = payoutAmount.text.toString().toDoubleOrNull() ?: return@setPositiveButton
            val payoutCommentValue = payoutComment.text.toString()
            GlobalScope.launch(Dispatchers.IO) {
                val payoutSuccess = fragment.processPayout(selectedItem, payoutAmountValue, payoutCommentValue)
                if (payoutSuccess) {
                    // The switch is read only after a successful payout, so a failed payout never
                    // adds a cash payment.
                    if (payoutUseAsCache.isChecked) {
                        // if the user wants to return it to the drawer, creates a cash payment with
                        // the payout amount
                        OrderpaymentRepository.existing.createOrAddCashPayment(OrderRepository.existing.currentOrder, payoutAmountValue, true)
                    }
                    fragment.utils.showSuccess(context, "Success", "Payout processed")
                }
            }
        }.setNeutralButton("Cancel") { dialog, _ ->
            dialog.cancel()
        }
        val dialog = builder.create()
        dialog.show()
    }
}
