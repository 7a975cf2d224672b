/*
 * Handles a chosen tip amount: it is sent straight away when customer-facing, otherwise added to
 * the tip field's current value.
 */
package com.evvitor.mobilepos.adapter

import android.widget.EditText

class TipDialogAddAmount(
    private val isCustomerFacing: Boolean,
    private val sendTransaction: (Double) -> Unit,
    private val tipAmount: EditText
) : (Double) -> Unit {
    override fun invoke(amount: Double) {
        if (isCustomerFacing) {
            sendTransaction(amount)
        } else {
            val amountString = tipAmount.text.toString()
            // Text that does not parse as a number counts as 0.0, so adding 2.5 to it shows 2.5.
            var existingAmount = amountString.toDoubleOrNull() ?: 0.0
            existingAmount += amount
            tipAmount.setText(existingAmount.toString())
        }
    }
}
