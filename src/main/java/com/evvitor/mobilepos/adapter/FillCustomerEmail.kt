/*
 * Copies the customer's email into the edit field only when the customer exists and its email is
 * non-empty, otherwise leaving the field unchanged.
 */
package com.evvitor.mobilepos.adapter

import android.widget.EditText

import com.evvitor.mobilepos.db.entity.Customer

internal class FillCustomerEmail(private val customer: Customer?, private val edittext: EditText) {
    suspend fun execute() {
        if ((customer?.email ?: "").isNotEmpty()) {
            edittext.setText(customer!!.email!!)
        }
    }
}
