package com.evvitor.mobilepos.adapter

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.EditText
import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.OrderAndPayments
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.ProductAttributeRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.service.PaxServiceActor
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PaymentmethodAdapter(private val context: Context) : BaseExpandableListAdapter() {
    private var totalDue: Double = 0.0
    private var chargeAmount: Double = 0.0
    private var orderAndPayments: OrderAndPayments? = null
    private var customAmountSet: Boolean = false
    private var transactionButton: Button? = null

    /**
     * The presets from 4 to 10 differ only in the count passed to splitTotalDue, and each one
     * marks the amount as custom.
     */
    private fun presetSplitAmount4(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter, dialog: View){
        customAmount.setText(splitTotalDue(4))
        adapter.customAmountSet = true
    }
    private fun presetSplitAmount5(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter, dialog: View){
        customAmount.setText(splitTotalDue(5))
        adapter.customAmountSet = true
    }
    private fun presetSplitAmount6(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter, dialog: View){
        customAmount.setText(splitTotalDue(6))
        adapter.customAmountSet = true
    }
    private fun presetSplitAmount7(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter, dialog: View){
        customAmount.setText(splitTotalDue(7))
        adapter.customAmountSet = true
    }
    private fun presetSplitAmount8(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter,dialog: View){
        customAmount.setText(splitTotalDue(8))
        adapter.customAmountSet = true
    }
    private fun presetSplitAmount9(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter, dialog: View){
        customAmount.setText(splitTotalDue(9))
        adapter.customAmountSet = true
    }
    private fun presetSplitAmount10(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter,dialog: View){
        customAmount.setText(splitTotalDue(10))
        adapter.customAmountSet = true
    }
    private fun confirmCustomAmount(customAmount: EditText, enterInCents: Boolean, adapter: PaymentmethodAdapter, dialog: DialogInterface, id: Int){
        val utils = Utils()
        val enteredAmount = if(enterInCents){
            // In cents mode, "1250" becomes 12.50; text that does not parse gives null and the
            // "Wrong amount entered" alert.
            customAmount.text.toString().toDoubleOrNull()?.div(100)
        }else{
            customAmount.text.toString().toDoubleOrNull()
        }
        if(enteredAmount != null) {
            // The 0.01 slack absorbs floating-point rounding, so an amount up to a cent over the
            // total due still passes; with totalDue 10.00, 10.005 is accepted and 10.02 is
            // rejected.
            if(enteredAmount - adapter.totalDue > 0.01){
                utils.showAlert(
                    adapter.context,
                    "Error",
                    "Amount entered is bigger then the amount due(${adapter.totalDue})"
                )
            }else {
                adapter.customAmountSet = true
                adapter.setCharge(enteredAmount)
            }
        } else {
            utils.showAlert(
                adapter.context,
                "Error",
                "Wrong amount entered"
            )
        }
    }
    private fun dismissDialog(dialog: DialogInterface, id: Int){
        dialog.cancel()
    }
    private fun startCardTransaction(
        blockTrans: Ref.BooleanRef,
        adapter: PaymentmethodAdapter,
        ccStartTransaction: Button,
        settingRepo: SettingRepository,
        paymentMethod: PaymentMethod,
        it: View
    ) {

        // The flag is set and the button disabled before anything else, so a second tap arrives
        // while the first transaction is pending and gets the alert below instead.
        if(!blockTrans.element){
            adapter.transactionButton = ccStartTransaction
            ccStartTransaction.isEnabled = false
            blockTrans.element = true
            if(adapter.customAmountSet){
                // Because confirmCustomAmount allows up to a cent of overshoot, this clamp brings
                // an accepted custom amount back to exactly totalDue before charging.
                if(adapter.chargeAmount > adapter.totalDue){
                    //Protect amount beeing larger then the total due
                    adapter.chargeAmount = adapter.totalDue
                }
            }
            // Both runners get the same holder, so a token payment either one stores in it is seen
            // by the other.
            val paymentWithToken = Ref.ObjectRef<Orderpayment?>()
            // This is the first earlier payment on the order with a non-empty "token"; it is null
            // when there is no order, no list or no such payment.
            paymentWithToken.element = adapter.orderAndPayments?.paymentList?.firstOrNull {
                it.getAdditional("token").isNotEmpty()
            }


            val runTrans1 = TransRunner(paymentMethod, adapter, paymentWithToken, blockTrans)

            val checkTokenAndRun = TokenCheckRunner(paymentWithToken, adapter, runTrans1)
            // All four conditions must hold; the !! below relies on the presentation check made
            // here.
            val runDonation = settingRepo.getSetting("donation" ) == "true" &&
                settingRepo.getSetting("donation_product_id")?.isNotEmpty() == true &&
                DeviceRepository.existing.currentFfsDevice != null &&
                DeviceManager.instance.frontFacingPresentation != null


            if(runDonation){
                val fff =  DeviceManager.instance.frontFacingPresentation!!
                //---If there is FFS device and donations are on---
                val donationOpts = DonationCallback(checkTokenAndRun, settingRepo, adapter)
                fff.askDonation(donationOpts) //callback inside the donation window
            }else{
                //---If no device or donations are off---
                checkTokenAndRun()//just proceed...
            }
        }  else{
            Utils().showAlert(
                adapter.context,
                "Error",
                "Double click, already running"
            )
        }
    }
    private fun startDebitTransaction(
        adapter: PaymentmethodAdapter,
        ccDebitTransaction: Button,
        paymentMethod: PaymentMethod,
        it: View
    ) {
        // The token lookup runs on the calling thread, before the IO coroutine starts.
        val paymentWithToken = adapter.orderAndPayments?.paymentList?.firstOrNull {
            it.getAdditional("token").isNotEmpty()
        }
        adapter.transactionButton = ccDebitTransaction
        ccDebitTransaction.isEnabled = false
        GlobalScope.launch(Dispatchers.IO) {
            adapter.debitPayment(adapter, paymentMethod, paymentWithToken)
        }
    }
    private fun startEbtStampTransaction(
        adapter: PaymentmethodAdapter,
        ccEbtStamp: Button,
        paymentMethod: PaymentMethod,
        it: View
    ) {
        // The alert appears only when the catalogue marks EBT products and the order has no
        // "ebt_total"; if hasIsEbt() is false, the payment goes ahead without this check.
        if(ProductAttributeRepository.existing.hasIsEbt() &&
            OrderRepository.existing.currentOrder.getAdditional("ebt_total").isEmpty()){
            Utils().showAlert(
                adapter.context,
                "Error",
                "No EBT items in the order"
            )
        }else {
            adapter.transactionButton = ccEbtStamp
            ccEbtStamp.isEnabled = false
            GlobalScope.launch(Dispatchers.IO) {
                adapter.ebtStampPayment(adapter, paymentMethod)
            }
        }
    }
    private fun startEbtCashTransaction(
        adapter: PaymentmethodAdapter,
        ccEbtCash: Button,
        paymentMethod: PaymentMethod,
        it: View
    ) {
        if(ProductAttributeRepository.existing.hasIsEbt() &&
            OrderRepository.existing.currentOrder.getAdditional("ebt_total").isEmpty()){
            Utils().showAlert(
                adapter.context,
                "Error",
                "No EBT items in the order"
            )
        }else{
            adapter.transactionButton = ccEbtCash
            ccEbtCash.isEnabled = false
            GlobalScope.launch(Dispatchers.IO) {
                adapter.ebtCashPayment(adapter, paymentMethod)
            }
        }
    }
    private fun fetchEbtBalance(view: Ref.ObjectRef<View>, it: View) {
        GlobalScope.launch(Dispatchers.IO) {
            val payDevice: Device? = DeviceRepository.existing.currentPaymentDevice
            val paxService = PaxServiceActor.existing
            // With no payment device configured, nothing is requested and no balance is shown.
            if (payDevice != null) {
                val order = OrderRepository.existing.currentOrder
                // The request id is "b" followed by the order id; a missing ExtraBalance becomes
                // an empty string.
                val r = paxService.doEbtBalance("b" + order.id, payDevice)
                val balance = r.response?.ExtraBalance.orEmpty()
                // The result goes back to the main thread because showEbtBalance updates views.
                GlobalScope.launch(Dispatchers.Main) {
                    showEbtBalance(view, r, balance)
                }
            }
        }
    }

    private fun showBillSplitDialog(
        adapter: PaymentmethodAdapter,
        blockExecution: Ref.BooleanRef,
        settingRepo: SettingRepository,
        formatEbtAmounts: () -> Unit,
        it: View
    ) {
        val builder = MaterialAlertDialogBuilder(adapter.context, R.style.MaterialDialogStyle)
        val order = OrderRepository.existing.currentOrder
        // The context must be a MainActivity; any other context throws here.
        val inflater = (adapter.context as MainActivity).layoutInflater
        // This compares for exact equality, so only a total of exactly zero is blocked.
        if(order.total == 0.00){//Don't show the dialog if total is 0.00
            Utils().showAlert(
                adapter.context,
                "Error",
                "Cannot proceed with the payment on an empty order, please, add an item first"
            )
        } else if(blockExecution.element){
            Utils().showAlert(
                adapter.context,
                "Error",
                "Double click, already running"
            )
        } else if(OrderRepository.existing.checkLock(order.id)){
            Utils().showAlert(
                adapter.context,
                "Error",
                "Cannot change amount while the payment is running"
            )
        } else {
            // The setting is read each time the dialog opens, and it decides both the hint and how
            // confirmCustomAmount parses the text.
            val enterInCents = settingRepo.getSetting("custom_price_in_cents") == "true"
            //Construct split dialog
            val dialogview = inflater.inflate(R.layout.dialog_billsplit, null)
            val customAmount = dialogview.findViewById<EditText>(R.id.custom_amount)
            if(enterInCents){
                customAmount.hint = "Enter amount IN CENTS"
            }
            builder.setView(dialogview)
                .setPositiveButton("Ok",
                    ConfirmClickListener(customAmount, enterInCents, adapter, order, formatEbtAmounts))
                .setNeutralButton("Cancel") { dialog, id ->
                    adapter.cancelDialog(
                        dialog,
                        id
                    )
                }
            // Create the AlertDialog object and show it
            builder.create().show()
        }

    }
}
