/*
 * Copies a transaction result's message into the gift card number field, and clears the field when
 * the message is null.
 */
package com.evvitor.mobilepos.adapter

import android.widget.EditText

import com.evvitor.mobilepos.pax.TransactionResult

suspend fun setGiftCardMessage(
    gc_number: EditText,
    transResult: TransactionResult
) {
    gc_number.setText(
        transResult.msg ?: ""
    )
}
