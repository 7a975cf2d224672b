/*
 * Asks the payment terminal service to read an account card for the order, blocking until it
 * answers. On success it fills the gift card input on the main thread; otherwise it alerts with
 * the service message.
 */
package com.evvitor.mobilepos.adapter

import android.widget.EditText
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.service.InputAccount
import com.evvitor.mobilepos.service.PaxServiceActor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// region ===== GC Account Input (PAX account card input) =====

internal fun gcAccountInput(adapter: PaymentmethodAdapter, order: Order, gcNumberInput: EditText) {
    val action = InputAccount(adapter.context, order.id)
    val result = PaxServiceActor.existing.doInputAccountLocked(action)
    if (result.result == "success") {
        GlobalScope.launch(Dispatchers.Main) {
            setGiftCardMessage(gcNumberInput, result)
        }
    } else {
        Utils().showAlert(adapter.context, "Error", result.msg.toString())
    }
}

// endregion
