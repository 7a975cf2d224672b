/*
 * Starts the redeem button refresh on an IO coroutine so the customer load stays off the main
 * thread. invoke returns at once, without waiting for the load.
 */
package com.evvitor.mobilepos.adapter

import android.widget.Button

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ProcessRedeemAction(private val cartAdapter: CartAdapter, private val redeemButton: Button, private val redeemPartialButton: Button) : () -> Unit {
    override fun invoke() {
        GlobalScope.launch(Dispatchers.IO) {
            LoadCustomerForRedeemAction(cartAdapter, redeemButton, redeemPartialButton).invoke(this)
        }
    }
}
