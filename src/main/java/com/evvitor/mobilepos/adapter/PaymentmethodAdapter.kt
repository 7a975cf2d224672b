package com.evvitor.mobilepos.adapter

import android.content.Context
import android.view.LayoutInflater
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Cryptopayment
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderAndPayments
import com.evvitor.mobilepos.db.entity.Paxpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.pax.PaxConstants
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.SunmiService
import com.evvitor.mobilepos.service.Transaction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Expandable list with one group per payment method; each group's child is that same method.
 */
class PaymentmethodAdapter(val context: Context) : BaseExpandableListAdapter() {
    companion object {
        val CARDDOG_REQUEST_CODE = 1999
    }

    private var methods = emptyList<PaymentMethod>()
    private var lastPaxResult: Paxpayment = Paxpayment()
    var orderAndPayments: OrderAndPayments? = null
    var cryptopayment: Cryptopayment? = null
    private var chargeCcTextView: TextView? = null
    private var refundCcTextView: TextView? = null
    private var customAmountSet = false
    private var totalPaidCcTextView: TextView? = null
    var transactionButton: Button? = null
    private var gcInput: EditText? = null
    private var dueGc: TextView? = null

    var chargeAmount = 0.0
    var totalDue = 0.0
    private var totalPaid = 0.0
    private var lastUpdatedAt:Long? = null
    var customEbtAmount: Double = 0.0
    private var expandedOnOpen = ArrayList<Int>()

