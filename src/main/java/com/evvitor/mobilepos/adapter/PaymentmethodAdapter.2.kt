package com.evvitor.mobilepos.adapter

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evvitor.mobilepos.MainApplication
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.printing.TextPrinting
import com.evvitor.mobilepos.service.Transaction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Adapter for payment methods that also shows the tip dialog and opens the cash drawer.
 */
class PaymentmethodAdapter(val context: Context) : BaseExpandableListAdapter() {

    /**
     * Refund work runs on the IO dispatcher so the dialog button callback returns at once on the
     * main thread.
     */
    private fun refundExistingOrderDialogConfirm(
        refundInfo: EditText?,
        adapter: PaymentmethodAdapter,
        order: Order,
        dialog: DialogInterface,
        id: Int
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            refundExistingOrderDialogCoroutine(refundInfo, adapter, order)
        }
    }

    private fun refundExistingOrderDialogDismiss(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    fun tipDialog(
        order: Order,
        paymentDevice: Device?,
        transaction: Transaction?,
        tipAmountCallback: ((Double?) -> Unit)? = null,
        isCustomerFacing: Boolean = false
    ) {
        val style = if (isCustomerFacing) {
            R.style.FullscreenDialog
        } else {
            R.style.MaterialDialogStyle
        }
        val activity = MainApplication.currentActivity()
        val builder = MaterialAlertDialogBuilder(activity, style)
        // Stays null until create() below. The button handlers only run after show(), so
        // sendTransaction sees the created dialog.
        var dialog: AlertDialog? = null

        val inflater = LayoutInflater.from(activity)
        val dialogview = inflater.inflate(R.layout.dialog_pos_tip, null)

        val tip_amount = dialogview.findViewById<EditText>(R.id.tip_adjust_amount)

        val posTipTitle = dialogview.findViewById<TextView>(R.id.pos_tip_title)

        val amount_05 = dialogview.findViewById<Button>(R.id.amount_05)
        val amount1 = dialogview.findViewById<Button>(R.id.amount_1)
        val amount2 = dialogview.findViewById<Button>(R.id.amount_2)
        val amount5 = dialogview.findViewById<Button>(R.id.amount_5)
        val amount10 = dialogview.findViewById<Button>(R.id.amount_10)

        val percentage2 = dialogview.findViewById<Button>(R.id.percentage_2)
        val percentage5 = dialogview.findViewById<Button>(R.id.percentage_5)
        val percentage10 = dialogview.findViewById<Button>(R.id.percentage_10)
        val percentage15 = dialogview.findViewById<Button>(R.id.percentage_15)
        val percentage18 = dialogview.findViewById<Button>(R.id.percentage_18)
        val percentage20 = dialogview.findViewById<Button>(R.id.percentage_20)
        val percentage50 = dialogview.findViewById<Button>(R.id.percentage_50)

        // Does nothing when transaction is null.
        fun sendTransaction(amount: Double) {
            transaction?.let {
                it.posTipAmount = amount
                GlobalScope.launch(Dispatchers.IO) {
                    tipDialogSendTransaction(it, order, paymentDevice, dialog)
                }
            }
        }

        // Customer-facing dialogs send the tip at once; otherwise the amount is only filled in.
        fun addAmount(amount: Double) {
            if (isCustomerFacing) {
                sendTransaction(amount)
            } else {
                tip_amount.setText(amount.toString())
            }
        }

        PaymentMethodRepository.existing.getMethodFromCache("cc")

        amount_05.setOnClickListener {
            addAmount(.5)
        }

        amount1.setOnClickListener {
            addAmount(1.0)
        }

        amount2.setOnClickListener {
            addAmount(2.0)
        }

        amount5.setOnClickListener {
            addAmount(5.0)
        }

        amount10.setOnClickListener {
            addAmount(10.0)
        }

        // Percent tips are taken from order.total, e.g. a total of 50.0 at 20% gives 10.0.
        percentage2.setOnClickListener {
            addAmount(order.total * 0.02)
        }

        percentage5.setOnClickListener {
            addAmount(order.total * 0.05)
        }

        percentage10.setOnClickListener {
            addAmount(order.total * 0.1)
        }

        percentage15.setOnClickListener {
            addAmount(order.total * 0.15)
        }

        percentage18.setOnClickListener {
            addAmount(order.total * 0.18)
        }

        percentage20.setOnClickListener {
            addAmount(order.total * 0.2)
        }

        percentage50.setOnClickListener {
            addAmount(order.total * 0.5)
        }

        // INVISIBLE hides the amount field but keeps its space, so the layout does not shift.
        if (isCustomerFacing) {
            tip_amount.visibility = View.INVISIBLE
            posTipTitle.text =
                "TOTAL: " + Utils().formatMoney(order.total) + "\n" + "SELECT TIP"
        }

        builder.setView(dialogview)

        // Staff mode checks the entered text in order. A callback always wins and gets null for
        // empty or non-numeric text. A parsed amount needs a non-null transaction or the !!
        // throws. Empty text takes the empty-tip path. Anything else shows an error.
        if (!isCustomerFacing) {
            builder.setPositiveButton("Proceed") { _, _ ->
                val tipAmountText = tip_amount.text.toString()
                val enteredAmount = tipAmountText.toDoubleOrNull()

                when {
                    tipAmountCallback != null -> {
                        tipAmountCallback(enteredAmount)
                    }

                    enteredAmount != null -> {
                        transaction!!.posTipAmount = enteredAmount
                        GlobalScope.launch(Dispatchers.IO) {
                            tipDialogEnteredTip(
                                this@PaymentmethodAdapter,
                                order,
                                paymentDevice,
                                transaction
                            )
                        }
                    }

                    tipAmountText.isEmpty() -> {
                        GlobalScope.launch(Dispatchers.IO) {
                            tipDialogEmptyTip(
                                this@PaymentmethodAdapter,
                                order,
                                paymentDevice,
                                transaction
                            )
                        }
                    }

                    else -> {
                        Utils()
                            .showAlert(
                                context,
                                "Error",
                                "Wrong tip amount entered"
                            )
                    }
                }
            }
        } else {
            // Customer mode has no amount field, so the only button is an explicit no-tip choice.
            builder.setPositiveButton("NO TIP") { _, _ ->
                GlobalScope.launch(Dispatchers.IO) {
                    tipDialogNoTip(
                        transaction, this@PaymentmethodAdapter, order, paymentDevice
                    )
                }
            }
        }

        dialog = builder.create()
        // Customer mode blacks out the background and cannot be cancelled, so the dialog only
        // closes through a tip choice or NO TIP.
        if (isCustomerFacing) {
            dialog.window!!.setDimAmount(1f)
            dialog.setCancelable(false)
        }
        dialog.show()
    }

    /**
     * Opens the drawer only when a drawer device exists. It is skipped only when the cash method's
     * "drawer_on_confirm" param is exactly "true". A null method or any other value still opens
     * the drawer.
     */
    suspend fun openDrawer(cashMethod: PaymentMethod?) {
        val deviceRepo = DeviceRepository.existing
        val drawerDevice = deviceRepo.drawerDevice()
        if (drawerDevice != null && cashMethod?.getParam("drawer_on_confirm") != "true") {
            TextPrinting(context).openDrawer(drawerDevice)
        }
    }

}
