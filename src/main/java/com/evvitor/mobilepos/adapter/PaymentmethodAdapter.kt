/*
 * Shows the payment screen as an expandable list: each group is an active payment method, and its
 * single child is a panel whose layout and click wiring depend on the method's code. Click
 * handlers check their preconditions on the main thread, then launch the work on Dispatchers.IO
 * against repositories, terminal services or helper tasks. Shared fields (totalPaid, totalDue,
 * chargeAmount, customAmountSet, lastPaxResult, orderAndPayments) hold the money state; the
 * setters update them and then either post view changes to the main thread or call
 * notifyDataSetChanged. A card sale runs through makeSaleTransaction, optionally tipDialog, then
 * sendTransaction, which routes by device and may submit the order.
 */
package com.evvitor.mobilepos.adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.MainApplication
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Cryptopayment
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderAndPayments
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.Paxpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.ProductAttributeRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.pax.PaxConstants
import com.evvitor.mobilepos.printing.TextPrinting
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.SunmiService
import com.evvitor.mobilepos.service.Transaction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.OrderViewAdapter

/**
 * Expandable list with one group per payment method; each group's child is that method's payment
 * panel, chosen by the method's code.
 */
class PaymentmethodAdapter(val context: Context) : BaseExpandableListAdapter() {
    companion object {
        /**
         * Request code passed with the intent when onCarddogSend starts the external gift card
         * activity for a result.
         */
        val CARDDOG_REQUEST_CODE = 1999

        // Pay the amount due with a check, custom or no-pay method.
        fun onPaymentButtonClick(paymentmethodRepo: PaymentMethodRepository, paymentMethodCode: String?, order: Order, adapter: PaymentmethodAdapter, orderpaymentRepo: OrderpaymentRepository, orderRepo: OrderRepository, isRefund: Boolean, checkNoElem: Ref.ObjectRef<*>, view: View) {
            // Runs createCustomPayment on Dispatchers.IO for the full amount due.
            // paymentMethodCode!! throws inside the coroutine if the code is null. checkNoElem
            // holds the check number field only for the check method, so its element may be null
            // for the others.
            GlobalScope.launch(Dispatchers.IO) {
                adapter.createCustomPayment(paymentmethodRepo, paymentMethodCode!!, order, orderpaymentRepo, orderRepo, isRefund, checkNoElem.element as EditText?)
            }
        }

        // Pay the entered amount with a check, custom or no-pay method.
        @Suppress("UNCHECKED_CAST")
        fun onPaymentAmountButtonClick(paymentmethodRepo: PaymentMethodRepository, paymentMethodCode: String?, amountBox: EditText, cashDiscountPercentage: Double, orderRepo: OrderRepository, order: Order, adapter: PaymentmethodAdapter, orderpaymentRepo: OrderpaymentRepository, isRefund: Boolean, checkNoElem: Ref.ObjectRef<*>, view: View) {
            // Same as onPaymentButtonClick, but for the amount typed into amountBox. The unchecked
            // cast is needed because the listener hands over Ref.ObjectRef<*>; the ref built in
            // getChildView is a Ref.ObjectRef<EditText?>, so the cast matches that caller.
            GlobalScope.launch(Dispatchers.IO) {
                adapter.payAmountAction(paymentmethodRepo, paymentMethodCode!!, amountBox, cashDiscountPercentage, orderRepo, order, orderpaymentRepo, isRefund, checkNoElem as Ref.ObjectRef<EditText?>)
            }
        }

        // Save the order to a local tab named in the dialog.
        fun onShiftOrderDialogClick(orderRepo: OrderRepository, adapter: PaymentmethodAdapter, edittext: EditText, currentLocation: Location, currentEmployee: Employee, currentShift: Shift, orderlineRepo: OrderlineRepository, dialog: DialogInterface, whichButton: Int) {
            // Runs saveTab on Dispatchers.IO with the tab name field and the location, employee
            // and shift that were captured when the savetotab panel was built.
            GlobalScope.launch(Dispatchers.IO) {
                saveTab(orderRepo, adapter, edittext, currentLocation, currentEmployee, currentShift, orderlineRepo)
            }
        }

        /**
         * Forwards the Enter button of the custom cash dialog to onCashAmountConfirmed, which is
         * private to the adapter.
         */
        fun onPaymentMethodDialogClick(edittext: EditText, enterInCents: Boolean, activity: MainActivity, adapter: PaymentmethodAdapter, orderRepo: OrderRepository, isRefund: Boolean, paymentMethod: PaymentMethod, dialog: DialogInterface, whichButton: Int) {
            adapter.onCashAmountConfirmed(edittext, enterInCents, activity, orderRepo, isRefund, paymentMethod, dialog, whichButton)
        }

        /**
         * Forwards Ok of the EBT custom amount dialog to onEbtAmountConfirmed; the Function0<*> is
         * wrapped in a lambda so it fits the () -> Unit parameter.
         */
        fun onOrderInputDialogClick(customAmount: EditText, enterInCents: Boolean, adapter: PaymentmethodAdapter, order: Order, formatEbtAmounts: Function0<*>, dialog: DialogInterface, id: Int) {
            adapter.onEbtAmountConfirmed(customAmount, enterInCents, order, { formatEbtAmounts() }, dialog, id)
        }

        // Charge manually entered card details (number, expiry, cvv, name, amount).
        fun onFieldsDialogClick(ccNumber: EditText, expDate: EditText, cvv2: EditText, cardName: EditText, amnt: EditText, adapter: PaymentmethodAdapter, self: PaymentmethodAdapter, dialog: DialogInterface, which: Int) {
            // Every field is read on the calling thread before the coroutine starts, so only plain
            // strings and the parsed amount reach the background work.
            val cc = ccNumber.text.toString()
            val dt = expDate.text.toString()
            val cvv = cvv2.text.toString()
            val name = cardName.text.toString()
            val amount = amnt.text.toString().toDoubleOrNull()
            if (amount == null) {
                Utils().showAlert(adapter.context, "Error", "Amount should be correct decimal number.")
                return
            }
            GlobalScope.launch(Dispatchers.IO) {
                KeyInCardPayment(cc, dt, cvv, name, amount, adapter, self).execute()
            }
        }
    }

    /**
     * Holds active methods only, as filtered by setMethods; every group and child lookup indexes
     * into this list by position.
     */
    private var methods = emptyList<PaymentMethod>()
    /**
     * Result of the last terminal transaction, shown in the status and refund result views of any
     * panel that has them; setPaxResult replaces it and clearTransactionLock resets it to an empty
     * Paxpayment.
     */
    private var lastPaxResult: Paxpayment = Paxpayment()
    /**
     * Current order with its payments, set through setOrderAndPayments. The shared part of
     * getChildView fills tendered and change, voids, gift card slots and adjust buttons from it,
     * and skips all of that while it is null.
     */
    var orderAndPayments: OrderAndPayments? = null
        private set
    var cryptopayment: Cryptopayment? = null
    /**
     * Views of the card panel, captured when that panel is inflated. setCharge and setTotalDue
     * write through them with ?. calls, so nothing happens before a card panel exists.
     */
    private var chargeCcTextView: TextView? = null
    private var refundCcTextView: TextView? = null
    /**
     * Set when the cashier picks a custom or split amount. While it is true, setTotalPaid and the
     * end of getChildView stop resetting chargeAmount to totalDue, and startCardTransaction caps
     * the charge at totalDue instead.
     */
    private var customAmountSet = false
    private var totalPaidCcTextView: TextView? = null
    /**
     * Button that started the current card, debit or EBT transaction. The start handlers disable
     * it and store it here, and transactionButtonVisible enables it again after the terminal call
     * returns.
     */
    var transactionButton: Button? = null
    /**
     * Gift card number field of the gc panel; setScannedResult writes scanner results into it once
     * that panel has been built.
     */
    private var gcInput: EditText? = null
    /**
     * Due label of the gift card panel, kept in step with totalDue by setTotalDue.
     */
    private var dueGc: TextView? = null

    /**
     * Amount the next card sale or refund uses. It follows totalDue unless customAmountSet is
     * true; startCardTransaction, onRefundStartClick, showCardEntryDialog and onCarddogSend read
     * it.
     */
    var chargeAmount = 0.0
    /**
     * What is still owed, computed by setTotalDue. It is never negative: a paid amount at or above
     * the total gives 0.0.
     */
    var totalDue = 0.0
    private var totalPaid = 0.0
    /**
     * updated_at stamp of the last order accepted by setTotalDue, used to ignore copies of the
     * order that are older than one already applied.
     */
    private var lastUpdatedAt:Long? = null
    /**
     * Custom EBT amount accepted by onEbtAmountConfirmed. When it is above zero,
     * makeSaleTransaction charges it for an EBT tender instead of the EBT amount still left on the
     * order.
     */
    var customEbtAmount: Double = 0.0
    /**
     * Group positions already expanded because of show_opened, so that each one is auto-expanded
     * only once.
     */
    private val expandedOnOpen = ArrayList<Int>()

