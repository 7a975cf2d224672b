/*
 * Handles the result of a tip prompt. An entered tip is stored on the order, saved in the
 * background and shown in the gratuity label. No tip shows an error.
 */
package com.evvitor.mobilepos.adapter

import android.widget.TextView
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TipAmountCallback(
    private val order: Order,
    private val gratuityAmount: TextView,
    private val adapter: PaymentmethodAdapter
) : (Double?) -> Unit {
    override fun invoke(enteredTip: Double?) {
        if (enteredTip != null) {
            order.setAdditional("tip_amount", enteredTip.toString())
            // The save is not awaited, so the label may update before it finishes. A tip of 0.0 is
            // still stored.
            GlobalScope.launch(Dispatchers.IO) {
                OrderRepository.getExisting().updateOrderAdditional(order)
            }
            gratuityAmount.text = "Tip amount: ${Utils().formatMoney(enteredTip)}"
        } else {
            Utils().showAlert(adapter.context, "Error", "Tip not entered")
        }
    }
}
