/*
 * Prints one or two customer receipts for an order according to the printReceipt mode, sending
 * each text through the activity's error-checked send. The mode decides the copy count, whether a
 * card payment is required and whether items are hidden. When bill splitting is enabled on the
 * card method, each payment gets its own receipt.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.printing.Receipt
import com.evvitor.mobilepos.printing.TextPrinting

suspend fun printReceiptCopies(
        printReceipt: String,
        payments: List<Orderpayment>,
        ccMethod: PaymentMethod?,
        textPrinting: TextPrinting,
        printDevice: Device,
        fullData: OrderFullData,
        location: Location,
        customer: Customer?,
        activity: MainActivity
    ) {
        // For example, "2copies_cc" gives 2, while "1copy_cc" or any unknown mode gives 1.
        val nReceiptCopies = when (printReceipt) {
            "2copies", "2copies_cc", "2copies_cc_noitems", "2copies_cconly" -> 2
            else -> 1
        }

        val hasCC = payments.any { it.method_code == "cc" }

        // Card-only modes print nothing when no payment has method code "cc".
        if ((printReceipt == "1copy_cc" || printReceipt == "2copies_cconly") && !hasCC) {
            return
        }

        for (iReceipt in 0 until nReceiptCopies) {
            val isCopy1 = iReceipt > 0

            // In these modes the first copy always prints, and the second prints only when a card
            // payment exists.
            if (isCopy1 && (printReceipt == "2copies_cc" || printReceipt == "2copies_cc_noitems") && !hasCC) {
                return
            }

            val hideItems = (printReceipt == "2copies_cc_noitems")

            if (ccMethod?.getParam("allow_bill_split") == "true" && payments.isNotEmpty()) {
                for (pmt in payments) {
                    // Payments under 0.01, such as zero or negative amounts, get no receipt.
                    if (pmt.amount < 0.01) continue

                    val receipt = Receipt(
                        textPrinting.maxCharsPerLine(printDevice),
                        null, fullData, location, pmt.id,
                        false, customer
                    )

                    val receiptText = receipt.getTextReceipt(null, null, hideItems)!!
                    activity.sendWithErrorCheck(receiptText,
                        TextPrinting.OPERATION_TYPE.OPERATION_RECEIPT, printDevice,
                        "Could not print receipt!")
                }
            } else {
                // Without splitting, one receipt covers the whole order, with no payment id
                // passed.
                val receipt = Receipt(
                    textPrinting.maxCharsPerLine(printDevice),
                    null, fullData, location, null,
                    false, customer
                )

                val receiptText = receipt.getTextReceipt(null, null, hideItems)!!
                activity.sendWithErrorCheck(receiptText, TextPrinting.OPERATION_TYPE.OPERATION_RECEIPT,
                    printDevice, "Could not print receipt!")
            }
        }
    }
