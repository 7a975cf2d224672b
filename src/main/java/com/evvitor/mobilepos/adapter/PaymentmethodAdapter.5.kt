package com.evvitor.mobilepos.adapter

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.widget.BaseExpandableListAdapter
import android.widget.EditText
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.RegisterRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.service.PaxServiceActor
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Expandable list adapter whose click handlers start payments, invoices and tabs for the current
 * order; database and device work runs on Dispatchers.IO.
 */
class PaymentmethodAdapter(val context: Context) : BaseExpandableListAdapter() {

    private fun onPayClick() {
        GlobalScope.launch(Dispatchers.IO) {
            sendPaymentRequest()
        }
    }

    private fun onHideQrClick() {
        GlobalScope.launch(Dispatchers.IO) {
            // Clear the QR code from the customer-facing payment device
            val paymentDevice = DeviceRepository.getExisting().paymentDevice() ?: return@launch
            // The ":9091" port suffix picks the custom service for hiding the QR code; any other
            // device address goes through the PAX actor, which switches back to the idle image.
            if (paymentDevice.int_addr.endsWith(":9091")) {
                Loader.getExisting().service.customHideQr(paymentDevice.int_addr)
            } else {
                PaxServiceActor.getExisting().doSwitchIdleImg(paymentDevice, "mt30_ad1")
            }
        }
    }

    private fun onStatusCheckClick(statusCheck: (Int) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            statusCheck(1)
        }
    }

    private fun onCancelClick(statusCheckRunning: Ref.BooleanRef, uiState: (Boolean) -> Unit) {
        // Cancelling is refused while a status check runs, and uiState(false) is only called once
        // the cancel has been launched.
        if (statusCheckRunning.element) {
            Utils().showAlert(
                context,
                "Error",
                "Cannot cancel transaction while a status check is in progress"
            )
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            cancelPaymentProcess()
        }
        uiState(false)
    }

    private fun onBitcoinClick(startTrans: (String) -> Unit) {
        startTrans("BTC")
    }

    private fun onInvoicePayClick(
        orderRepo: OrderRepository,
        repo: OrderpaymentRepository,
        paymentMethod: PaymentMethod
    ) {
        val order = orderRepo.currentOrder
        // Both a null and an empty customer_guid block an invoice payment.
        if (order.customer_guid.isNullOrEmpty()) {
            Utils().showAlert(context, "Error", "Customer must be assigned for the invoice payment")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            // The invoice payment is recorded for the full order total.
            repo.ensurePayment(order, "invoice", "Invoice", order.total)
            // The order status becomes "invoice" only when the method parameter is exactly "true".
            if (paymentMethod.getParam("skip_reports_update") == "true") {
                order.status = "invoice"
                orderRepo.updateOrderStatus(order.id, order.status)
            }
        }
    }

    private fun onRemoveInvoicePaymentClick(
        orderRepo: OrderRepository,
        repo: OrderpaymentRepository,
        paymentMethodCode: String
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val order = orderRepo.currentOrder
            // An order moves back to "new" only if it was in "invoice"; the payment row is then
            // deleted if one exists.
            if (order.status == "invoice") {
                order.status = "new"
                orderRepo.updateOrderStatus(order.id, order.status)
            }
            val payment = repo.getCurrentOrderPayment(paymentMethodCode)
            if (payment != null) {
                repo.delete(payment)
            }
        }
    }

    private fun onPayInvoiceClick(orderRepo: OrderRepository) {
        val alert = MaterialAlertDialogBuilder(
            context,
            R.style.MaterialDialogStyle
        )

        val edittext = EditText(context)

        val currentOrder = orderRepo.currentOrder
        if (currentOrder.customer_guid == null) {
            Utils().showAlert(context, "Error", "Customer must be assigned")
            return
        }
        // An empty "invoice_ids" value means no invoice has been assigned to this order yet.
        if (currentOrder.getAdditional("invoice_ids") == "") {
            Utils().showAlert(
                context,
                "Error",
                "Use Assign invoice to assign an invoice to pay first."
            )
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val customer =
                CustomerRepository.getExisting().getByGuid(currentOrder.customer_guid!!)
            // The customer is looked up on IO, but the EditText is only touched on Main. The email
            // may fill in after the dialog is already showing.
            GlobalScope.launch(Dispatchers.Main) {
                customer.email?.let { edittext.setText(it) }
            }
        }
        edittext.inputType = InputType.TYPE_CLASS_TEXT
        alert.setMessage("Enter Email")
        alert.setTitle("")
        alert.setView(edittext)
        alert.setPositiveButton("Enter") { dialog, whichButton ->
            GlobalScope.launch(Dispatchers.IO) {
                val modified: String = edittext.text.toString()
                currentOrder.additionalProperties =
                    currentOrder.updateAdditional("email", modified)
                orderRepo.update(currentOrder)
                payInvoice()
            }
        }
        alert.setNeutralButton(
            "Cancel",
            DialogInterface.OnClickListener { dialog, whichButton ->
            })

        alert.show()
    }

    private fun onTabClick(
        orderRepo: OrderRepository,
        currentLocation: Location,
        currentEmployee: Employee,
        currentShift: Shift,
        orderlineRepo: OrderlineRepository
    ) {
        val alert = MaterialAlertDialogBuilder(
            context,
            R.style.MaterialDialogStyle
        )

        val edittext = EditText(context)
        edittext.inputType = InputType.TYPE_CLASS_TEXT
        alert.setMessage("Enter Tab Name")
        alert.setTitle("")
        alert.setView(edittext)
        alert.setPositiveButton("Enter", DialogInterface.OnClickListener { dialog, whichButton ->
            var customerLabel = edittext.text.toString()
            // Only an empty label is replaced; a label of spaces is kept as typed.
            if (customerLabel.isEmpty()) {
                customerLabel = "No name"
            }
            val currentOrder = orderRepo.currentOrder
            if (currentOrder.id == null) {
                val currentRegister = RegisterRepository.getExisting().getCurrentRegister()
                val orders = orderRepo.getViewOrders(
                    currentRegister.guid,
                    currentLocation.guid,
                    currentEmployee.guid,
                    currentShift.guid
                )

                // The new id is the register prefix plus the visible order count plus one, e.g.
                // prefix "R" with 4 orders gives "R5".
                currentOrder.id = currentRegister.prefix_code + (orders.size + 1)

            }
            currentOrder.customer_label = customerLabel
            // A tab is identified by its label, so any assigned customer is cleared.
            currentOrder.customer_guid = null

            currentOrder.is_pending = false
            orderRepo.update(currentOrder)
        })
        alert.setNeutralButton("Cancel", DialogInterface.OnClickListener { dialog, whichButton ->
        })

        alert.show()
    }
}
