package com.evvitor.mobilepos.adapter

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.View
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// This excerpt holds the dialog and payment-handling part of the adapter: the tab
// naming, refund and tip dialogs, and the bill-split dialog with its buttons.
// Members used here but declared elsewhere in the class:
//   companion object { val CARDDOG_REQUEST_CODE: Int }
//   fun refundExistingOrderDialog(order: Order)
//   fun tipDialog(order: Order, device: Device?, transaction: Transaction?, function: Function1<*, *>, flag: Boolean = false)
//   private fun getChildView_lambda_55_lambda_46(customAmount: EditText, splitTotalDue: Function1<Int, CharSequence>, adapter: PaymentmethodAdapter, view: View)
//   private fun getChildView_lambda_55_lambda_47(customAmount: EditText, splitTotalDue: Function1<Int, CharSequence>, adapter: PaymentmethodAdapter, view: View)
//   private fun getChildView_lambda_55_lambda_48(customAmount: EditText, splitTotalDue: Function1<Int, CharSequence>, adapter: PaymentmethodAdapter, view: View)
//   private fun getChildView_lambda_55_lambda_49(customAmount: EditText, splitTotalDue: Function1<Int, CharSequence>, adapter: PaymentmethodAdapter, view: View)
//   private fun getChildView_lambda_55_lambda_50(customAmount: EditText, splitTotalDue: Function1<Int, CharSequence>, adapter: PaymentmethodAdapter, view: View)
//   private fun getChildView_lambda_55_lambda_51(customAmount: EditText, splitTotalDue: Function1<Int, CharSequence>, adapter: PaymentmethodAdapter, view: View)
//   private fun getChildView_lambda_55_lambda_52(customAmount: EditText, splitTotalDue: Function1<Int, CharSequence>, adapter: PaymentmethodAdapter, view: View)
//   private fun getChildView_lambda_55_lambda_53(customAmount: EditText, enterInCents: Boolean, adapter: PaymentmethodAdapter, dialog: DialogInterface, id: Int)
//   private fun getChildView_lambda_55_lambda_54(dialog: DialogInterface, id: Int)
class PaymentmethodAdapter(private val context: Context) : BaseExpandableListAdapter() {
    private var customAmountSet = false
    /**
     * This is the amount due in dollars. It is compared against entered payments and divided by
     * the split buttons.
     */
    private var chargeAmount = 0.0
    private fun getChildView_lambda_34_lambda_32(orderRepo: OrderRepository, adapter: PaymentmethodAdapter, edittext: EditText, currentLocation: Location, currentEmployee: Employee, currentShift: Shift, orderlineRepo: OrderlineRepository, dialog: DialogInterface, whichButton: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            orderlineRepo.CreateOrderline(
                "",
                1.0,
                edittext.text.toString().toDouble(),
                false
            )
            // These flags are passed as the strings "false", not as booleans.
            var customamtset = "false"
            var basicamtset = "false"
            orderRepo.CreateOrderToDB(
                currentLocation,
                currentEmployee,
                currentShift,
                customamtset,
                basicamtset
            )
        }
    }

    /**
     * Cancel only dismisses the dialog, and nothing is written.
     */
    private fun getChildView_lambda_34_lambda_33(dialog: DialogInterface, whichButton: Int) {}
    private fun getChildView_lambda_37(adapter: PaymentmethodAdapter, currentEmployee: Employee, currentShift: Shift, orderlineRepo: OrderlineRepository, orderRepo: OrderRepository, view: View) {
        val alert = MaterialAlertDialogBuilder(adapter.context, R.style.MaterialDialogStyle)
        val edittext = EditText(adapter.context)
        edittext.inputType = InputType.TYPE_CLASS_TEXT
        alert.setMessage("Enter Tab Name")
        alert.setTitle("")
        alert.setView(edittext)
        alert.setPositiveButton("Enter") { _, _ ->
            val tmp = edittext.text.toString().lowercase()
            // Without this check, tmp[0] would throw on an empty name.
            if (tmp.isEmpty()){
                Utils().showAlert(adapter.context, "Error", "Tab name is empty")
                return@setPositiveButton
            }
            // The whole name is lowercased first, then its first letter is raised, so "BAR two"
            // becomes "Bar two".
            val tabName = tmp[0].uppercaseChar() + tmp.substring(1)
            GlobalScope.launch(Dispatchers.IO) {
                // Both calls read currentOrder.id, so they must run before removeCurrentOrder.
                orderRepo.setTabName(orderRepo.currentOrder.id, tabName)
                orderlineRepo.setTabName(orderRepo.currentOrder.id, tabName)
                orderRepo.removeCurrentOrder()
                // refreshTable updates views, so it runs back on the main thread.
                withContext(Dispatchers.Main) {
                    refreshTable(adapter, emptyMap(), currentEmployee, currentShift)
                }
            }
        }
        alert.setNeutralButton("Cancel") { _, _ -> }
        alert.show()
    }

    private fun getChildView_lambda_38(paymentmethodRepo: PaymentMethodRepository, paymentMethodCode: String, order: Order, adapter: PaymentmethodAdapter, orderpaymentRepo: OrderpaymentRepository, orderRepo: OrderRepository, isRefund: Boolean, checkNoElem: Ref.ObjectRef<Any?>, view: View) {
        GlobalScope.launch(Dispatchers.IO) {
            val paymentMethods = paymentmethodRepo.getAll()
            // When no method matches, the launch ends without charging anything.
            val paymentMethod =
                paymentMethods.firstOrNull { it.method == paymentMethodCode }
                    ?: return@launch
            // The additional-info prompt is a dialog, so it runs on the main scope while the
            // lookup above stays on IO.
            if (paymentMethod.getParam("other_information") != null) {
                MainScope().launch {
                    val additionalInfo = getChargeAdditionalInfo(adapter.context, paymentMethod)
                    // eat_in orders still run the prompt and the charge, but skip storing the
                    // description and party.
                    if (orderRepo.currentOrder.type != "eat_in") {
                        if (additionalInfo?.contains("Other Information") == true) {
                            val paramsplit =
                                additionalInfo.split(",").toTypedArray()
                            // Splits on commas, strips quotes and takes the text after the first
                            // colon of each of the first two fields. For {"Other
                            // Information":"Ann","Party":"4"} this gives "Ann", and "4" once the
                            // closing brace is removed. Fewer than two fields or a field without a
                            // colon throws, and a value holding a comma or colon is cut short.
                            val paramName = paramsplit[0].replace("\"", "")
                                .split(":").toTypedArray()[1]
                            val paramAmt = paramsplit[1].replace("\"", "").split(":").toTypedArray()[1]
                                .replace("}", "")
                            orderRepo.setPaymentDescription(orderRepo.currentOrder.id, paramName)
                            orderRepo.setParty(orderRepo.currentOrder.id, paramAmt)
                        }
                    }
                    callCharge(adapter.context, paymentMethod, checkNoElem, orderpaymentRepo, orderRepo, isRefund)
                }
            } else {
                // Only this branch sets checkNoElem to the current check number before charging.
                checkNoElem.element = orderRepo.currentOrder.checkNo
                callCharge(adapter.context, paymentMethod, checkNoElem, orderpaymentRepo, orderRepo, isRefund)
            }
        }
    }

    private fun getChildView_lambda_39(paymentmethodRepo: PaymentMethodRepository, paymentMethodCode: String, amountBox: EditText, cashDiscountPercentage: Double, orderRepo: OrderRepository, order: Order, adapter: PaymentmethodAdapter, orderpaymentRepo: OrderpaymentRepository, isRefund: Boolean, checkNoElem: Ref.ObjectRef<Any?>, view: View) {
        GlobalScope.launch(Dispatchers.IO) {
            with(paymentmethodRepo) {
                val paymentMethods: List<PaymentMethod> = getAll()

                // When no method matches the code, the block ends without a message or a payment.
                val paymentMethod = paymentMethods.firstOrNull { it.method == paymentMethodCode } ?: return@with

                var updatedChargeAmount = 0.0


                // The entry is in cents, so 1250 becomes 12.50. Empty or non-numeric text throws
                // NumberFormatException here.
                val amountInCents = amountBox.text.toString().toInt()
                // Precondition: the caller must have put a String in checkNoElem, otherwise this
                // cast throws and the coroutine ends without recording a payment.
                val code = checkNoElem.element as String
                val amount = amountInCents / 100.0

                updatedChargeAmount += amount
                // The discount applies only to eat_in orders, and only when the entry stays within
                // the charge or split payments are off.
                if ((updatedChargeAmount <= adapter.chargeAmount || paymentMethod.getParam("allow_split_payment") == "false")
                    && orderRepo.currentOrder.type == "eat_in"
                ) {
                    // The percentage is applied to the dollar amount. For 20.00 at 3 percent this
                    // adds 0.60.
                    updatedChargeAmount += amount / 100.0 * cashDiscountPercentage
                }


                // The cash discount is added before this comparison, so an exact payment can still
                // trigger the prompt. With a charge of 20.00, an entry of 2000 cents and 3
                // percent, the total is 20.00 + 0.60 = 20.60, which is over 20.00.
                if (updatedChargeAmount > adapter.chargeAmount){
                    MainScope().launch {
                        MaterialAlertDialogBuilder(adapter.context, R.style.MaterialDialogStyle)
                            .setMessage("The payment amount is more than total bill. Do you want to continue?")
                            .setNegativeButton("Cancel") { _, _ -> }
                            .setPositiveButton("Yes") { _, _ ->
                                GlobalScope.launch(Dispatchers.IO) {
                                    // The recorded payment uses the entered amount, not
                                    // updatedChargeAmount, so the discount never reaches the
                                    // payment row.
                                    orderpaymentRepo.CreateOrderpayment(
                                        paymentmethodId = paymentMethod.id,
                                        amount = amount,
                                        "",
                                        code,
                                        amount,
                                    )
                                    if (paymentMethod.getParam("other_information") != null) {
                                        MainScope().launch {

                                            val additionalInfo = getChargeAdditionalInfo(adapter.context, paymentMethod)
                                            if (additionalInfo?.contains("Other Information") == true) {
                                                val paramsplit = additionalInfo.split(",").toTypedArray()
                                                val paramName = paramsplit[0].replace("\"", "")
                                                    .split(":").toTypedArray()[1]
                                                val paramAmt = paramsplit[1].replace("\"", "")
                                                    .split(":").toTypedArray()[1].replace("}", "")

                                                orderRepo.setPaymentDescription(orderRepo.currentOrder.id, paramName)
                                                orderRepo.setParty(orderRepo.currentOrder.id, paramAmt)

                                                // On this path the order closes only when the info
                                                // was parsed and this is not a refund. If the prompt
                                                // returns nothing, the order stays open.
                                                GlobalScope.launch(Dispatchers.IO) {
                                                    if (!isRefund) {
                                                        closeorder(paymentMethod, false, orderRepo)
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Unlike the parsed-info path, this closes the order
                                        // without checking isRefund.
                                        GlobalScope.launch(Dispatchers.IO) {
                                            closeorder(paymentMethod, false, orderRepo)
                                        }
                                    }
                                }
                            }
                            .setIcon(R.drawable.icon_dialog)
                            .show()
                    }
                } else {

                    orderpaymentRepo.CreateOrderpayment(paymentmethodId = paymentMethod.id, amount = amount, "", code, amount)
                    if (paymentMethod.getParam("other_information") != null) {
                        MainScope().launch {

                            val additionalInfo = getChargeAdditionalInfo(adapter.context, paymentMethod)
                            if (additionalInfo?.contains("Other Information") == true) {
                                println("Response----$additionalInfo")

                                val paramsplit = additionalInfo.split(",").toTypedArray()
                                val paramName = paramsplit[0].replace("\"", "")
                                    .split(":").toTypedArray()[1]
                                val paramAmt = paramsplit[1].replace("\"", "")
                                    .split(":").toTypedArray()[1].replace("}", "")

                                orderRepo.setPaymentDescription(orderRepo.currentOrder.id, paramName)
                                orderRepo.setParty(orderRepo.currentOrder.id, paramAmt)

                                GlobalScope.launch(Dispatchers.IO) {
                                    if (!isRefund) {
                                        closeorder(paymentMethod, false, orderRepo)
                                    }
                                }
                            }
                        }
                    } else {
                        GlobalScope.launch(Dispatchers.IO) {
                            closeorder(paymentMethod, false, orderRepo)
                        }
                    }
                }
            }
        }
    }

    private fun getChildView_lambda_40(paymentmethodRepo: PaymentMethodRepository, paymentMethodCode: String, orderpaymentRepo: OrderpaymentRepository, cashDiscountPercentage: Double, adapter: PaymentmethodAdapter, orderRepo: OrderRepository, view: View) {
        // The existing payment is captured before the coroutine starts, so later changes to it are
        // not seen.
        val ex = OrderpaymentRepository.existing
        GlobalScope.launch(Dispatchers.IO) {
            with(paymentmethodRepo) {

                val paymentMethods = getAll()

                val paymentMethod = paymentMethods.firstOrNull { it.method == paymentMethodCode } ?: return@with
                var updatedChargeAmount = 0.0
                // The stored Amount is used as is, without the division by 100 applied to typed
                // entries.
                val amountInCents = ex.element.Amount
                val code = ex.element.Code
                updatedChargeAmount += amountInCents
                // This tests the payment's code, while the discount check below tests the method
                // name. For certegy, fis and dds codes no payment row is written here.
                if (code != "certegy" && code != "fis" && code != "dds") {
                    orderpaymentRepo.CreateOrderpayment(paymentmethodId = paymentMethod.id, amount = updatedChargeAmount, "", code, updatedChargeAmount)
                }
                if (paymentMethod.method != "certegy" && paymentMethod.method != "fis" && paymentMethod.method != "dds") {
                    if ((updatedChargeAmount <= adapter.chargeAmount || paymentMethod.getParam("allow_split_payment") == "false") && orderRepo.currentOrder.type == "eat_in") {
                        updatedChargeAmount += updatedChargeAmount / 100.0 * cashDiscountPercentage
                    }
                }
                if (paymentMethod.getParam("other_information") != null) {
                    // Expects textEntry as "description-party". With no "-", other[1] throws. Any
                    // further "-" splits the text more, and only the first two pieces are kept.
                    val other = ex.textEntry.split("-").toTypedArray()
                    orderRepo.setPaymentDescription(orderRepo.currentOrder.id, other[0])
                    orderRepo.setParty(orderRepo.currentOrder.id, other[1])
                }
                closeorder(paymentMethod, false, orderRepo)
            }
        }
    }

    private fun getChildView_lambda_41(adapter: PaymentmethodAdapter, order: Order, view: View) {
        adapter.refundExistingOrderDialog(order)
    }

    private fun getChildView_lambda_42(adapter: PaymentmethodAdapter, view: View) {
        val order = OrderRepository.existing.currentOrder
        // Anything under one cent counts as zero, which avoids an exact floating-point comparison.
        if (adapter.chargeAmount < 0.01) {
            Utils().showAlert(adapter.context, "Error", "Cannot refund zero amount!")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            refundOrder(order, adapter)
        }
    }

    private fun getChildView_lambda_43(adapter: PaymentmethodAdapter, order: Order, gratuityAmount: TextView, view: View) {
        adapter.tipDialog(order, null, null, gratuityCallback(order, gratuityAmount, adapter))
    }

    private fun getChildView_lambda_55(adapter: PaymentmethodAdapter, blockExecution: Ref.BooleanRef, paymentMethod: PaymentMethod, settingRepo: SettingRepository, view: View) {
        val builder = MaterialAlertDialogBuilder(adapter.context, R.style.MaterialDialogStyle)
        val order = OrderRepository.existing.currentOrder
        val inflater = (adapter.context as MainActivity).layoutInflater

        // This is an exact comparison, so a total of a fraction of a cent is allowed through.
        if (order.total == 0.0){
            Utils().showAlert(adapter.context, "Error", "Cannot proceed with the payment on an empty order, please, add an item first")
            return
        }

        // blockExecution is set only in the fee branch below, so only that path guards against a
        // double tap.
        if (blockExecution.element) {
            Utils().showAlert(adapter.context, "Error", "Double click, already running")
            return
        }
        // This branch does not return, so after the lock check the bill-split dialog below opens
        // together with the fee dialog.
        if (paymentMethod.getParam("fee") == "true") {
            blockExecution.element = true
            GlobalScope.launch(Dispatchers.IO) {
                with(paymentMethod) {
                    val orderRepo = OrderRepository.existing
                    // Check if "Charge User Defined Fee" feature is enabled
                    val chargeUserDefinedFee = getParam("charge_user_defined_fee")

                    // The message is fixed text and does not show the computed fee.
                    val message = "This will add a fee on the order with a value of $0.00, do you want to continue?"

                    MainScope().launch {

                        if (chargeUserDefinedFee == "true") {
                            val amt = orderRepo.getPaymentAmount(order)
                            val dialogTitle = "Fee amount?"
                            val viewtest = (adapter.context as MainActivity).layoutInflater.inflate(R.layout.input_keypad_layout, null)
                            val usd = viewtest.findViewById<EditText>(R.id.input_usd)
                            // TYPE_NULL together with the disabled state keeps the keyboard from
                            // changing the shown amount.
                            usd.setInputType(InputType.TYPE_NULL)
                            usd.requestFocus()
                            usd.setText("${amt}")
                            usd.isEnabled = false
                            // The amount is read back from the disabled field. Text that does not
                            // parse falls back to 0.0.
                            val amount = usd.text.toString().toDoubleOrNull() ?: 0.0
                            // This writes the amount directly, while OK passes it through
                            // removeNonAmountChars and calculatePaymentFee first.
                            viewtest.findViewById<Button>(R.id.specialCharge).setOnClickListener {
                                GlobalScope.launch(Dispatchers.IO) {
                                    orderRepo.updateAmounts(order.id, amount)
                                }
                            }


                            val okDialog = MaterialAlertDialogBuilder(adapter.context, R.style.MaterialDialogStyle)

                            okDialog.setTitle(dialogTitle)
                                .setView(viewtest)
                                .setPositiveButton(R.string.ok) { _, _ ->
                                    GlobalScope.launch(Dispatchers.IO) {
                                        orderRepo.updateAmounts(order.id, orderRepo.calculatePaymentFee(removeNonAmountChars("$amount")))
                                    }
                                }
                                .setNeutralButton(R.string.cancel) { _, _ -> }
                            okDialog.show()
                        } else {
                            val alertDialog = MaterialAlertDialogBuilder(adapter.context, R.style.MaterialDialogStyle)

                            alertDialog.setTitle("Add fee")
                                .setMessage(message)
                                // Set up the positive button click listener
                                .setPositiveButton(R.string.ok) { _, _ ->
                                    GlobalScope.launch(Dispatchers.IO) {
                                        orderRepo.updateAmounts(order.id, orderRepo.calculatePaymentFee(removeNonAmountChars(orderRepo.getPaymentAmount(order))))
                                    }
                                }
                                .setNeutralButton(R.string.cancel) { _, _ -> }

                            // Show the AlertDialog
                            alertDialog.show()
                        }
                        // This runs once the fee dialog is shown, not when it is answered, so a
                        // second tap is blocked only until then.
                        blockExecution.element = false
                    }
                }
            }
        }
        // This check runs after the fee branch has started, so the fee dialog can appear even
        // while the order is locked.
        if (OrderRepository.existing.checkLock(order.id)) {
            Utils().showAlert(adapter.context, "Error", "Cannot change amount while the payment is running")
            return
        }

        val dialogview = inflater.inflate(R.layout.dialog_billsplit, null)
        val customAmount = dialogview.findViewById<EditText>(R.id.custom_amount)
        // The split buttons are shown only when allow_bill_split is exactly "true".
        if (paymentMethod.getParam("allow_bill_split") == "true") {
            dialogview.findViewById<View>(R.id.split_container_1).visibility = View.VISIBLE
            dialogview.findViewById<View>(R.id.split_container_2).visibility = View.VISIBLE
            dialogview.findViewById<View>(R.id.split_container_3).visibility = View.VISIBLE
            dialogview.findViewById<View>(R.id.split_container_4).visibility = View.VISIBLE
        }

        // Anything other than "true", including a missing setting, means amounts are entered in
        // dollars.
        val enterInCents = settingRepo.getSetting("custom_price_in_cents") == "true"
        if (enterInCents) {
            customAmount.hint = "Enter Amount IN CENTS"
        }

        val ccSplit2 = dialogview.findViewById<Button>(R.id.cc_split_2)
        val ccSplit3 = dialogview.findViewById<Button>(R.id.cc_split_3)
        val ccSplit4 = dialogview.findViewById<Button>(R.id.cc_split_4)
        val ccSplit5 = dialogview.findViewById<Button>(R.id.cc_split_5)
        val ccSplit6 = dialogview.findViewById<Button>(R.id.cc_split_6)
        val ccSplit7 = dialogview.findViewById<Button>(R.id.cc_split_7)
        val ccSplit8 = dialogview.findViewById<Button>(R.id.cc_split_8)
        val ccSplit9 = dialogview.findViewById<Button>(R.id.cc_split_9)
        val ccSplit10 = dialogview.findViewById<Button>(R.id.cc_split_10)
        // Splits the amount due into equal parts, in cents when amounts are entered in cents
        val splitTotalDue: (Int) -> String = { parts ->
            val share = adapter.chargeAmount / parts
            if (enterInCents) Math.round(share * 100).toString() else "%.2f".format(share)
        }
        // Each button fills the field with its share of chargeAmount. For 25.00 split 3 ways this
        // is "8.33", or "833" when entering cents, since Math.round(833.33) is 833.
        ccSplit2.setOnClickListener {
            getChildView_lambda_55_lambda_44(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit3.setOnClickListener {
            getChildView_lambda_55_lambda_45(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit4.setOnClickListener {
            getChildView_lambda_55_lambda_46(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit5.setOnClickListener {
            getChildView_lambda_55_lambda_47(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit6.setOnClickListener {
            getChildView_lambda_55_lambda_48(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit7.setOnClickListener {
            getChildView_lambda_55_lambda_49(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit8.setOnClickListener {
            getChildView_lambda_55_lambda_50(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit9.setOnClickListener {
            getChildView_lambda_55_lambda_51(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit10.setOnClickListener {
            getChildView_lambda_55_lambda_52(customAmount, splitTotalDue, adapter, it)
        }

        builder.setView(dialogview)
                .setPositiveButton("Ok") { dialog, id ->
                    getChildView_lambda_55_lambda_53(customAmount, enterInCents, adapter, dialog, id)
                }
                .setNeutralButton("Cancel") { dialog, id ->
                    getChildView_lambda_55_lambda_54(dialog, id)
                }
        // The dialog is built only after every listener is attached, so no button is live without
        // its handler.
        val dialog = builder.create()
        dialog.show()
    }

    private fun getChildView_lambda_55_lambda_44(customAmount: EditText, splitTotalDue: Function1<Int, CharSequence>, adapter: PaymentmethodAdapter, view: View) {
        customAmount.setText(splitTotalDue(2))
        // Marks that the field was filled from a split button rather than typed.
        adapter.customAmountSet = true
    }

    private fun getChildView_lambda_55_lambda_45(customAmount: EditText, splitTotalDue: Function1<Int, CharSequence>, adapter: PaymentmethodAdapter, view: View) {
        customAmount.setText(splitTotalDue(3))
        adapter.customAmountSet = true
    }
}