    /**
     * getChildType returns the group position, so each method is its own view type and a recycled
     * panel only comes back to the group that built it. The adapter contract requires every type
     * to be below this count, so group positions must stay under it.
     */
    override fun getChildTypeCount(): Int {
        return 15
    }
    override fun getChildType(groupPosition:Int,childPosition:Int): Int {
        return groupPosition
    }
    /**
     * Each group has exactly one child, the method itself, so the child position is ignored here
     * and in getChildId.
     */
    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
        return methods[listPosition]
    }
    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        return listPosition.toLong()
    }


    /**
     * Recomputes totalDue from the order total and totalPaid, then shows it on the card and gift
     * card panels. Both are taken as absolute values so sales and refunds work alike: a total of
     * 50 with 20 paid gives 30; a total of -30 with -10 paid gives 20; 60 paid on a total of 50
     * gives 0.
     */
    fun setTotalDue(order: Order){
        // An order without updated_at skips the freshness check and is always used.
        if(!order.updated_at.isNullOrEmpty()){
            // A stamp that does not parse as a Long becomes null. The comparison below then fails
            // and the else branch stores null, so the next order is accepted whatever its stamp.
            val thisUpdatedAt = order.updated_at!!.toLongOrNull()
            // The first stamp seen becomes the baseline, so that order passes the check below.
            if(lastUpdatedAt === null){
                lastUpdatedAt = thisUpdatedAt
            }
            // ignore an order that is older than the last one seen
            if(lastUpdatedAt !== null && thisUpdatedAt !== null && lastUpdatedAt!! > thisUpdatedAt){
                // Example: with 1000 stored, an order stamped 900 returns here and leaves totalDue
                // unchanged; an order stamped 1000 or 1100 goes on and its stamp becomes the
                // stored one.
                return
            }else{
                lastUpdatedAt = thisUpdatedAt
            }
        }

        totalDue = if( abs(order.total) > abs(totalPaid)){
                       abs(order.total) - abs(totalPaid)
                    } else{
            0.0
        }

        // View text can only be set on the main thread, and setTotalDue also runs inside IO
        // coroutines, as setTotalPaid shows.
        GlobalScope.launch(Dispatchers.Main) {
            totalPaidCcTextView?.setText("DUE: " + Utils().formatMoney(totalDue))
            dueGc?.setText("DUE: " + Utils().formatMoney(totalDue))
        }
    }
    /**
     * Stores the charge and writes it to both labels of the card panel, CHARGE on the sale side
     * and REFUND on the refund side; getChildView shows only one of those sides at a time.
     */
    fun setCharge(newCharge: Double){
        chargeAmount = newCharge
        GlobalScope.launch(Dispatchers.Main) {
            chargeCcTextView?.setText("CHARGE: " + Utils().formatMoney(chargeAmount))
            refundCcTextView?.setText("REFUND: " + Utils().formatMoney(chargeAmount))
        }
    }
    /**
     * Posted to Main so that callers on IO coroutines can re-enable the button; before any
     * transaction has started, transactionButton is null and nothing happens.
     */
    fun transactionButtonVisible(){
        if(transactionButton !== null){
            GlobalScope.launch(Dispatchers.Main) {
                transactionButton?.setEnabled(true)
            }
        }
    }
    /**
     * Sends a prepared Transaction according to the device. An int_addr ending in :9091 goes to
     * Loader's service; device_type sunmi_terminal goes to SunmiService, through a tip dialog when
     * tip_prompt is true; anything else goes to PaxServiceActor. After a SunmiService success, or
     * any PaxServiceActor result except a busy device, the order is submitted when its payments
     * validate, unless the cc method sets open_ticket_adjust or skip_autosubmit to true.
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
            // Only a failed start is handled here; on success this branch neither re-enables the
            // button nor submits the order.
            if(res.result === false) {
                Utils().showAlert(context,"Error starting transaction", res.message)
                transactionButtonVisible()
            }
        } else if(device.device_type == "sunmi_terminal"){
            // The tip dialog is a view, so it is built on the Main dispatcher instead of the
            // current coroutine's thread.
            if(device.getAdditional("tip_prompt") == "true"){
                GlobalScope.launch(Dispatchers.Main) {
                    SendTransactionTipDialog(this@PaymentmethodAdapter, order, device, trans)()
                }
            } else{
                // The button is re-enabled whatever the result, so a declined sale can be tried
                // again.
                val res = SunmiService().doTransactionLocked(trans)
                transactionButtonVisible()
                if(res.result =="success") {
                    // Submits only when the payments validate. A method with open_ticket_adjust or
                    // skip_autosubmit leaves the order open, and a context that is not
                    // MainActivity cannot submit.
                    val valres = Validation().validateOrderPayments(order)
                    val pm = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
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
            // A busy device is reported and stops here; every other failure falls through to the
            // post-auth handling and the validation below.
            if(res.result != "success"&& res.msg =="Device busy") {
                Utils().showAlert(context,"Error", "Device busy")
                return
            }
            if(res.result != "success"  && trans.transType == PaxConstants.TRANS_TYPE_POSTAUTH){
                // find the payment holding the authorization this post-auth belongs to
                var auth_href = trans.authHref
               // The !! operators require orderAndPayments and its paymentList to be set when a
               // post-auth fails; when no payment carries the matching href, no dialog is shown.
               val pm_val = orderAndPayments!!.paymentList!!.firstOrNull {
                    (it.getAdditional("href") == auth_href)
                }
                if(pm_val !== null){
                    GlobalScope.launch(Dispatchers.Main) {
                        SendTransactionDialog(this@PaymentmethodAdapter, pm_val, device)()
                    }
                }
            }
            // This runs after a success and after any failure that is not a busy device, so the
            // order is submitted whenever validation reports its payments complete.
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
     * Asks for the original order that a refund belongs to. Proceed passes the typed text to
     * RefundOrderIdLookup on Dispatchers.IO; Cancel only dismisses.
     */
    fun refundExistingOrderDialog(order: Order){
        val builder = MaterialAlertDialogBuilder(context,R.style.MaterialDialogStyle)
        val inflater = LayoutInflater.from(context)
        val dialogview = inflater.inflate(R.layout.dialog_refund_order, null)
        val refundInfo = dialogview.findViewById<EditText>(R.id.refund_order_info)

        builder.apply {
            setView(dialogview)
                .setPositiveButton("Proceed") { dialog, id -> refundExistingOrderDialogConfirm(refundInfo, this@PaymentmethodAdapter, order, dialog, id) }
                .setNeutralButton("Cancel") { dialog, id -> refundExistingOrderDialogDismiss(dialog, id) }
        }

        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()

    }


    private fun refundExistingOrderDialogConfirm(
        refundInfo: EditText?,
        adapter: PaymentmethodAdapter,
        order: Order,
        dialog: DialogInterface,
        id: Int
    ) {
        // refundInfo!! requires the dialog layout to contain refund_order_info; the lookup runs
        // off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            RefundOrderIdLookup(refundInfo!!, adapter, order)()
        }
    }

    private fun refundExistingOrderDialogDismiss(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    /**
     * Shows tip choices for an order: amount buttons add fixed sums and percentage buttons add a
     * share of order.total. A staff dialog collects the tip in a field and acts on Proceed. A
     * customer-facing dialog is fullscreen, hides the field, cannot be cancelled and acts on the
     * first choice. When tipAmountCallback is given, it receives the entered tip and no
     * transaction is sent; onGratuityClick and onTipClicked use this with a null device and
     * transaction.
     */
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
        // Uses the activity currently in front, and falls back to the adapter's context when there
        // is none.
        val activity = MainApplication.currentActivity() ?: context
        val builder = MaterialAlertDialogBuilder(activity, style)
        // Stays empty until create() below. The button handlers only run after show(), so
        // sendTransaction sees the created dialog.
        val dialog = Ref.ObjectRef<Dialog?>()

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

        // Sets the tip, closes the dialog and sends the transaction.
        val sendTransaction = TipDialogSendTransaction(transaction, dialog, this, order, paymentDevice)

        // Customer-facing dialogs send the tip at once; otherwise the amount is added to the field.
        val addAmount = TipDialogAddAmount(isCustomerFacing, sendTransaction, tip_amount)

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

        // Percentages use the full order total, not totalDue: on a 40.00 order the buttons give
        // 0.80, 2.00, 4.00, 6.00, 7.20, 8.00 and 20.00.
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

        if (isCustomerFacing) {
            tip_amount.visibility = View.INVISIBLE
            posTipTitle.text =
                "TOTAL: " + Utils().formatMoney(order.total) + "\n" + "SELECT TIP"
        }

        builder.setView(dialogview)

        if (!isCustomerFacing) {
            builder.setPositiveButton("Proceed") { _, _ ->
                val tipAmountText = tip_amount.text.toString()
                val enteredAmount = tipAmountText.toDoubleOrNull()

                // The case order matters. A callback takes whatever was parsed, even null from bad
                // text. Without a callback, a number becomes the transaction's tip and is sent, an
                // empty field sends with the tip already on the transaction, and other text is
                // rejected. transaction!! relies on callers that pass no callback passing a
                // transaction, as makeSaleTransaction does.
                when {
                    tipAmountCallback != null -> {
                        tipAmountCallback(enteredAmount)
                    }

                    enteredAmount != null -> {
                        transaction!!.posTipAmount = enteredAmount
                        GlobalScope.launch(Dispatchers.IO) {
                            TipDialogEnteredTip(
                                this@PaymentmethodAdapter,
                                order,
                                paymentDevice,
                                transaction
                            )()
                        }
                    }

                    tipAmountText.isEmpty() -> {
                        GlobalScope.launch(Dispatchers.IO) {
                            TipDialogSendDevice(
                                this@PaymentmethodAdapter,
                                order,
                                paymentDevice,
                                transaction!!
                            )()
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
            // Apart from the tip buttons, NO TIP is the only way to act in the customer-facing
            // dialog; it sends the transaction through TipDialogZeroTipSend on IO.
            builder.setPositiveButton("NO TIP") { _, _ ->
                GlobalScope.launch(Dispatchers.IO) {
                    TipDialogZeroTipSend(
                        transaction, this@PaymentmethodAdapter, order, paymentDevice
                    ).run()
                }
            }
        }

        val alertDialog = builder.create()
        dialog.element = alertDialog
        // A customer-facing dialog darkens the screen fully and cannot be cancelled with back or
        // an outside tap, so it closes only through a choice.
        if (isCustomerFacing) {
            alertDialog.window!!.setDimAmount(1f)
            alertDialog.setCancelable(false)
        }
        alertDialog.show()
    }

    /**
     * Opens the drawer at once when a drawer device exists, unless the cash method sets
     * drawer_on_confirm to true; a null cashMethod counts as not set.
     */
    suspend fun openDrawer(cashMethod: PaymentMethod?) {
        val deviceRepo = DeviceRepository.existing
        val drawerDevice = deviceRepo.drawerDevice()
        if (drawerDevice != null && cashMethod?.getParam("drawer_on_confirm") != "true") {
            TextPrinting(context).openDrawer(drawerDevice)
        }
    }


    /**
     * Builds and sends one card sale. It needs a payment device, applies min_amount, numbers the
     * part and may add a card fee. It hands a pending cc_auth to PostauthProcessor first, then
     * sends directly, or opens tipDialog when pos_tip_select is true. EBT and NON_EBT tenders
     * split the charge between the EBT part and the rest of the order.
     */
    suspend fun makeSaleTransaction(tenderType: String, paymentMethod: PaymentMethod, paymentWithToken: Orderpayment? = null) {
        val paymentDevice = DeviceRepository.getExisting().paymentDevice()
        if (paymentDevice == null) {
            // The start button is re-enabled on this exit and on the min_amount exit, since the
            // start handlers disabled it before this ran.
            Utils().showAlert(context, "error", "No payment device selected")
            transactionButtonVisible()
            return
        }
        // A missing or non-numeric min_amount means there is no minimum; with min_amount 5, a
        // charge of 3.50 stops here with an alert.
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
        // The first card part has no suffix; later parts get "a" plus the count of existing cc
        // payments, so with two already saved the suffix is "a2".
        val partnumber = """${opr.countOrderPayments(order.id, "cc")}""".let {
            if (it=="0") "" else "a$it"
        }
        // A tip already stored on the order is copied to the transaction below; a non-numeric
        // value is ignored.
        val tipAmountBackup = order.getAdditional("tip_amount")?.toDoubleOrNull()

        val postauthToProcessFirst =  opr.getOrderPaymentsMethod(order.id, "cc_auth")
        // carries a pending pre-authorization over to the sale; false stops the sale
        val processPostauth = PostauthProcessor(opr, order, this, paymentMethod, paymentDevice)

        val isEbt = tenderType.startsWith("EBT")
        val isNonEbt = tenderType.startsWith("NON_EBT")
        val isTenderEbt = isEbt || isNonEbt
        var orderToSell = order

        // With fee set to true, ccProcessFee returns the order to sell, and its last argument says
        // whether the tender is NON_EBT; an EBT tender skips this step. A changed total moves
        // totalDue and chargeAmount to the new amount and is also copied onto order, which the EBT
        // branch sends.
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
            // A zero or negative charge sends nothing.
            if (chargeAmount > 0) {
                val tranDb =
                    Transaction(orderToSell, chargeAmount, tenderType, PaxConstants.TRANS_TYPE_SALE, partnumber)
                // Only the first pending cc_auth payment is processed, and this happens before the
                // token and tip are set on the transaction.
                if (postauthToProcessFirst.isNotEmpty()) {
                    if (!processPostauth(postauthToProcessFirst.first(), tranDb)) return
                }
                // startCardTransaction passes the first order payment that has a non-empty token;
                // its token, card type and expiry are copied onto the transaction.
                if (paymentWithToken != null) {
                    tranDb.token = paymentWithToken.getAdditional("token")
                    tranDb.cardType = paymentWithToken.card_type
                    tranDb.expDate = paymentWithToken.getAdditional("expdate")
                }
                if (tipAmountBackup != null) {
                    tranDb.posTipAmount = tipAmountBackup
                }
                // When pos_tip_select is true, the tip is asked first on the main thread; any
                // other value sends at once.
                if (paymentMethod.getParam("pos_tip_select") != "true") {
                    sendTransaction(order, paymentDevice, tranDb)
                } else {
                    GlobalScope.launch(Dispatchers.Main) {
                        tipDialog(order, paymentDevice, tranDb)
                    }
                }
            }
        } else {
            // When the charge is not positive and there is no positive ebt_total, nothing is sent.
            val orderEbtTotal = order.getAdditional("ebt_total")?.toDoubleOrNull()
            if (chargeAmount <= 0 && (orderEbtTotal ?: 0.0) <= 0) return
            var tenderTypeToUse = tenderType
            var amount = chargeAmount
            // find cc payments, ebt amount
            val orderPayments = opr.getOrderPaymentsMethod(order.id, "cc")
            val cashPayments = opr.getOrderPaymentsMethod(order.id, "cash")
            var cashAmount = 0.0
            // Cash counts net of change, so 20.00 tendered with 5.50 change adds 14.50; that sum
            // is subtracted from the EBT still to process below.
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
            // Example: with ebt_total 30, EBT card payments of 10 and 5 paid in cash, 15 is left
            // to process; without ebt_total, the whole charge counts as EBT.
            val ebtLeftToProcess = if (orderEbtTotal != null) {
                orderEbtTotal - ebtAmount - cashAmount
            } else {
                chargeAmount
            }
            // An EBT tender charges the custom EBT amount when one was entered, and otherwise the
            // EBT amount still left; NON_EBT is handled below.
            if (tenderType.startsWith("EBT")) {
                if (customEbtAmount > 0) {
                    amount = customEbtAmount
                } else {
                    amount = ebtLeftToProcess
                }
            } else if (tenderType.startsWith("NON_EBT")) {
                // The non-EBT part goes through as a plain credit sale with the EBT still unpaid
                // removed: charge 80, "ebt_total" 30 of which 10 paid, sends 60.
                tenderTypeToUse = "CREDIT"
                amount = chargeAmount - if (orderEbtTotal != null) ebtLeftToProcess else 0.0
            }
            // This branch sends order, not orderToSell; any fee total was already copied onto
            // order above.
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

    /**
     * Prepares the current order for an EBT sale according to ebt_taxfree, then calls
     * makeSaleTransaction in every branch. "true" sets the order type to taxfree and recalculates;
     * "ebt_taxfree" calls resetEbtTax and takes the new total and additional fields; any other
     * value sells the order unchanged. When a total changes, totalDue and chargeAmount follow it
     * before the sale.
     */
    suspend fun fireEbt(tenderType: String, paymentMethod: PaymentMethod) {
        if (paymentMethod.getParam("ebt_taxfree") == "true") {
            val orderRepo = OrderRepository.getExisting()
            val order = orderRepo.getCurrentOrder()
            // The type is set both on the loaded order and in the database before the totals are
            // recalculated from it.
            order.order_type = "taxfree"
            orderRepo.updateOrderType(order.id, "taxfree")
            val updated = orderRepo.reloadAndRecalcTotalsAndItems(order)
            // updated!! and its order!! require the reload to return an order; the new total
            // replaces the old one only when the two differ.
            if (!Utils().moneyEqual(order.total, updated!!.order!!.total)) {
                order.total = updated.order!!.total
                setTotalDue(order)
                setCharge(totalDue)
            }
            makeSaleTransaction(tenderType, paymentMethod)

        } else if (paymentMethod.getParam("ebt_taxfree") == "ebt_taxfree") {
            val orderTrxResetTaxfree = OrderRepository.getExisting().getCurrentOrder()
            val orderRepo = OrderRepository.getExisting()
            val updated = orderRepo.resetEbtTax(orderTrxResetTaxfree)
            if (!Utils().moneyEqual(orderTrxResetTaxfree.total, updated!!.order!!.total)) {
                orderTrxResetTaxfree.total = updated.order!!.total
                orderTrxResetTaxfree.additional = updated.order!!.additional
                setTotalDue(orderTrxResetTaxfree)
                setCharge(totalDue)
            }

            makeSaleTransaction(tenderType, paymentMethod)
        } else {
            makeSaleTransaction(tenderType, paymentMethod)
        }
    }


    /**
     * Returns the dialog without showing it. Ok runs the clear-cart task on Dispatchers.IO and
     * Cancel cancels the dialog.
     */
    fun confirmClearCart(): AlertDialog {
        val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
            .setTitle("Invoice was sent. Clear cart?")
            .setPositiveButton("Ok") { _, _ ->
                GlobalScope.launch(Dispatchers.IO) {
                    PaymentmethodAdapterConfirmClearCartTask(this@PaymentmethodAdapter)()
                }
            }
            .setNeutralButton("Cancel") { dialog, _ ->
                dialog.cancel()
            }
        return builder.create()
    }



    private fun onPayClick() {
        // Wired to the show_qr button of the crypto panel; the task runs off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            PaymentmethodAdapterGetChildViewQrTask(this@PaymentmethodAdapter)()
        }
    }

    private fun onHideQrClick() {
        GlobalScope.launch(Dispatchers.IO) {
            // Clear the QR code from the customer-facing payment device
            val paymentDevice = DeviceRepository.getExisting().paymentDevice() ?: return@launch
            // The same :9091 address rule as in sendTransaction picks the service; with no payment
            // device, the coroutine ends without doing anything.
            if (paymentDevice.int_addr.endsWith(":9091")) {
                Loader.getExisting().service.customHideQr(paymentDevice.int_addr)
            } else {
                PaxServiceActor.getExisting().doSwitchIdleImg(paymentDevice, "mt30_ad1")
            }
        }
    }

    private fun onStatusCheckClick(statusCheck: (Int) -> Unit) {
        // The status check runs off the main thread with the argument 1.
        GlobalScope.launch(Dispatchers.IO) {
            statusCheck(1)
        }
    }

    /**
     * statusCheckRunning is the flag shared with StatusCheckLambda in the crypto panel. The cancel
     * call runs on IO, while the panel switches back to its start state right away without waiting
     * for the result.
     */
    private fun onCancelClick(statusCheckRunning: Ref.BooleanRef, uiState: (Boolean) -> Unit) {
        if (statusCheckRunning.element) {
            Utils().showAlert(
                context,
                "Error",
                "Cannot cancel transaction while a status check is in progress"
            )
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            cancelCryptopayment(this@PaymentmethodAdapter)
        }
        uiState(false)
    }

    private fun onBitcoinClick(startTrans: (String) -> Unit) {
        startTrans("BTC")
    }

    /**
     * An invoice payment needs a customer on the order. The invoice method and the full order
     * total go to ensurePayment on IO; with skip_reports_update set to true, the order status also
     * becomes invoice, which onRemoveInvoicePaymentClick turns back to new.
     */
    private fun onInvoicePayClick(
        orderRepo: OrderRepository,
        repo: OrderpaymentRepository,
        paymentMethod: PaymentMethod
    ) {
        val order = orderRepo.currentOrder
        if (order.customer_guid.isNullOrEmpty()) {
            Utils().showAlert(context, "Error", "Customer must be assigned for the invoice payment")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            repo.ensurePayment(order, "invoice", "Invoice", order.total)
            if (paymentMethod.getParam("skip_reports_update") == "true") {
                order.status = "invoice"
                orderRepo.updateOrderStatus(order.id, order.status)
            }
        }
    }

    /**
     * Undoes onInvoicePayClick: an order in invoice status returns to new, and this method's
     * current payment is deleted when one exists.
     */
    private fun onRemoveInvoicePaymentClick(
        orderRepo: OrderRepository,
        repo: OrderpaymentRepository,
        paymentMethodCode: String
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val order = orderRepo.currentOrder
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

    /**
     * Asks for the address an invoice email goes to. It needs a customer and an invoice_ids value.
     * The field is prefilled from the customer, and Enter stores the text as the order's email
     * before prepareInvoiceEmail runs.
     */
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
        if (currentOrder.getAdditional("invoice_ids") == "") {
            Utils().showAlert(
                context,
                "Error",
                "Use Assign invoice to assign an invoice to pay first."
            )
            return
        }
        // The customer is loaded on IO, but the field is filled from a Main coroutine because
        // views belong to the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val customer =
                CustomerRepository.getExisting().getByGuid(currentOrder.customer_guid!!)
            GlobalScope.launch(Dispatchers.Main) {
                FillCustomerEmail(customer, edittext).execute()
            }
        }
        edittext.inputType = InputType.TYPE_CLASS_TEXT
        alert.setMessage("Enter Email")
        alert.setTitle("")
        alert.setView(edittext)
        alert.setPositiveButton("Enter") { dialog, whichButton ->
            GlobalScope.launch(Dispatchers.IO) {
                // Enter writes the email to the order in the database before prepareInvoiceEmail
                // receives the field and the order.
                val modified: String = edittext.text.toString()
                currentOrder.setAdditional("email", modified)
                orderRepo.update(currentOrder)
                prepareInvoiceEmail(edittext, orderRepo, currentOrder, this@PaymentmethodAdapter)
            }
        }
        alert.setNeutralButton(
            "Cancel",
            DialogInterface.OnClickListener { dialog, whichButton ->
            })

        alert.show()
    }

    /**
     * Asks for a local tab name. Enter goes through PaymentmethodAdapterShiftOrderDialogListener
     * to onShiftOrderDialogClick, which runs saveTab on IO.
     */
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
        alert.setPositiveButton("Enter", PaymentmethodAdapterShiftOrderDialogListener(
            orderRepo, this, edittext, currentLocation, currentEmployee, currentShift, orderlineRepo))
        alert.setNeutralButton("Cancel", DialogInterface.OnClickListener { dialog, whichButton ->
        })

        alert.show()
    }
    private fun onSaveTabToServerClick(adapter: PaymentmethodAdapter, currentEmployee: Employee, currentShift: Shift, orderlineRepo: OrderlineRepository, orderRepo: OrderRepository, view: View) {
        val alert = MaterialAlertDialogBuilder(adapter.context, R.style.MaterialDialogStyle)
        val edittext = EditText(adapter.context)
        edittext.inputType = InputType.TYPE_CLASS_TEXT
        alert.setMessage("Enter Tab Name")
        alert.setTitle("")
        alert.setView(edittext)
        alert.setPositiveButton("Enter") { _, _ ->
            val lowercaseName = edittext.text.toString().lowercase()
            // Without this check, lowercaseName[0] would throw on an empty name.
            if (lowercaseName.isEmpty()){
                Utils().showAlert(adapter.context, "Error", "Tab name is empty")
                return@setPositiveButton
            }
            // The name is lowercased and its first letter raised, so "JOHN smith" becomes "John
            // smith" before formatScreenName.
            val tabName = lowercaseName[0].uppercaseChar() + lowercaseName.substring(1)
            GlobalScope.launch(Dispatchers.IO) {
                adapter.saveTabToServer(adapter.formatScreenName(tabName), currentEmployee, currentShift, orderlineRepo, orderRepo)
            }
        }
        alert.setNeutralButton("Cancel") { _, _ -> }
        alert.show()
    }

    private fun onRemoveCustomPaymentClick(paymentmethodRepo: PaymentMethodRepository, paymentMethodCode: String, orderpaymentRepo: OrderpaymentRepository, cashDiscountPercentage: Double, adapter: PaymentmethodAdapter, orderRepo: OrderRepository, view: View) {
        // Runs removeCurrentPayment on IO for this method's code and passes the discount
        // percentage along.
        GlobalScope.launch(Dispatchers.IO) {
            adapter.removeCurrentPayment(paymentmethodRepo, paymentMethodCode, orderpaymentRepo, orderpaymentRepo, cashDiscountPercentage, orderRepo)
        }
    }

    private fun onLinkRefundOrderClick(adapter: PaymentmethodAdapter, order: Order, view: View) {
        adapter.refundExistingOrderDialog(order)
    }

    private fun onRefundStartClick(adapter: PaymentmethodAdapter, view: View) {
        val order = OrderRepository.existing.currentOrder
        // Refuses charges under one cent, so a zero or negative charge never starts a refund;
        // otherwise ccRefundTransaction runs on IO for the current order.
        if (adapter.chargeAmount < 0.01) {
            Utils().showAlert(adapter.context, "Error", "Cannot refund zero amount!")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            adapter.ccRefundTransaction(order)
        }
    }

    private fun onGratuityClick(adapter: PaymentmethodAdapter, order: Order, gratuityAmount: TextView, view: View) {
        // No device or transaction is passed; TipAmountCallback gets the entered tip together with
        // the order and the gratuity label.
        adapter.tipDialog(order, null, null, TipAmountCallback(order, gratuityAmount, adapter))
    }

    /**
     * Opens the custom and split amount dialog for a card payment. The order must not be empty, an
     * earlier fee run must not be in progress, and the order must not be locked by a running
     * payment.
     */
    private fun onCardAmountClick(adapter: PaymentmethodAdapter, blockExecution: Ref.BooleanRef, paymentMethod: PaymentMethod, settingRepo: SettingRepository, view: View) {
        val builder = MaterialAlertDialogBuilder(adapter.context, R.style.MaterialDialogStyle)
        val order = OrderRepository.existing.currentOrder
        val inflater = (adapter.context as MainActivity).layoutInflater

        if (order.total == 0.0){
            Utils().showAlert(adapter.context, "Error", "Cannot proceed with the payment on an empty order, please, add an item first")
            return
        }

        if (blockExecution.element) {
            Utils().showAlert(adapter.context, "Error", "Double click, already running")
            return
        }
        // This check runs before the fee branch, so no fee is added while the order is locked.
        if (OrderRepository.existing.checkLock(order.id)) {
            Utils().showAlert(adapter.context, "Error", "Cannot change amount while the payment is running")
            return
        }
        // This branch does not return, so the bill-split dialog below opens together with the fee
        // being added.
        if (paymentMethod.getParam("fee") == "true") {
            // blockExecution is set before the coroutine starts and handed to ccProcessFee, so a
            // second tap is refused until that flag is cleared; the same flag also guards the EBT
            // custom amount dialog.
            blockExecution.element = true
            GlobalScope.launch(Dispatchers.IO) {
                adapter.ccProcessFee(order, paymentMethod, blockExecution)
            }
        }

        val dialogview = inflater.inflate(R.layout.dialog_billsplit, null)
        val customAmount = dialogview.findViewById<EditText>(R.id.custom_amount)
        // When allow_bill_split is true, the four split containers are revealed.
        if (paymentMethod.getParam("allow_bill_split") == "true") {
            dialogview.findViewById<View>(R.id.split_container_1).visibility = View.VISIBLE
            dialogview.findViewById<View>(R.id.split_container_2).visibility = View.VISIBLE
            dialogview.findViewById<View>(R.id.split_container_3).visibility = View.VISIBLE
            dialogview.findViewById<View>(R.id.split_container_4).visibility = View.VISIBLE
        }

        // The custom_price_in_cents setting switches the hint here and the parsing in
        // confirmCustomAmount, where the typed value is divided by 100.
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
        val splitTotalDue = SplitTotalDueFormatter(adapter, enterInCents)
        ccSplit2.setOnClickListener {
            presetSplitAmount2(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit3.setOnClickListener {
            presetSplitAmount3(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit4.setOnClickListener {
            presetSplitAmount4(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit5.setOnClickListener {
            presetSplitAmount5(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit6.setOnClickListener {
            presetSplitAmount6(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit7.setOnClickListener {
            presetSplitAmount7(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit8.setOnClickListener {
            presetSplitAmount8(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit9.setOnClickListener {
            presetSplitAmount9(customAmount, splitTotalDue, adapter, it)
        }
        ccSplit10.setOnClickListener {
            presetSplitAmount10(customAmount, splitTotalDue, adapter, it)
        }

        builder.setView(dialogview)
                .setPositiveButton("Ok") { dialog, id ->
                    confirmCustomAmount(customAmount, enterInCents, adapter, dialog, id)
                }
                .setNeutralButton("Cancel") { dialog, id ->
                    dismissDialog(dialog, id)
                }
        val dialog = builder.create()
        dialog.show()
    }

    private fun presetSplitAmount2(customAmount: EditText, splitTotalDue: Function1<Int, CharSequence>, adapter: PaymentmethodAdapter, view: View) {
        // Each split button fills the field with the due amount divided by its count and marks a
        // custom amount as set. The charge only changes when Ok runs confirmCustomAmount, and
        // cancelling after a split tap still leaves customAmountSet true.
        customAmount.setText(splitTotalDue(2))
        adapter.customAmountSet = true
    }

    private fun presetSplitAmount3(customAmount: EditText, splitTotalDue: Function1<Int, CharSequence>, adapter: PaymentmethodAdapter, view: View) {
        customAmount.setText(splitTotalDue(3))
        adapter.customAmountSet = true
    }

    private fun presetSplitAmount4(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter, view: View){
        customAmount.setText(splitTotalDue(4))
        adapter.customAmountSet = true
    }
    private fun presetSplitAmount5(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter, view: View){
        customAmount.setText(splitTotalDue(5))
        adapter.customAmountSet = true
    }
    private fun presetSplitAmount6(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter, view: View){
        customAmount.setText(splitTotalDue(6))
        adapter.customAmountSet = true
    }
    private fun presetSplitAmount7(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter, view: View){
        customAmount.setText(splitTotalDue(7))
        adapter.customAmountSet = true
    }
    private fun presetSplitAmount8(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter,view: View){
        customAmount.setText(splitTotalDue(8))
        adapter.customAmountSet = true
    }
    private fun presetSplitAmount9(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter, view: View){
        customAmount.setText(splitTotalDue(9))
        adapter.customAmountSet = true
    }
    private fun presetSplitAmount10(customAmount: EditText, splitTotalDue: (Int) -> CharSequence?, adapter: PaymentmethodAdapter,view: View){
        customAmount.setText(splitTotalDue(10))
        adapter.customAmountSet = true
    }
    private fun confirmCustomAmount(customAmount: EditText, enterInCents: Boolean, adapter: PaymentmethodAdapter, dialog: DialogInterface, id: Int){
        val utils = Utils()
        // In cents mode, 1250 becomes 12.50.
        val enteredAmount = if(enterInCents){
            customAmount.text.toString().toDoubleOrNull()?.div(100)
        }else{
            customAmount.text.toString().toDoubleOrNull()
        }
        if(enteredAmount != null) {
            // Anything more than a cent above totalDue is refused: with 40.00 due, 45.00 fails,
            // while 25.00 becomes the new charge and marks the amount as custom.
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

        // blockTrans is created once per card panel, so taps while it is true are refused. The
        // button is also disabled and stored for transactionButtonVisible.
        if(!blockTrans.element){
            adapter.transactionButton = ccStartTransaction
            ccStartTransaction.isEnabled = false
            blockTrans.element = true
            // A custom charge above what is now due is lowered: with 60.00 chosen and 40.00 due,
            // 40.00 is charged.
            if(adapter.customAmountSet){
                if(adapter.chargeAmount > adapter.totalDue){
                    //Protect amount beeing larger then the total due
                    adapter.chargeAmount = adapter.totalDue
                }
            }
            // Shared through a Ref between TokenPromptAction and CreditTransactionAction; it holds
            // the first order payment with a non-empty token, or null.
            val paymentWithToken = Ref.ObjectRef<Orderpayment>()
            paymentWithToken.element = adapter.orderAndPayments?.paymentList?.firstOrNull {
                it.getAdditional("token").isNotEmpty()
            }


            // runTrans does the charge with the shared blockTrans. checkTokenAndRun wraps it with
            // the token step and is what both branches below start.
            val runTrans = CreditTransactionAction(paymentMethod, adapter, paymentWithToken, blockTrans)

            val checkTokenAndRun = TokenPromptAction(paymentWithToken, adapter, runTrans)
            // Donations need all four conditions: the donation setting, a donation product id, a
            // currentFfsDevice and a frontFacingPresentation to show the prompt on.
            val runDonation = settingRepo.getSetting("donation" ) == "true" &&
                settingRepo.getSetting("donation_product_id")?.isNotEmpty() == true &&
                DeviceRepository.existing.currentFfsDevice != null &&
                DeviceManager.instance.frontFacingPresentation != null


            // The prompt gets a TokenCheckCallback that wraps checkTokenAndRun, so the charge
            // continues from the donation window.
            if(runDonation){
                val presentation =  DeviceManager.instance.frontFacingPresentation!!
                //---If there is FFS device and donations are on---
                val donationOpts = TokenCheckCallback(checkTokenAndRun, settingRepo, adapter)
                presentation.askDonation(donationOpts) //callback inside the donation window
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
    /**
     * Unlike startCardTransaction, this has no double-tap flag; the disabled button is the only
     * guard. The first payment with a token, if any, goes to debitTransaction.
     */
    private fun startDebitTransaction(
        adapter: PaymentmethodAdapter,
        ccDebitTransaction: Button,
        paymentMethod: PaymentMethod,
        it: View
    ) {
        val paymentWithToken = adapter.orderAndPayments?.paymentList?.firstOrNull {
            it.getAdditional("token").isNotEmpty()
        }
        adapter.transactionButton = ccDebitTransaction
        ccDebitTransaction.isEnabled = false
        GlobalScope.launch(Dispatchers.IO) {
            adapter.debitTransaction(paymentMethod, paymentWithToken)
        }
    }
    private fun startEbtStampTransaction(
        adapter: PaymentmethodAdapter,
        ccEbtStamp: Button,
        paymentMethod: PaymentMethod,
        it: View
    ) {
        // Refused only when hasIsEbt() is true but the order's ebt_total is empty; when hasIsEbt()
        // is false, the check is skipped and the sale proceeds.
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
                adapter.ebtFoodStampTransaction(paymentMethod)
            }
        }
    }
    private fun startEbtCashTransaction(
        adapter: PaymentmethodAdapter,
        ccEbtCash: Button,
        paymentMethod: PaymentMethod,
        it: View
    ) {
        // Same EBT check as startEbtStampTransaction; after it, fireEbtCashBenefit runs on IO with
        // the button disabled.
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
                adapter.fireEbtCashBenefit(paymentMethod)
            }
        }
    }
    private fun fetchEbtBalance(view: Ref.ObjectRef<View>, it: View) {
        GlobalScope.launch(Dispatchers.IO) {
            val payDevice: Device? = DeviceRepository.existing.currentPaymentDevice
            val paxService = PaxServiceActor.existing
            if (payDevice != null) {
                val order = OrderRepository.existing.currentOrder
                // The balance request uses "b" plus the order id as its reference, and a missing
                // ExtraBalance shows as empty; without a payment device nothing happens.
                val r = paxService.doEbtBalance("b" + order.id, payDevice)
                val balance = r.response?.ExtraBalance.orEmpty()
                GlobalScope.launch(Dispatchers.Main) {
                    updateTransactionStatus(view.element, r, balance)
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
        val inflater = (adapter.context as MainActivity).layoutInflater
        // Same three guards as onCardAmountClick, written as an if-else chain and with no fee
        // step; Ok goes through the listener to onEbtAmountConfirmed.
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
            val enterInCents = settingRepo.getSetting("custom_price_in_cents") == "true"
            //Construct split dialog
            val dialogview = inflater.inflate(R.layout.dialog_billsplit, null)
            val customAmount = dialogview.findViewById<EditText>(R.id.custom_amount)
            if(enterInCents){
                customAmount.hint = "Enter amount IN CENTS"
            }
            builder.setView(dialogview)
                .setPositiveButton("Ok",
                    PaymentmethodAdapterOrderInputDialogListener(customAmount, enterInCents, adapter, order, formatEbtAmounts))
                .setNeutralButton("Cancel") { dialog, id ->
                    adapter.onEbtCancel(
                        dialog,
                        id
                    )
                }
            // Create the AlertDialog object and show it
            builder.create().show()
        }

    }

    /**
     * Accepts a custom EBT amount at most a cent above both totalDue and the order's ebt_total.
     * Example: with 50 due and ebt_total 20, 15 becomes customEbtAmount and the EBT amounts are
     * redrawn, 25 is refused as above the EBT total, and 60 is refused as above the amount due.
     */
    private fun onEbtAmountConfirmed(customAmount: EditText, enterInCents: Boolean, order: Order, formatEbtAmounts: () -> Unit, dialog: DialogInterface, id: Int) {
        val utils = Utils()
        var amountCustom = customAmount.text.toString().toDoubleOrNull()

        if (amountCustom != null) {
            if (enterInCents) {
                amountCustom = amountCustom / 100
            }

            val difference = amountCustom - totalDue
            if (difference > 0.01) {
                utils.showAlert(
                    context,
                    "Error",
                    "Amount entered is bigger then the amount due($totalDue)"
                )
            } else {
                val ebtTotal = order.getAdditionalDouble("ebt_total")
                val ebtDifference = amountCustom - ebtTotal
                if (ebtDifference > 0.01){
                    utils.showAlert(
                        context,
                        "Error",
                        "Amount entered is bigger then the EBT total($ebtTotal)"
                    )
                }
                else {
                    customEbtAmount = amountCustom
                    formatEbtAmounts()
                }
            }
        } else {
            utils.showAlert(context, "Error", "Wrong amount entered")
        }
    }

    private fun onEbtCancel(dialog: DialogInterface, id: Int) {
        dialog.cancel()
    }

    private fun onTipClicked(order: Order, tipAmount: Ref.DoubleRef, view: View) {
        // TipEntryCallback fills the panel's shared tipAmount, which onCarddogSend sends later.
        tipDialog(
            order,
            null,
            null,
            TipEntryCallback(tipAmount, this)
        )
    }

    private fun onCarddogSend(tipAmount: Ref.DoubleRef, intentType: String, repo: OrderpaymentRepository, order: Order, isRefund: Boolean, view: View) {
        // Starts the external gift card activity for a result, with the charge and the last chosen
        // tip as extras; intentType, used as the MIME type, picks payment or refund.
        val sendIntent = Intent()
        sendIntent.action = "com.carddog.giftcards.SEND"
        sendIntent.putExtra("total", chargeAmount)
        sendIntent.putExtra("tip_amount", tipAmount.element)
        sendIntent.type = intentType

        val activity = context as MainActivity
        // The callback is registered before the activity starts. It reads chargeAmount when it
        // runs, not when the intent was sent.
        activity.setCarddogSuccessCallback { approved, authCode, balance ->
            // An approval records the amount sent to CardDog as a gift card payment.
            if (approved) GlobalScope.launch(Dispatchers.IO) {
                addGiftCardPayment(repo, order, authCode, chargeAmount, isRefund)
            }
        }

        ActivityCompat.startActivityForResult(activity, sendIntent, CARDDOG_REQUEST_CODE, null)
    }

    private fun onGiftCardLookup(gcNumberInput: EditText, isRefund: Boolean, order: Order, view: View) {
        // cardNo is the field's live Editable, so the coroutine reads whatever the field holds
        // when it runs.
        val cardNo = gcNumberInput.text
        if (cardNo.isEmpty()) {
            val utils = Utils()
            utils.showAlert(context, "Error", "Empty gift card number")
            return
        } else {
            GlobalScope.launch (Dispatchers.IO) {
                redeemOrRefundGiftCard(cardNo, isRefund, order)
            }
        }
    }

    private fun onGiftCardRedeem(gcNumberInput: EditText, view: View) {
        val cardNo = gcNumberInput.text
        if (cardNo.isEmpty()) {
            val utils = Utils()
            utils.showAlert(context, "Error", "Empty gift card number")
            return
        } else {
            GlobalScope.launch (Dispatchers.IO) {
                checkGiftCardBalance(cardNo)
            }
        }
    }

    private fun onGiftCardActivate(gcNumberInput: EditText, view: View) {
        val cardNo = gcNumberInput.text
        if (cardNo.isEmpty()) {
            val utils = Utils()
            utils.showAlert(context, "Error", "Empty gift card number")
            return
        } else {
            GlobalScope.launch(Dispatchers.IO) {
                activateGiftCard(cardNo)
            }
        }
    }

    private fun onGiftCardBalanceCheck(gcNumberInput: EditText, utils: Utils, view: View) {
        val giftcardNo = gcNumberInput.text.toString()
        GlobalScope.launch(Dispatchers.IO){
            lookupGiftCardBalance(giftcardNo, utils)
        }
    }

    private fun onGiftCardTransfer(order: Order, gcNumberInput: EditText, view: View) {
        GlobalScope.launch(Dispatchers.IO) {
            gcAccountInput(this@PaymentmethodAdapter, order, gcNumberInput)
        }
    }

    private fun onScanPressed(deviceManager: DeviceManager, view: View) {
        deviceManager.scanPressed(context)
    }

    private fun onGiftCardCollect(order: Order, collectPressed: Ref.BooleanRef, gcNumberInput: EditText, repo: OrderpaymentRepository, utils: Utils, isRefund: Boolean, gcDiscountPercentage: Double, orderRepo: OrderRepository, view: View) {
        // A running terminal transaction or a locked order refuses the gift card before the
        // double-tap flag is checked.
        if (PaxServiceActor.getExisting().isRunning()) {
            Utils().showAlert(context, "Error", "Cannot do gift card while CC transaction is running")
            return
        }

        if (OrderRepository.getExisting().checkLock(order.id)) {
            Utils().showAlert(
                context,
                "Error",
                "30 seconds lock on credit card payment. Wait."
            )
            return
        }

        // Guards against repeated taps. The flag is set before the coroutine launches, and
        // lookUpGiftCard receives the same Ref.
        if (collectPressed.element) {
            return
        }

        collectPressed.element = true

        val giftcardNo = gcNumberInput.text.toString()
        val activity = context as MainActivity
        GlobalScope.launch(Dispatchers.IO) {
            lookUpGiftCard(
                repo,
                collectPressed,
                utils,
                this@PaymentmethodAdapter,
                giftcardNo,
                isRefund,
                gcDiscountPercentage,
                orderRepo,
                activity,
            )
        }
    }

    private fun onRefundExistingOrder(currentOrder: Order, view: View) {
        refundExistingOrderDialog(currentOrder)
    }

    private fun onOpenCashDrawer(settingRepo: SettingRepository, activity: MainActivity, view: View) {
        val employeeRepo = EmployeeRepository.getExisting()
        // With cash_drawer_permission set to true, the employee also needs the drawer button
        // permission; otherwise anyone may open the drawer.
        if (settingRepo.getSetting("cash_drawer_permission") == "true" && !employeeRepo.drawerButton()) {
            val utils = Utils()
            utils.showAlert(activity, "Error", "Employee ${employeeRepo.currentEmployee?.name} does not have drawer button permission.")
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            openAdapterDrawer(this@PaymentmethodAdapter)
        }
    }


    /**
     * Asks for a custom cash amount and is refused while PaxServiceActor reports a running
     * transaction. The field accepts signed decimals, and onCashAmountConfirmed decides whether a
     * negative is allowed.
     */
    fun onCashAmountEntry(settingRepo: SettingRepository, activity: MainActivity, orderRepo: OrderRepository, isRefund: Boolean, paymentMethod: PaymentMethod, view: View) {
        if (PaxServiceActor.getExisting().isRunning()) {
            Utils().showAlert(
                context,
                "Error",
                "Cannot enter cash amount while CC transaction is running."
            )
            return
        }
        // Set an EditText view to get user input
        var alert = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)

        var edittext = EditText(context)
        edittext.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        val enterInCents = settingRepo.getSetting("custom_price_in_cents") == "true"
        alert.setMessage(
            "Enter Custom Cash Amount" +
                    if (enterInCents) "(IN CENTS)" else ""
        )
        alert.setTitle("")
        alert.setView(edittext)
        alert.setPositiveButton("Enter", PaymentmethodAdapterPaymentMethodDialogListener(
            edittext, enterInCents, activity, this, orderRepo, isRefund, paymentMethod))
        alert.setNeutralButton("Cancel", ::onCashAmountCancelled)
        alert.show()
    }

    /**
     * Converts and checks the typed cash amount, then runs payCash on IO with the amount in a
     * DoubleRef. Cents mode turns 500 into 5.00. A negative amount is refused only on the orders
     * tab, and text that is not a number closes the dialog with no alert and no payment.
     */
    private fun onCashAmountConfirmed(edittext: EditText, enterInCents: Boolean, activity: MainActivity, orderRepo: OrderRepository, isRefund: Boolean, paymentMethod: PaymentMethod, dialog: DialogInterface, whichButton: Int) {
        val amount = Ref.DoubleRef()
        val input = edittext.text.toString().toDoubleOrNull()

        if (input != null) {
            amount.element = input

            if (enterInCents) {
                amount.element /= 100.00
            }

            if (
                amount.element < 0.0
                && activity.mCurrentTab == MainActivity.TAB_ORDERS
            ) {
                val utils = Utils()
                utils.showAlert(activity, "Error", "Amount cannot be negative")
                return
            }

            // getInstance(context)!! requires the repository to exist for this context.
            val orderpaymentRepo = OrderpaymentRepository.getInstance(context)!!
            GlobalScope.launch(Dispatchers.IO) {
                payCash(
                    orderRepo,
                    this@PaymentmethodAdapter,
                    orderpaymentRepo,
                    amount,
                    isRefund,
                    paymentMethod
                )
            }
        }
    }

    /**
     * The dialog closes by itself on a button tap, so Cancel needs no action.
     */
    private fun onCashAmountCancelled(dialog: DialogInterface, whichButton: Int) {}

    private fun onCashDiscountPressed(cashDiscountPercentage: Double, orderRepo: OrderRepository, view: View) {
        // Wired to the cash panel's delete button; clearCashPayment runs on IO with the cash
        // discount percentage.
        val repo = OrderpaymentRepository.getInstance(context)!!
        GlobalScope.launch(Dispatchers.IO) {
            clearCashPayment(repo, cashDiscountPercentage, this@PaymentmethodAdapter, orderRepo)
        }
    }


    override fun getChildrenCount(listPosition: Int): Int {
        return 1
    }

    override fun getGroup(listPosition: Int): Any {
        return methods[listPosition]
    }

    override fun getGroupCount(): Int {
        return methods.size
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    /**
     * Builds the group header with the method name in bold, reuses convertView when one is given,
     * and auto-expands show_opened groups.
     */
    override fun getGroupView(
        listPosition: Int,
        isExpanded: Boolean,
        convertViewin: View?,
        parent: ViewGroup
    ): View {

        var convertView = convertViewin
        val method = getGroup(listPosition) as PaymentMethod
        val listTitle = method.name
        if (convertView == null) {
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater.inflate(R.layout.paymentgrid_item, null)
        }
        var listTitleTextView: TextView? = null

        listTitleTextView = convertView!!.findViewById<View>(R.id.paymentmethod_title) as TextView
        listTitleTextView.setTypeface(null, Typeface.BOLD)
        listTitleTextView.text = listTitle

        // parent must be the ExpandableListView this adapter is set on; the cast throws otherwise.
        val elv = parent as ExpandableListView

        // Groups flagged "show_opened" are expanded once, the first time they are shown
        if (method.getParam("show_opened") == "true" && !expandedOnOpen.contains(listPosition)) {
            elv.expandGroup(listPosition)
            // Because the position is remembered, a group the user collapses later is not expanded
            // again on the next redraw.
            expandedOnOpen.add(listPosition)
        }

        return convertView
    }

    /**
     * Ids equal positions, so they stay valid only while setMethods keeps the same order.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return false
    }

    fun setMethods(allMethods: List<PaymentMethod>) {
        // Inactive methods are dropped, so positions count active methods only. expandedOnOpen
        // keeps positions, not methods, across this change.
        methods = allMethods.filter { it.status }
        notifyDataSetChanged()
    }

    fun setOrderAndPayments(order: OrderAndPayments) {
        orderAndPayments = order
        notifyDataSetChanged()
    }

    fun setPaxResult(result: Paxpayment) {
        lastPaxResult = result
        // An ABORTED error releases the order lock so the order can be paid again. Every result
        // re-enables the button and redraws the panels so the status text shows it.
        if (result.error.endsWith("ABORTED")) {
            OrderRepository.getExisting().clearLock()
        }
        transactionButtonVisible()
        notifyDataSetChanged()
    }

    fun setCurrentCryptoPayment(currentPayment: Cryptopayment?) {
        cryptopayment = currentPayment
        notifyDataSetChanged()
    }

    fun setTotalPaid(paid: Double) {
        totalPaid = paid
        // Called by the fragment's observer on the main thread; the current order may need a query.
        GlobalScope.launch(Dispatchers.IO) {
            setTotalDue(OrderRepository.getExisting().currentOrder)
            // A custom charge is kept; otherwise the charge follows the new amount due.
            if (!customAmountSet) {
                setCharge(totalDue)
            }
        }
    }

    fun setScannedResult(result: String) {
        // A result that arrives before the gift card panel exists is dropped.
        if (gcInput != null) {
            gcInput!!.setText(result)
        }
    }

    // Cash entry: refused while a card transaction is running on the terminal
    private fun enterCashPayment(orderRepo: OrderRepository, isRefund: Boolean, paymentMethod: PaymentMethod) {
        // Same refusal as onCashAmountEntry; the order amount is then paid through
        // cashPaymentAction on IO.
        val repo = OrderpaymentRepository.getExisting()
        if (PaxServiceActor.getExisting().isRunning()) {
            Utils().showAlert(context, "Error", "Cannot enter cash amount while CC transaction is running.")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            cashPaymentAction(orderRepo, repo, isRefund, paymentMethod)
        }
    }

    private fun clearTransactionLock() {
        // Forgets the last terminal result and releases the order lock on IO.
        GlobalScope.launch(Dispatchers.IO) {
            lastPaxResult = Paxpayment()
            OrderRepository.getExisting().clearLock()
        }
    }

    private fun voidCardPayment(ccPayment: Orderpayment?) {
        // Voids the partial card or authorization payment on IO through voidPartialApprovalAction;
        // a null payment does nothing.
        GlobalScope.launch(Dispatchers.IO) {
            if (ccPayment != null) {
                voidPartialApprovalAction(ccPayment)
            }
        }
    }

    // Removes the payment in the background (an egift payment is reversed first) and hides its row
    // right away
    private fun removePayment(container: View, payment: Orderpayment) {
        // The row is hidden at once, without waiting for the removal task to finish.
        GlobalScope.launch(Dispatchers.IO) {
            RemovePaymentTask(payment, this@PaymentmethodAdapter).execute()
        }
        container.visibility = View.GONE
    }

    // region CC
    private fun showCardEntryDialog(self: PaymentmethodAdapter) {
        // Key-in card dialog. Ok goes through PaymentmethodAdapterFieldsDialogListener to
        // onFieldsDialogClick, which parses the amount and starts KeyInCardPayment.
        val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
        val inflater = (self.context as MainActivity).layoutInflater
        @SuppressLint("InflateParams")
        val dialogview = inflater.inflate(R.layout.dialog_cc, null)

        val ccNumber = dialogview.findViewById<EditText>(R.id.cc_number)
        val expDate = dialogview.findViewById<EditText>(R.id.exp_date)
        val cvv2 = dialogview.findViewById<EditText>(R.id.cvv2)
        val cardName = dialogview.findViewById<EditText>(R.id.card_name)
        val amnt = dialogview.findViewById<EditText>(R.id.amount)
        // Prefills chargeAmount with Double.toString, so 12.50 shows as 12.5.
        amnt.setText(chargeAmount.toString())

        builder.setView(dialogview)
            .setPositiveButton("Ok", PaymentmethodAdapterFieldsDialogListener(ccNumber, expDate, cvv2, cardName, amnt, this, self))
            .setNeutralButton("Cancel") { dialog, _ -> dialog.cancel() }
        builder.create().show()
    }
    // endregion

    // With several adjustable payments the user picks one first, then adjusts its tip
    fun showAdjustDialog(adjustPayments: List<Orderpayment>) {
        val adapter = OrderViewAdapter(context)
        // With several payments, the chosen payment's index in the list is passed and
        // SaveTipAdjust saves it. A single payment uses index 0 and SaveTipAdjustAndSubmit, which
        // also gets the adapter. first() needs a non-empty list, and getChildView checks for that
        // before calling.
        if (adjustPayments.size > 1) {
            adapter.selectAdjustPayment(adjustPayments) { adjustPayment ->
                adapter.tipDialogForOrderpayment(adjustPayments.indexOf(adjustPayment), adjustPayment, SaveTipAdjust(adjustPayment))
            }
        } else {
            val adjustPayment = adjustPayments.first()
            adapter.tipDialogForOrderpayment(0, adjustPayment, SaveTipAdjustAndSubmit(adjustPayment, this))
        }
    }

    // After a tab is saved to the server, the cart screens are closed.
    fun showTabSaved() {
        // Toast.makeText needs a thread with a Looper, so this must be called on the main thread.
        Toast.makeText(context, "Tab saved", Toast.LENGTH_SHORT).show()
        GlobalScope.launch(Dispatchers.Main) {
            PaymentmethodAdapterGetChildViewPopTask(this@PaymentmethodAdapter)()
        }
    }

    // returns child view by its position
    override fun getChildView(listPosition: Int, expandedListPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

        // Builds the panel for one method. A view is inflated and wired by code only when none is
        // recycled; since each group has its own view type, a recycled view already belongs to
        // this method. The part after that block runs on every call. It refreshes the terminal
        // result, cash tendered and change, partial void, gift card slots, key-in and adjust
        // buttons, and the charge when the order has no payments.
        val selectedPm = getChild(listPosition, expandedListPosition) as PaymentMethod
        val code = selectedPm.code
        var convertView: View? = convertView

        // the panel is inflated and wired only when there is no view to reuse
        if (convertView == null) {

            // The repositories and values looked up in the wiring below are captured by the click
            // listeners when the panel is inflated.
            val settingRepo = SettingRepository.getExisting()

            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // Map payment methods to their corresponding layout resources
            val layoutMap = mapOf(
                "cash" to R.layout.paymentgrid_viewcash,
                "cc" to R.layout.paymentgrid_viewcc,
                "gc" to R.layout.paymentgrid_viewgc,
                "check" to R.layout.paymentgrid_viewcheck,
                "custom" to R.layout.paymentgrid_viewcustom,
                "custom1" to R.layout.paymentgrid_viewcustom,
                "custom2" to R.layout.paymentgrid_viewcustom,
                "nopay" to R.layout.paymentgrid_viewnopay,
                "savetotab" to R.layout.paymentgrid_viewsavetotab,
                "invoice" to R.layout.paymentgrid_viewinvoice,
                "crypto" to R.layout.paymentgrid_viewcrypto
            )

            // Use the map to inflate the appropriate layout based on the payment method code.
            // If the payment method is not found, use a default layout.
            convertView = layoutInflater.inflate(layoutMap[code] ?: R.layout.paymentgrid_view, null)
            val panel: View = convertView

            // custom, custom1 and custom2 share a layout and the check branch. A code missing from
            // layoutMap gets the default layout and no wiring, so only the shared part below
            // touches it.
            when (code) {

                "invoice" -> { // Invoice
                    val orderAmnt = panel.findViewById<Button>(R.id.invoice_enterorderamnt)
                    val sendLink = panel.findViewById<Button>(R.id.send_link_to_pay)
                    val deleteBtn = panel.findViewById<Button>(R.id.payment_delete)

                    val orderRepo = OrderRepository.getExisting()
                    val repo = OrderpaymentRepository.getExisting()

                    orderAmnt.setOnClickListener { onInvoicePayClick(orderRepo, repo, selectedPm) }
                    deleteBtn.setOnClickListener { onRemoveInvoicePaymentClick(orderRepo, repo, code) }
                    sendLink.setOnClickListener { onPayInvoiceClick(orderRepo) }
                }

                "crypto" -> {
                    val startBtcBtn = panel.findViewById<Button>(R.id.start_btc)
                    startBtcBtn.visibility = View.VISIBLE
                    val cryptoTransactionStatus = panel.findViewById<View>(R.id.transaction_status)
                    val cryptoStartTransactionActions = panel.findViewById<View>(R.id.crypto_start_actions)
                    val cryptoTransactionActiveActions = panel.findViewById<View>(R.id.crypto_transaction_active_actions)
                    val checkStatus = cryptoTransactionActiveActions.findViewById<Button>(R.id.check_status)
                    checkStatus.visibility = View.GONE
                    val showQr = cryptoTransactionActiveActions.findViewById<Button>(R.id.show_qr)
                    val hideQr = cryptoTransactionActiveActions.findViewById<Button>(R.id.hide_qr)
                    val cancelButton = cryptoTransactionStatus.findViewById<Button>(R.id.cancel_button)

                    // Function to format the cryptopayment status and ID
                    val formatCryptopayment: () -> String = { "STATUS: ${cryptopayment?.status}\nPayment ID: ${cryptopayment?.id}" }

                    // UiStateLambda switches the panel between the start actions and the status
                    // and active actions.
                    val uiState = UiStateLambda(cryptoStartTransactionActions, cryptoTransactionStatus, cryptoTransactionActiveActions, this, formatCryptopayment)
                    // Shared by the status check and the cancel button: no cancel while a check runs.
                    val statusCheckRunning = Ref.BooleanRef()
                    val statusCheck = StatusCheckLambda(statusCheckRunning, this, Loader.getExisting().service, uiState, checkStatus)
                    // StartTransLambda gets its own BooleanRef, separate from statusCheckRunning.
                    val startTrans = StartTransLambda(Ref.BooleanRef(), selectedPm, this, statusCheck, uiState)

                    // An existing crypto payment opens the panel in its active state.
                    uiState(cryptopayment != null)

                    startBtcBtn.setOnClickListener { onBitcoinClick(startTrans) }
                    checkStatus.setOnClickListener { onStatusCheckClick(statusCheck) }
                    showQr.setOnClickListener { onPayClick() }
                    hideQr.setOnClickListener { onHideQrClick() }
                    cancelButton.setOnClickListener { onCancelClick(statusCheckRunning, uiState) }
                }

                "gc" -> {

                    val gcNumberInput = panel.findViewById<EditText>(R.id.gc_number)

                    // When allow_letters is true, the number field becomes plain text so that
                    // numbers with letters can be typed.
                    if (selectedPm.getParam("allow_letters") == "true") {
                        gcNumberInput.inputType = InputType.TYPE_CLASS_TEXT
                    }

                    // Only the most recently built gc panel is reachable through gcInput.
                    gcInput = gcNumberInput

                    val checkBalanceButton = panel.findViewById<Button>(R.id.gc_check_balance)
                    val collectGcButton = panel.findViewById<Button>(R.id.gc_collect)
                    val readMagneticButton = panel.findViewById<Button>(R.id.magnetic_read_button)
                    val scanButton = panel.findViewById<Button>(R.id.scan_button)
                    val tipBtn = panel.findViewById<Button>(R.id.gc_tip_button)
                    val cashDiscountContainer = panel.findViewById<LinearLayout>(R.id.cash_discount_container)

                    // Shared by the tip dialog and the CardDog click, so the click sends whatever tip
                    // was chosen last.
                    val tipAmount = Ref.DoubleRef()

                    val activity = context as MainActivity

                    dueGc = panel.findViewById<TextView>(R.id.gc_due)

                    if (selectedPm.getParam("pos_tip_select") == "true") {
                        tipBtn.visibility = View.VISIBLE
                    }

                    val orderGcObj = OrderRepository.getExisting().currentOrder

                    // Sets totalDue from the order right away, so the gift card due label is
                    // filled.
                    setTotalDue(orderGcObj)

                    // Refund mode means the orders tab or a negative order total. It is computed
                    // once, when the panel is inflated.
                    val isRefund = activity.mCurrentTab == MainActivity.TAB_ORDERS || orderGcObj.total < 0.0

                    val utils = Utils()

                    val opRepo = OrderpaymentRepository.getExisting()

                    tipBtn.setOnClickListener { onTipClicked(orderGcObj, tipAmount, it) }

                    // A missing or non-numeric gc_discount_percentage counts as 0; only a positive
                    // value shows the discount line.
                    val gcDiscountPercentage = selectedPm.getParam("gc_discount_percentage")?.toDoubleOrNull() ?: 0.0

                    val orderRepository = OrderRepository.getExisting()

                    if (gcDiscountPercentage > 0.0) {
                        cashDiscountContainer.visibility = View.VISIBLE
                        val cashDiscountString = cashDiscountContainer.findViewById<TextView>(R.id.cash_discount)
                        GlobalScope.launch(Dispatchers.IO) {
                            updateCashDiscount(orderRepository, orderGcObj, Totals(), gcDiscountPercentage, cashDiscountString)
                        }
                    }

                    // true or carddog_only shows the external gift card button, and carddog_only
                    // also hides the number field, balance check and collect. egift and egift_only
                    // show the egift buttons below; egift_only hides balance check and collect but
                    // keeps the number field, which those buttons read.
                    if (selectedPm.getParam("enable_carddog") == "true" || selectedPm.getParam("enable_carddog") == "carddog_only") {

                        val carddogPayment = panel.findViewById<Button>(R.id.carddog_giftcard)

                        carddogPayment.visibility = View.VISIBLE

                        if (selectedPm.getParam("enable_carddog") == "carddog_only") {
                            gcNumberInput.visibility = EditText.GONE
                            checkBalanceButton.visibility = View.GONE
                            collectGcButton.visibility = View.GONE
                        }

                        // The orders tab or a negative total sends a refund request.
                        val intentType = if (isRefund) "carddog/refund_request" else "carddog/payment_request"

                        carddogPayment.setOnClickListener {
                            onCarddogSend(tipAmount, intentType, opRepo, orderGcObj, isRefund, it)
                        }
                    }

                    if (selectedPm.getParam("enable_carddog") == "egift" || selectedPm.getParam("enable_carddog") == "egift_only") {

                        val eGiftPayment = panel.findViewById<Button>(R.id.egift_giftcard)
                        eGiftPayment.visibility = View.VISIBLE

                        val eGiftCheckBalance = panel.findViewById<Button>(R.id.egift_check_balance)
                        eGiftCheckBalance.visibility = View.VISIBLE

                        val eGiftActivation = panel.findViewById<Button>(R.id.egift_activate)
                        eGiftActivation.visibility = View.VISIBLE

                        if (selectedPm.getParam("enable_carddog") == "egift_only") {
                            checkBalanceButton.visibility = View.GONE
                            collectGcButton.visibility = View.GONE
                        }

                        eGiftPayment.setOnClickListener { onGiftCardLookup(gcNumberInput, isRefund, orderGcObj, it) }
                        eGiftCheckBalance.setOnClickListener { onGiftCardRedeem(gcNumberInput, it) }
                        eGiftActivation.setOnClickListener { onGiftCardActivate(gcNumberInput, it) }
                    }

                    // The number field's text goes to lookupGiftCardBalance on IO as typed.
                    checkBalanceButton.setOnClickListener { onGiftCardBalanceCheck(gcNumberInput, utils, it) }

                    if (selectedPm.getParam("read_magnetic") == "true") {
                        readMagneticButton.visibility = View.VISIBLE
                        // The card number is read on the terminal and fills the field.
                        readMagneticButton.setOnClickListener { onGiftCardTransfer(orderGcObj, gcNumberInput, it) }
                    }

                    val deviceManager = DeviceManager.instance

                    if (deviceManager.scanButton()) {
                        scanButton.visibility = View.VISIBLE
                        scanButton.setOnClickListener { onScanPressed(deviceManager, it) }
                    }

                    // Shared by the collect clicks so taps are ignored until the previous attempt
                    // finishes.
                    val collectPressed = Ref.BooleanRef()

                    // isRefund and the order were captured when the panel was built, so these
                    // listeners do not see a later change of tab or total.
                    collectGcButton.setOnClickListener {
                        onGiftCardCollect(orderGcObj, collectPressed, gcNumberInput, opRepo, utils, isRefund, gcDiscountPercentage, orderRepository, it)
                    }
                }

                "cc" -> {

                    val activity = context as MainActivity

                    val paymentButtons = panel.findViewById<View>(R.id.cc_payment_buttons)
                    val refundContainer = panel.findViewById<View>(R.id.cc_refund_container)
                    val linkRefundOrder = panel.findViewById<Button>(R.id.refund_order_link)

                    val orderCcObj = OrderRepository.getExisting().currentOrder

                    if (activity.mCurrentTab == MainActivity.TAB_ORDERS || orderCcObj.total < 0.0) {
                        paymentButtons.visibility = View.GONE
                        refundContainer.visibility = View.VISIBLE
                    } else {
                        paymentButtons.visibility = View.VISIBLE
                        refundContainer.visibility = View.GONE
                    }

                    val refundStart = refundContainer.findViewById<Button>(R.id.refund_start)

                    refundCcTextView = refundContainer.findViewById<TextView>(R.id.refund_cc_amount)

                    // link refund to the original order
                    linkRefundOrder.setOnClickListener { onLinkRefundOrderClick(this, orderCcObj, it) }

                    refundStart.setOnClickListener { onRefundStartClick(this, it) }

                    //  payment fields
                    val ccTransactionStartButton = panel.findViewById<Button>(R.id.start_transaction)
                    // The card panel's labels are stored in fields so setTotalDue and setCharge
                    // can update them from anywhere.
                    totalPaidCcTextView = panel.findViewById<TextView>(R.id.cc_amount)
                    chargeCcTextView = panel.findViewById<TextView>(R.id.charge_cc_amount)
                    val setCardAmount = panel.findViewById<Button>(R.id.cc_amount_custom)
                    // calculate total due
                    setTotalDue(orderCcObj)
                    // if customAmount not set, set charge amount = total due
                    if (chargeAmount == 0.0)
                        chargeAmount = totalDue
                    // update charge amount
                    setCharge(chargeAmount)
                    // manage tip setting
                    if (selectedPm.getParam("pos_tip_select") == "button") {

                        // pos_tip_select "button" shows a gratuity button here, while "true" makes
                        // makeSaleTransaction open tipDialog instead. The label shows the order's
                        // stored tip_amount when it parses.
                        val gratuityButton = panel.findViewById<Button>(R.id.cc_gratuity)
                        val gratuityAmount = panel.findViewById<TextView>(R.id.cc_gratuity_amount)
                        val tipAmountDouble = orderCcObj.getAdditional("tip_amount").toDoubleOrNull()
                        if (tipAmountDouble != null) {
                            gratuityAmount.setText("Tip amount: ${Utils().formatMoney(tipAmountDouble)}")
                        }

                        gratuityButton.visibility = View.VISIBLE
                        gratuityButton.setOnClickListener { onGratuityClick(this, orderCcObj, gratuityAmount, it) }
                    }
                    // Enter a custom or split amount
                    val blockExecution = Ref.BooleanRef()
                    // The same blockExecution goes to the EBT custom amount dialog below, so a fee
                    // run started here blocks that dialog too.
                    setCardAmount.setOnClickListener { onCardAmountClick(this, blockExecution, selectedPm, settingRepo, it) }

                    // Process payment via charge button
                    val blockTrans = Ref.BooleanRef()
                    // blockTrans lives with this panel and is passed on to
                    // CreditTransactionAction; while it is true, further taps only raise an alert.
                    ccTransactionStartButton.setOnClickListener {
                        startCardTransaction(blockTrans, this, ccTransactionStartButton, settingRepo, selectedPm, it)
                    }

                    if (selectedPm.getParam("debit") == "true") {
                        // Process payment via debit button
                        val debitCcTransactionStartButton = panel.findViewById<Button>(R.id.start_debit)
                        debitCcTransactionStartButton.visibility = View.VISIBLE
                        debitCcTransactionStartButton.setOnClickListener {
                            startDebitTransaction(this, debitCcTransactionStartButton, selectedPm, it)
                        }
                    }

                    // When ebt is true, the panel shows food stamp, cash benefit, balance and
                    // custom EBT controls, and setupEbtButtons finishes the setup on IO.
                    if (selectedPm.getParam("ebt") == "true") {

                        // Process EBT FS payments via button
                        val ccEbtTransactionStartButton = panel.findViewById<Button>(R.id.start_ebt_stamps)
                        ccEbtTransactionStartButton.visibility = View.VISIBLE
                        ccEbtTransactionStartButton.setOnClickListener {
                            startEbtStampTransaction(this, ccEbtTransactionStartButton, selectedPm, it)
                        }

                        //Process EBT Cash payments via button
                        val ccEbtCashTransactionStartButton = panel.findViewById<Button>(R.id.start_ebt_cash)
                        ccEbtCashTransactionStartButton.visibility = View.VISIBLE
                        ccEbtCashTransactionStartButton.setOnClickListener {
                            startEbtCashTransaction(this, ccEbtCashTransactionStartButton, selectedPm, it)
                        }

                        // The panel is wrapped in a Ref for the balance fetch and
                        // FormatEbtAmounts, which use it after the panel has been built.
                        val panelRef = Ref.ObjectRef<View>()
                        panelRef.element = panel

                        //make EBT Balance inquiry
                        val ccEbtCheckBalance = panel.findViewById<Button>(R.id.ebt_balance)
                        panel.findViewById<View>(R.id.cc_buttons_ebt_balance).visibility = View.VISIBLE
                        ccEbtCheckBalance.setOnClickListener { fetchEbtBalance(panelRef, it) }

                        val ebtTaxSetting = selectedPm.getParam("ebt_taxfree") ?: ""

                        // shows the order's EBT / non-EBT split
                        val formatEbtAmounts = FormatEbtAmounts(panelRef, ebtTaxSetting, this)

                        // open charge custom EBT dialog
                        val ccEbtCustomCharge = panel.findViewById<Button>(R.id.ebt_custom)
                        // The custom EBT button is shown only when ebt_taxfree is "ebt_taxfree",
                        // but its listener is wired either way.
                        if (ebtTaxSetting == "ebt_taxfree") {
                            ccEbtCustomCharge.visibility = View.VISIBLE
                        }
                        ccEbtCustomCharge.setOnClickListener {
                            showBillSplitDialog(this, blockExecution, settingRepo, formatEbtAmounts, it)
                        }

                        val productRepo = ProductRepository.getExisting()

                        GlobalScope.launch(Dispatchers.IO) {
                            setupEbtButtons(productRepo, panel, formatEbtAmounts, selectedPm)
                        }

                    } // End EBT FS
                }

                "check", "nopay", "custom", "custom1", "custom2" -> {

                    val payAmnt = panel.findViewById<EditText>(R.id.payment_amount)
                    val enter = panel.findViewById<Button>(R.id.payment_enter)
                    val enterOrderAmnt = panel.findViewById<Button>(R.id.order_amnt)
                    val paymentDeleteButton = panel.findViewById<Button>(R.id.payment_delete)

                    // only checks carry a check number field
                    val checkNoElem = Ref.ObjectRef<EditText?>()
                    if (code == "check") {
                        checkNoElem.element = panel.findViewById<EditText>(R.id.check_no)
                    }

                    val orderpaymentRepository = OrderpaymentRepository.getExisting()
                    val paymentmethodRepository = PaymentMethodRepository.getExisting()
                    val orderCheckObj = OrderRepository.getExisting().currentOrder
                    // Refund mode here means the orders tab only.
                    val isRefund = (context as MainActivity).mCurrentTab == MainActivity.TAB_ORDERS
                    // Each method family reads its own key: discount_percentage here,
                    // gc_discount_percentage for gift cards and cash_discount_percentage for cash.
                    val cashDiscountPercentage = selectedPm.getParam("discount_percentage")?.toDoubleOrNull() ?: 0.0
                    val orderRepository = OrderRepository.getExisting()

                    if (cashDiscountPercentage > 0.0) {
                        val cashDiscountContainer = panel.findViewById<LinearLayout>(R.id.cash_discount_container)
                        cashDiscountContainer.visibility = View.VISIBLE
                        val cashDiscountString = cashDiscountContainer.findViewById<TextView>(R.id.cash_discount)
                        GlobalScope.launch(Dispatchers.IO) {
                            updateCashDiscount(orderRepository, orderCheckObj, Totals(), cashDiscountPercentage, cashDiscountString)
                        }
                    }

                    // Both listeners get the isRefund, the order and the check number ref captured
                    // now.
                    enterOrderAmnt.setOnClickListener(PaymentmethodAdapterPaymentButtonListener(
                        paymentmethodRepository, code, orderCheckObj, this, orderpaymentRepository, orderRepository, isRefund, checkNoElem))

                    enter.setOnClickListener(PaymentmethodAdapterPaymentAmountButtonListener(
                        paymentmethodRepository, code, payAmnt, cashDiscountPercentage, orderRepository, orderCheckObj, this, orderpaymentRepository, isRefund, checkNoElem))

                    paymentDeleteButton.setOnClickListener {
                        onRemoveCustomPaymentClick(paymentmethodRepository, code, orderpaymentRepository, cashDiscountPercentage, this, orderRepository, it)
                    }
                }

                "cash" -> {

                    val activity = context as MainActivity

                    val currentOrder = OrderRepository.getExisting().currentOrder

                    // isRefund follows the orders tab only, while the refund link below also
                    // appears for a negative total.
                    val isRefund = activity.mCurrentTab == MainActivity.TAB_ORDERS

                    if (activity.mCurrentTab == MainActivity.TAB_ORDERS || currentOrder.total < 0.0) {
                        val orderRefund = panel.findViewById<LinearLayout>(R.id.refunded_order)
                        orderRefund.visibility = View.VISIBLE
                        val linkRefundOrder = panel.findViewById<Button>(R.id.refund_order_link)
                        linkRefundOrder.setOnClickListener { onRefundExistingOrder(currentOrder, it) }
                    }

                    // The quick cash buttons come from CashViewItemsAdapter, and applyCashDiscount
                    // receives the same adapter.
                    val cashButtonsAdapter = CashViewItemsAdapter(context)

                    val cashButtonsGrid = panel.findViewById<GridView>(R.id.grid_cash_buttons)

                    cashButtonsGrid.adapter = cashButtonsAdapter

                    val enterCustom = panel.findViewById<Button>(R.id.cash_entercustom)
                    val delete = panel.findViewById<Button>(R.id.cash_delete)
                    val enterOrderAmnt = panel.findViewById<Button>(R.id.cash_enterorderamnt)
                    val openDrawerSection = panel.findViewById<LinearLayout>(R.id.open_drawer_section)
                    val openDrawerButton = panel.findViewById<Button>(R.id.open_drawer_button)
                    val cashDiscountContainer = panel.findViewById<LinearLayout>(R.id.cash_discount_container)

                    // If cash box exists for this pos, allow employee to control drawer
                    if (selectedPm.getParam("allow_cash_box_control") == "true") {
                        openDrawerSection.visibility = View.VISIBLE
                        openDrawerButton.setOnClickListener { onOpenCashDrawer(settingRepo, activity, it) }
                    }

                    // A missing or non-numeric cash_discount_percentage counts as 0; a positive
                    // value shows the discount line and runs applyCashDiscount on IO.
                    val cashDiscountPercentage = selectedPm.getParam("cash_discount_percentage")?.toDoubleOrNull() ?: 0.0

                    val orderRepo = OrderRepository.getExisting()

                    if (cashDiscountPercentage > 0.0) {
                        cashDiscountContainer.visibility = View.VISIBLE
                        val cashDiscountString = cashDiscountContainer.findViewById<TextView>(R.id.cash_discount)
                        GlobalScope.launch(Dispatchers.IO) {
                            applyCashDiscount(orderRepo, currentOrder, Totals(), cashDiscountPercentage, cashButtonsAdapter, cashDiscountString)
                        }
                    }

                    enterCustom.setOnClickListener { onCashAmountEntry(settingRepo, activity, orderRepo, isRefund, selectedPm, it) }

                    delete.setOnClickListener { onCashDiscountPressed(cashDiscountPercentage, orderRepo, it) }

                    // Pays the order amount through enterCashPayment, which is refused while a
                    // terminal transaction runs.
                    enterOrderAmnt.setOnClickListener { enterCashPayment(orderRepo, isRefund, selectedPm) }
                }

                "savetotab" -> {

                    val saveToTabButton = panel.findViewById<Button>(R.id.save_to_tab_server)
                    val saveToTabLocalButton = panel.findViewById<Button>(R.id.save_to_tab_local)

                    // Failed selections show an alert and leave both tab buttons hidden on this
                    // panel.
                    val validateSelections = Validation().validateSelections()

                    if (!validateSelections.result) {
                        Utils().showAlert(context, "Error", validateSelections.message)
                    } else {
                        // These !! operators require a current employee, shift and location once
                        // the selections validate.
                        val currentEmployee = EmployeeRepository.getExisting().currentEmployee!!
                        val currentShift = ShiftRepository.getExisting().currentShift!!
                        val currentLocation = LocationRepository.getExisting().getCurrentLocation()!!
                        val orderRepo = OrderRepository.getExisting()
                        val orderlineRepo = OrderlineRepository.getExisting()

                        // Save to Local Tab
                        if (selectedPm.getParam("allow_save_to_local") == "true") {
                            saveToTabLocalButton.visibility = View.VISIBLE
                            saveToTabLocalButton.setOnClickListener {
                                onTabClick(orderRepo, currentLocation, currentEmployee, currentShift, orderlineRepo)
                            }
                        }

                        // Save to Server Tab
                        if (selectedPm.getParam("allow_save_to_server") == "true") {
                            saveToTabButton.visibility = View.VISIBLE
                            saveToTabButton.setOnClickListener {
                                onSaveTabToServerClick(this, currentEmployee, currentShift, orderlineRepo, orderRepo, it)
                            }
                        }
                    }
                }
            }
        }

        // Panels whose layout lacks these views get null here, which is how the shared code below
        // only touches the panels that have them.
        val paxResult = convertView!!.findViewById<TextView>(R.id.cc_transaction_status)
        val paxPull = convertView.findViewById<Button>(R.id.cc_transaction_pull)
        val partialVoid = convertView.findViewById<Button>(R.id.cc_transaction_void)

        if (paxResult != null) {

            // A clean success shows "success" alone; anything else shows the result and the error
            // joined by ": ".
            paxResult.text = if (lastPaxResult.result == "success" && lastPaxResult.error.isEmpty()) {
                lastPaxResult.result
            } else {
                lastPaxResult.result + ": " + lastPaxResult.error
            }

            // The pull button is hidden on every call and shown again only when allow_pull_button
            // is true, so a recycled view does not keep an old state.
            paxPull.visibility = View.GONE

            if (selectedPm.getParam("allow_pull_button") == "true") {
                paxPull.visibility = View.VISIBLE
                paxPull.setOnClickListener {
                    GlobalScope.launch(Dispatchers.IO) { pullTransactionAction() }
                }
            }
        }

        val refundResult = convertView.findViewById<TextView>(R.id.cc_refund_result)

        if (refundResult != null) {
            refundResult.text = if (lastPaxResult.result == "success" && lastPaxResult.error.isEmpty()) {
                lastPaxResult.result
            } else {
                lastPaxResult.result + ": " + lastPaxResult.error
            }
        }

        if (orderAndPayments != null) {

            val cashTendered = convertView.findViewById<TextView>(R.id.cash_tendered)
            val cashChange = convertView.findViewById<TextView>(R.id.cash_change)

            if (cashTendered != null) {

                // fill tendered and change amounts for the cash payment
                GlobalScope.launch(Dispatchers.IO) {
                    // orderAndPayments is read again inside the coroutine, so the !! needs it to
                    // still be set when the coroutine runs; the text is then posted to Main.
                    val order = orderAndPayments!!.order!!
                    val cashPayment = orderAndPayments!!.paymentList?.firstOrNull { it.method_code == "cash" }
                    val utils = Utils()
                    val tendered = utils.formatMoney(cashPayment?.amount ?: 0.0)
                    val change = utils.formatMoney(OrderpaymentRepository.getExisting().calcChange(order))
                    GlobalScope.launch(Dispatchers.Main) {
                        cashTendered.text = tendered
                        cashChange.text = change
                    }
                }

                // The cash discount is refreshed on every call for the panel that holds
                // cash_tendered, using the cached cash method's percentage.
                val cashMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cash")

                val cashDiscountPercentage = cashMethod?.getParam("cash_discount_percentage")?.toDoubleOrNull() ?: 0.0

                if (cashDiscountPercentage > 0.0) {
                    val cashDiscountContainer = convertView.findViewById<LinearLayout>(R.id.cash_discount_container)
                    if (cashDiscountContainer != null) {
                        val cashDiscountString = cashDiscountContainer.findViewById<TextView>(R.id.cash_discount)
                        GlobalScope.launch(Dispatchers.IO) {
                            applyCashDiscountAction(OrderRepository.getExisting(), Totals(), cashDiscountPercentage, cashDiscountString)
                        }
                    }
                }
            }

            // partial credit card or card authorization payment that can be voided
            val ccPayment = orderAndPayments!!.paymentList?.firstOrNull {
                (it.method_code == "cc" || it.method_code == "cc_auth") && it.getAdditional("partial") == "true"
            }

            if (partialVoid != null) {

                partialVoid.visibility = View.GONE

                if (ccPayment != null) {
                    partialVoid.visibility = View.VISIBLE
                    // The layout's label is saved in the tag on the first pass, so a reused button
                    // goes back to it when the payment is a plain cc instead of cc_auth.
                    if (partialVoid.tag == null) partialVoid.tag = partialVoid.text
                    if (ccPayment.method_code == "cc_auth") {
                        partialVoid.text = "VOID AUTH"
                    } else {
                        partialVoid.text = partialVoid.tag as CharSequence
                    }
                    partialVoid.setOnClickListener { voidCardPayment(ccPayment) }
                }
            }

            // All gift card payments of the order, in list order; they fill the applied slots
            // below.
            val gcPayments = orderAndPayments!!.paymentList?.filter { it.method_code == "gc" } ?: emptyList()

            val appliedContainer1 = convertView.findViewById<View>(R.id.gc_applied_1)

            // Only the gift card panel has the applied slots. All five are hidden first so that
            // removed payments disappear.
            if (appliedContainer1 != null) {

                val appliedContainer2 = convertView.findViewById<View>(R.id.gc_applied_2)
                val appliedContainer3 = convertView.findViewById<View>(R.id.gc_applied_3)
                val appliedContainer4 = convertView.findViewById<View>(R.id.gc_applied_4)
                val appliedContainer5 = convertView.findViewById<View>(R.id.gc_applied_5)

                appliedContainer1.visibility = View.GONE
                appliedContainer2.visibility = View.GONE
                appliedContainer3.visibility = View.GONE
                appliedContainer4.visibility = View.GONE
                appliedContainer5.visibility = View.GONE

                // Indexes 0 to 4 map to slots 1 to 5; a sixth or later payment falls into the else
                // branch and reuses slot 1.
                gcPayments.forEachIndexed { index, payment ->

                    val container = when (index + 1) {
                        2 -> appliedContainer2
                        3 -> appliedContainer3
                        4 -> appliedContainer4
                        5 -> appliedContainer5
                        else -> appliedContainer1
                    }

                    // ids of the number and delete views of this slot
                    val elements = when (index + 1) {
                        2 -> Pair(R.id.gc_applied_no_2, R.id.gc_applied_delete_2)
                        3 -> Pair(R.id.gc_applied_no_3, R.id.gc_applied_delete_3)
                        4 -> Pair(R.id.gc_applied_no_4, R.id.gc_applied_delete_4)
                        5 -> Pair(R.id.gc_applied_no_5, R.id.gc_applied_delete_5)
                        else -> Pair(R.id.gc_applied_no_1, R.id.gc_applied_delete_1)
                    }

                    val appliedNo = container.findViewById<TextView>(elements.first)
                    val appliedDelete = container.findViewById<View>(elements.second)

                    appliedNo.text = payment.ref_num

                    container.visibility = View.VISIBLE

                    // An egift payment is reversed on the server before it is deleted.
                    appliedDelete.setOnClickListener { removePayment(container, payment) }
                }
            }

            // When allow_key_in is true, the key-in button is shown; like the rest of this block,
            // this runs only while orderAndPayments is set.
            if (code == "cc" && selectedPm.getParam("allow_key_in") == "true") {
                val keyInButton = convertView.findViewById<Button>(R.id.cc_key_in)
                keyInButton.visibility = View.VISIBLE
                keyInButton.setOnClickListener { showCardEntryDialog(this) }
            }

            if (code == "cc" && selectedPm.getParam("open_ticket_adjust") == "true") {

                val ccOrderpayment = orderAndPayments?.paymentList?.firstOrNull { it.method_code == "cc" }

                // The adjust button needs a cc payment, the adjust permission and less than a cent
                // still due, so tips are adjusted only on a fully paid order.
                if (ccOrderpayment != null && (EmployeeRepository.getExisting().checkPermission("adjust") && totalDue < 0.01)) {

                    val adjustButton = convertView.findViewById<Button>(R.id.cc_adjust)

                    // card payments that were not adjusted yet
                    val adjustPayments = orderAndPayments?.paymentList?.filter { it.method_code == "cc" && it.adjusted < 0.01 }

                    // The button stays hidden when there are none.
                    if (!adjustPayments.isNullOrEmpty()) {
                        adjustButton.visibility = View.VISIBLE
                        adjustButton.setOnClickListener { showAdjustDialog(adjustPayments) }
                    }
                }
            }

            // With no payments yet, due and charge are recomputed from the loaded order; a custom
            // charge is kept.
            if (orderAndPayments?.paymentList?.isEmpty() == true) {
                setTotalDue(orderAndPayments!!.order!!)
                if (!customAmountSet) {
                    setCharge(totalDue)
                }
            }
        }

        // Returning the converted view
        return convertView

    }

}
