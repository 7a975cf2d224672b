/*
 * Shows or hides the two redeem buttons based on the customer's balance. It changes views, so it
 * must run on the main thread, as LoadCustomerForRedeemAction arranges.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.Button

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Customer

import kotlinx.coroutines.CoroutineScope

internal class UpdateRedeemButtonsAction(private val customer: Customer?, private val redeemButton: Button, private val redeemPartialButton: Button) {
    suspend fun invoke(scope: CoroutineScope) {
        val balance = customer?.balance ?: 0.0
        // A null customer or balance counts as 0.0 and hides both buttons. Any other value,
        // negative included, shows them: a balance of 12.5 gives "Redeem " plus formatMoney(12.5).
        if (balance == 0.0) {
            redeemButton.visibility = View.GONE
            redeemPartialButton.visibility = View.GONE
        } else {
            redeemButton.visibility = View.VISIBLE
            redeemButton.text = ("Redeem " + Utils().formatMoney(customer?.balance ?: 0.0))
            redeemPartialButton.visibility = View.VISIBLE
            redeemPartialButton.text = ("Redeem partial")

        }
    }
}