    override fun getChildTypeCount(): Int {
        // getChildType returns the group position, so there must be fewer than 15 groups or the
        // type falls outside this count.
        return 15
    }
    override fun getChildType(groupPosition:Int,childPosition:Int): Int {
        return groupPosition
    }
    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
        // The child position is ignored: every child of a group resolves to that group's method.
        return methods[listPosition]
    }
    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        return listPosition.toLong()
    }


    fun setTotalDue(order: Order){
        if(!order.updated_at.isNullOrEmpty()){
            // A non-numeric updated_at gives null, which skips the age check below and clears
            // lastUpdatedAt.
            val thisUpdatedAt = order.updated_at!!.toLongOrNull()
            if(lastUpdatedAt === null){
                lastUpdatedAt = thisUpdatedAt
            }
            // ignore an order that is older than the last one seen
            if(lastUpdatedAt !== null && thisUpdatedAt !== null && lastUpdatedAt!! > thisUpdatedAt){
                return
            }else{
                lastUpdatedAt = thisUpdatedAt
            }
        }

        // Magnitudes are compared so refund orders with negative totals work too: total -20.00
        // with 5.00 paid leaves 15.00 due, and overpayment gives 0.0 rather than a negative
        // amount.
        totalDue = if( abs(order.total) > abs(totalPaid)){
                       abs(order.total) - abs(totalPaid)
                    } else{
            0.0
        }

        // Callers may be on a background thread; the labels are only touched on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            totalPaidCcTextView?.setText("DUE: " + Utils().formatMoney(totalDue))
            dueGc?.setText("DUE: " + Utils().formatMoney(totalDue))
        }
    }
    /**
     * The same amount feeds both the CHARGE and REFUND labels.
     */
    fun setCharge(newCharge: Double){
        chargeAmount = newCharge
        GlobalScope.launch(Dispatchers.Main) {
            chargeCcTextView?.setText("CHARGE: " + Utils().formatMoney(chargeAmount))
            refundCcTextView?.setText("REFUND: " + Utils().formatMoney(chargeAmount))
        }
    }
    fun transactionButtonVisible(){
        if(transactionButton !== null){
            GlobalScope.launch(Dispatchers.Main) {
                transactionButton?.setEnabled(true)
            }
        }
    }
    /**
     * The terminal is chosen by device: an address ending in port 9091 uses the remote service,
     * sunmi_terminal uses the Sunmi service, and anything else goes to the PAX actor.
     */
    suspend fun sendTransaction(order: Order,device: Device,trans: Transaction){
        if(device.int_addr.endsWith(":9091")){
            val res = Loader.getExisting().service.customStartTransaction(
                device,
                order,
                trans.tenderType,
                trans.amount,
                trans.transType,
                trans.posTipAmount
                )
            if(res.result === false) {
                Utils().showAlert(context,"Error starting transaction", res.message)
                transactionButtonVisible()
            }
        } else if(device.device_type == "sunmi_terminal"){
            // With tip prompting the work moves to the main thread, and no auto-submit happens
            // here.
            if(device.getAdditional("tip_prompt") == "true"){
                GlobalScope.launch(Dispatchers.Main) {
                    sendTransactionSunmiTip(this@PaymentmethodAdapter,order, device, trans)
                }
            } else{
                val res = SunmiService().doTransactionLocked(trans)
                // Re-enabled whatever the result, so the operator can retry.
                transactionButtonVisible()
                if(res.result =="success") {
                    val valres = Validation().validateOrderPayments(order)
                    val pm = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
                    // Auto-submit only when payments validate and the cc method sets neither
                    // open_ticket_adjust nor skip_autosubmit; a missing cc method counts as
                    // neither set.
                    if(valres.result === true
                        && context is MainActivity
                        && pm?.getParam("open_ticket_adjust") != "true"
                        && pm?.getParam("skip_autosubmit") != "true"
                    ){
                        context.submitOrderLocked()
                    }
                } else if(res.msg =="Device busy") {
                    Utils().showAlert(context,"Error", "Device busy")
                }
            }
        } else {
            val res = PaxServiceActor.getExisting().doTransactionLocked(trans)
            transactionButtonVisible()
            // A busy terminal stops here, skipping the post-auth follow-up and auto-submit.
            if(res.result != "success"&& res.msg =="Device busy") {
                Utils().showAlert(context,"Error", "Device busy")
                return
            }
            if(res.result != "success"  && trans.transType == PaxConstants.TRANS_TYPE_POSTAUTH){
                // find the payment holding the authorization this post-auth belongs to
                var auth_href = trans.authHref
               // orderAndPayments must already be set when a post-auth fails.
               val pm_val = orderAndPayments!!.paymentList!!.firstOrNull {
                    (it.getAdditional("href") == auth_href)
                }
                if(pm_val !== null){
                    GlobalScope.launch(Dispatchers.Main) {
                        sendTransactionPostAuth(this@PaymentmethodAdapter,pm_val, device)
                    }
                }
            }
            // Runs whatever the terminal result, so an order already covered by other payments is
            // still submitted.
            val valres = Validation().validateOrderPayments(order)
            val pm = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
            if(valres.result === true
                && context is MainActivity
                && pm?.getParam("open_ticket_adjust") != "true"
                && pm?.getParam("skip_autosubmit") != "true"
            ){
                context.submitOrderLocked()
            }
        }
    }

    /**
     * Proceed hands the text typed in refund_order_info to refundOrderProceed.
     */
    fun refundExistingOrderDialog(order: Order){
        val dialog2 = MaterialAlertDialogBuilder(context,R.style.MaterialDialogStyle)
        val inflater = LayoutInflater.from(context)
        val dialogview = inflater.inflate(R.layout.dialog_refund_order, null)
        val refundInfo = dialogview.findViewById<EditText>(R.id.refund_order_info)

        dialog2.apply {
            setView(dialogview)
                .setPositiveButton("Proceed") { dialog, id -> refundOrderProceed(refundInfo, this@PaymentmethodAdapter, order, dialog, id) }
                .setNeutralButton(
                    "Cancel"
                ) { dialog, id ->
                    // User cancelled the dialog
                    dialog.cancel()
                }
        }

        val alertDialog: AlertDialog = dialog2.create()
        alertDialog.show()

    }



}
