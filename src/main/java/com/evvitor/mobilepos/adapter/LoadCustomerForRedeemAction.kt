/*
 * Loads the customer attached to the cart's order and passes it to UpdateRedeemButtonsAction on
 * the main thread. The repository work runs on the IO coroutine started by ProcessRedeemAction.
 */
package com.evvitor.mobilepos.adapter

import android.widget.Button

import com.evvitor.mobilepos.db.repo.CustomerRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class LoadCustomerForRedeemAction(private val cartAdapter: CartAdapter, private val redeemButton: Button, private val redeemPartialButton: Button) {
    suspend fun invoke(scope: CoroutineScope) {
        // With no customer on the order nothing is loaded, and the redeem buttons keep their
        // current state.
        if (cartAdapter.order.customer_id != null) {
            val custRepo = CustomerRepository.getExisting()
            val cust = custRepo.load(cartAdapter.order.customer_id!!)
            GlobalScope.launch(Dispatchers.Main) {
                UpdateRedeemButtonsAction(cust, redeemButton, redeemPartialButton).invoke(this)
            }
        }
    }
}
