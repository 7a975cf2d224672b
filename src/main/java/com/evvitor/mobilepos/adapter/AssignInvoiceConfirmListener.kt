/*
 * Bridges a dialog button click to ReviewAdapter.onAssignInvoiceConfirm, carrying the invoice,
 * input field, amount, list, adapter and view captured when the dialog was built.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.evvitor.mobilepos.db.entity.Invoice
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.ArrayList

class AssignInvoiceConfirmListener(
    val invoice: Invoice,
    val text: EditText,
    val amount: Double,
    val context: Context,
    val builder: MaterialAlertDialogBuilder,
    val list: ArrayList<Invoice>,
    val adapter: ReviewAdapter,
    val view: View,
    val inflater: LayoutInflater
) : DialogInterface.OnClickListener {

   override fun onClick(
       dialog: DialogInterface,
       id: Int
   ) {
       // The clicked dialog and button id go after the captured values, so the static handler
       // receives both the stored state and the click itself.
       ReviewAdapter.onAssignInvoiceConfirm(invoice, text, amount, context, builder, list, adapter, view, inflater, dialog, id)
   }
}
