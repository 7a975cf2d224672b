/*
 * Applies a payment to a chosen invoice: the cart is loaded scaled by the paid share of the total,
 * then the paid view refreshes on the main thread.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import com.evvitor.mobilepos.db.entity.Invoice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun ReviewAdapter.assignInvoiceDialogPaid(
    paidAmount: Double,
    selectedInvoice: Invoice,
    view: View,
) {
    // Paying 50 on a 200 total gives 0.25.
    val fulfillmentProportion = paidAmount / selectedInvoice.total
    loadCartFromInvoice( selectedInvoice,
        fraction = fulfillmentProportion,
        overpayment = 0.0,
        paidAmount)
    GlobalScope.launch(Dispatchers.Main) {
        DisplayPaidTask(this@assignInvoiceDialogPaid, view).invoke()
    }
}
