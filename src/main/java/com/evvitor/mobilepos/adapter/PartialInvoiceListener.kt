/*
 * Routes a dialog button click to ReviewAdapter.onPartialInvoiceClick with the invoice, adapter,
 * view and dialog-building objects captured at construction.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import com.evvitor.mobilepos.db.entity.Invoice
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class PartialInvoiceListener(
    val dialog: DialogInterface,
    val inflater: LayoutInflater,
    val builder: MaterialAlertDialogBuilder,
    val context: Context,
    val invoice: Invoice,
    val adapter: ReviewAdapter,
    val view: View
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialog: DialogInterface, id: Int) {
        // this.dialog is the stored dialog, separate from the clicked dialog parameter, and both
        // are forwarded.
        ReviewAdapter.onPartialInvoiceClick(this.dialog, inflater, builder, context, invoice, adapter, view, dialog, id)
    }
}
