/*
 * Writes the transaction outcome into the status TextView: the formatted balance on success, the
 * result message otherwise.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.TextView

import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.pax.TransactionResult

fun updateTransactionStatus(it: View, result: TransactionResult, balance: String) {
    val paxResult = it.findViewById(R.id.cc_transaction_status) as TextView

    // An empty balance falls through to the message branch, even on success.
    if (result.result == "success" && balance.length > 0) {
        // balance is reported in cents
        val balanceInCents = balance.toInt()
        // For example, a balance of "1250" becomes 1250 / 100 = 12.5; non-numeric text makes toInt
        // throw.
        val balanceInDouble = balanceInCents.toDouble() / 100

        val statusMsg = "${result.result}/${Utils().formatMoney(balanceInDouble)}"
        paxResult.setText(statusMsg)
    } else {
        val statusMsg = "${result.result}/${result.msg}"
        paxResult.setText(statusMsg)
    }
}
