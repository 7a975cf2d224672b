package com.evvitor.mobilepos.adapter

import android.content.Context
import android.widget.BaseExpandableListAdapter
import androidx.appcompat.app.AlertDialog
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.pax.PaxConstants
import com.evvitor.mobilepos.service.Transaction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PaymentmethodAdapter(val context: Context) : BaseExpandableListAdapter() {

    private var totalDue = 0.0
    private var chargeAmount = 0.0
    private var customEbtAmount = 0.0


    suspend fun makeSaleTransaction(tenderType: String, paymentMethod: PaymentMethod, paymentWithToken: Orderpayment? = null) {
        val paymentDevice = DeviceRepository.getExisting().paymentDevice()
        if (paymentDevice == null) {
            Utils().showAlert(context, "error", "No payment device selected")
            transactionButtonVisible()
            return
        }
        // A missing or non-numeric "min_amount" skips the minimum check entirely.
        val minAmount = (paymentMethod.getParam("min_amount") ?: "").toDoubleOrNull()
        if (minAmount != null) {
            if (chargeAmount < minAmount) {
                Utils().showAlert(context, "error", "Min allowed amount is " + Utils().formatMoney(minAmount))
                transactionButtonVisible()
                return
            }
        }
        val opr = OrderpaymentRepository.getExisting()
        val order = OrderRepository.getExisting().getCurrentOrder()
        // Suffix from the count of existing "cc" payments: none gives "", two earlier gives "a2",
        // so each card sale on the order gets a distinct part number.
        val partnumber = """${opr.countOrderPayments(order.id, "cc")}""".let {
            if (it=="0") "" else "a$it"
        }
        val tipAmountBackup = order.getAdditional("tip_amount")?.toDoubleOrNull()

        // Only the first pending "cc_auth" payment is carried into the sale; any others are left
        // as they are.
        val postauthToProcessFirst =  opr.getOrderPaymentsMethod(order.id, "cc_auth")
        // carries the card of a pending pre-authorization over to the sale; false stops the sale
        val processPostauth: (Orderpayment, Transaction) -> Boolean = { auth, transaction ->
            transaction.token = auth.getAdditional("token")
            transaction.cardType = auth.card_type
            transaction.expDate = auth.getAdditional("expdate")
            true
        }

        // "NON_EBT" does not start with "EBT", so at most one of these flags is true.
        val isEbt = tenderType.startsWith("EBT")
        val isNonEbt = tenderType.startsWith("NON_EBT")
        val isTenderEbt = isEbt || isNonEbt
        var orderToSell = order

        // The fee is never applied to EBT tenders. When it changes the total, the due and charge
        // amounts are recomputed and the current order takes the new total, so the EBT branch sees
        // it too.
        if (paymentMethod.getParam("fee") == "true") {
            if (!isEbt) {
                orderToSell =
                    OrderpaymentRepository.getExisting().ccProcessFee(order, paymentMethod, isNonEbt)
                if (!Utils().moneyEqual(orderToSell.total, order.total)){
                    setTotalDue(orderToSell)
                    setCharge(totalDue)
                    order.total = orderToSell.total
                }
            }
        }

        if (!isTenderEbt) {
            if (chargeAmount > 0) {
                val tranDb =
                    Transaction(orderToSell, chargeAmount, tenderType, PaxConstants.TRANS_TYPE_SALE, partnumber)
                if (postauthToProcessFirst.isNotEmpty()) {
                    if (!processPostauth(postauthToProcessFirst.first(), tranDb)) return
                }
                if (paymentWithToken != null) {
                    tranDb.token = paymentWithToken.getAdditional("token")
                    tranDb.cardType = paymentWithToken.card_type
                    tranDb.expDate = paymentWithToken.getAdditional("expdate")
                }
                if (tipAmountBackup != null) {
                    tranDb.posTipAmount = tipAmountBackup
                }
                if (paymentMethod.getParam("pos_tip_select") != "true") {
                    sendTransaction(order, paymentDevice, tranDb)
                } else {
                    // The tip dialog is launched on the main thread and not awaited, so this
                    // method returns before the transaction is sent.
                    GlobalScope.launch(Dispatchers.Main) {
                        tipDialog(order, paymentDevice, tranDb)
                    }
                }
            }
        } else {
            val orderEbtTotal = order.getAdditional("ebt_total")?.toDoubleOrNull()
            // Returns without a sale when there is nothing to charge and no positive "ebt_total".
            if (chargeAmount <= 0 && (orderEbtTotal ?: 0.0) <= 0) return
            var tenderTypeToUse = tenderType
            var amount = chargeAmount
            if (tenderType.startsWith("EBT")) {
                // find cc payments, ebt amount
                val orderPayments = opr.getOrderPaymentsMethod(order.id, "cc")
                val cashPayments = opr.getOrderPaymentsMethod(order.id, "cash")
                var cashAmount = 0.0
                for (p in cashPayments) {
                    cashAmount += (p.amount - p.change)
                }
                val orderPaymentsEbt = mutableListOf<Orderpayment>()
                for (p in orderPayments) {
                    if (p.getAdditional("is_ebt") == "true") {
                        orderPaymentsEbt.add(p)
                    }
                }
                var ebtAmount = 0.0
                for (p in orderPaymentsEbt) {
                    ebtAmount += p.amount
                }
                // Remaining EBT is the order's EBT total less EBT card payments and net cash: 50 -
                // 20 - (10 - 2) = 22. Without "ebt_total" the full charge is used.
                val ebtLeftToProcess = if (orderEbtTotal != null) {
                    orderEbtTotal - ebtAmount - cashAmount
                } else {
                    chargeAmount
                }
                // A positive custom EBT amount replaces the computed remainder.
                if (customEbtAmount > 0) {
                    amount = customEbtAmount
                } else {
                    amount = ebtLeftToProcess
                }
            } else if (tenderType.startsWith("NON_EBT")) {
                // The non-EBT part goes through as a plain credit sale with the EBT share removed:
                // charge 80, "ebt_total" 30, sends 50.
                tenderTypeToUse = "CREDIT"
                amount = chargeAmount - (orderEbtTotal ?: 0.0)
            }
            val tranDb =
                Transaction(order, amount, tenderTypeToUse, PaxConstants.TRANS_TYPE_SALE, partnumber)
            if (postauthToProcessFirst.isNotEmpty()) {
                if (!processPostauth(postauthToProcessFirst.first(), tranDb)) return
            }
            if (tipAmountBackup != null) {
                tranDb.posTipAmount = tipAmountBackup
            }
            if (paymentMethod.getParam("pos_tip_select") != "true") {
                sendTransaction(order, paymentDevice, tranDb)
            } else {
                GlobalScope.launch(Dispatchers.Main) {
                    tipDialog(order, paymentDevice, tranDb)
                }
            }
        }
    }

    suspend fun fireEbt(tenderType: String, paymentMethod: PaymentMethod) {
        // A tax-free EBT order is stored as "taxfree" and its totals are recalculated before the
        // sale is made, so the charge matches the untaxed total. The !! throws if the reload
        // yields no order.
        if (paymentMethod.getParam("ebt_taxfree") == "true") {
            val orderRepo = OrderRepository.getExisting()
            val order = orderRepo.getCurrentOrder()
            order.order_type = "taxfree"
            orderRepo.updateOrderType(order.id, "taxfree")
            val updated = orderRepo.reloadAndRecalcTotalsAndItems(order)
            if (!Utils().moneyEqual(order.total, updated!!.order!!.total)) {
                order.total = updated.order!!.total
                setTotalDue(order)
                setCharge(totalDue)
            }
            makeSaleTransaction(tenderType, paymentMethod)

        } else if (paymentMethod.getParam("ebt_taxfree") == "ebt_taxfree") {
            val orderTrxResetTaxfree = OrderRepository.getExisting().getCurrentOrder()
            val orderRepo = OrderRepository.getExisting()
            val orderTrxResetTaxfree1 = orderRepo.resetEbtTax(orderTrxResetTaxfree)
            if (!Utils().moneyEqual(orderTrxResetTaxfree.total, orderTrxResetTaxfree1!!.order!!.total)) {
                orderTrxResetTaxfree.total = orderTrxResetTaxfree1.order!!.total
                orderTrxResetTaxfree.additional = orderTrxResetTaxfree1.order!!.additional
                setTotalDue(orderTrxResetTaxfree)
                setCharge(totalDue)
            }

            makeSaleTransaction(tenderType, paymentMethod)
        } else {
            makeSaleTransaction(tenderType, paymentMethod)
        }
    }


    fun confirmClearCart(): AlertDialog {
        val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
            .setTitle("Invoice was sent. Clear cart?")
            .setPositiveButton("Ok") { _, _ ->
                GlobalScope.launch(Dispatchers.IO) {
                    clearCartAfterInvoice(this@PaymentmethodAdapter)
                }
            }
            .setNeutralButton("Cancel") { dialog, _ ->
                dialog.cancel()
            }
        return builder.create()
    }


}
