/*
 * Shows the amount paid, amount due and amount to charge for one order, and starts a credit card
 * sale on a payment device. onCreateView reads the order id from its arguments and subscribes to
 * the total-paid and pax payment LiveData. It then loads the order on an IO coroutine, may apply a
 * card fee, and on the main thread fills in the amounts and wires the start and bill split
 * buttons. makeSaleTransaction builds a Transaction from chargeAmount and may ask for a tip in
 * tipDialog. sendTransaction then hands it to either the Loader service or PaxServiceActor. The
 * shared fields totalPaid, totalDue, chargeAmount and customAmountSet are kept in step by the
 * chain setPaid, then setTotalDue, then setCharge.
 */
package com.evvitor.mobilepos

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Paxpayment
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.pax.PaxConstants
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.Transaction
import com.evvitor.mobilepos.viewmodel.CartViewModel
import com.evvitor.mobilepos.viewmodel.PaymentmethodsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TerminalModeCc : NamedFragment() {
    override val navName: String = "terminalmode_cc"

    var orderId: Int = 0
    var currentOrder: Order? = null
    /**
     * Never negative: setTotalDue sets it to 0 whenever the amount paid reaches or passes the
     * order total.
     */
    var totalDue: Double = 0.0
    var totalPaid: Double = 0.0
    /**
     * The amount the next sale will charge; it follows totalDue unless customAmountSet is true.
     */
    var chargeAmount: Double = 0.0
    /**
     * Only the bill split buttons set this to true here; once set, setPaid stops overwriting
     * chargeAmount with the due amount.
     */
    var customAmountSet = false
    var amountTendered: TextView? = null
    var totalDueText: TextView? = null
    var chargeAmountText: TextView? = null
    var transResult: TextView? = null
    var orderAmount: TextView? = null
    /**
     * Both LiveData fields are assigned in onCreateView and kept so their observers can be removed
     * before they are added again.
     */
    private lateinit var paxpaymentLiveData: LiveData<List<Paxpayment>>
    private lateinit var totalPaidLiveData: LiveData<Double>

    /**
     * Example: a total of 50 with 20 paid gives a due of 30, and 60 paid gives 0. The field
     * changes at once, but the label change is posted to the main thread, so callers on any thread
     * can use this.
     */
    fun setTotalDue(order: Order) {
        totalDue = if (order.total > totalPaid) {
            order.total - totalPaid
        } else {
            0.0
        }
        GlobalScope.launch(Dispatchers.Main) {
            totalDueText!!.text = "DUE: " + Utils().formatMoney(totalDue)
        }
    }

    /**
     * Writes a view directly, so it must run on the main thread.
     */
    fun setCharge(newCharge: Double) {
        chargeAmount = newCharge
        chargeAmountText!!.text = "CHARGE: " + Utils().formatMoney(chargeAmount)
    }

    /**
     * setTotalDue must run before setCharge so the charge uses the new due amount. Until
     * currentOrder is loaded, the due is not recomputed and the charge takes the old totalDue.
     */
    fun setPaid(paid: Double) {
        totalPaid = paid
        amountTendered!!.text = "PAID: " + Utils().formatMoney(totalPaid)
        currentOrder?.let {
            setTotalDue(it)
        }
        if (!customAmountSet) {
            setCharge(totalDue)
        }
    }

    /**
     * Builds and shows a view, so it must be called on the main thread; makeSaleTransaction posts
     * it there.
     */
    fun tipDialog(order: Order, paymentDevice: Device, transaction: Transaction) {
        val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
        val inflater = LayoutInflater.from(context)
        var dialogview =
            inflater.inflate(R.layout.dialog_tipadjust, null)
        val tipAmount = dialogview.findViewById<EditText>(R.id.tip_adjust_amount)

        tipAmount.setHintTextColor(Color.WHITE)
        tipAmount.setTextColor(Color.WHITE)


        val amount05 = dialogview.findViewById<Button>(R.id.amount_05)
        val amount1 = dialogview.findViewById<Button>(R.id.amount_1)
        val amount2 = dialogview.findViewById<Button>(R.id.amount_2)
        val amount5 = dialogview.findViewById<Button>(R.id.amount_5)
        val amount10 = dialogview.findViewById<Button>(R.id.amount_10)

        // Each quick button adds to whatever is typed, and non-numeric text counts as 0. Example:
        // "1.5" plus the 2 button gives 3.5.
        val amountOnClickedListener = { amount: Double ->
            var enteredAmount = tipAmount.text.toString().toDoubleOrNull() ?: 0.0
            enteredAmount += amount
            tipAmount.setText(enteredAmount.toString())
        }

        amount05.setOnClickListener {
            amountOnClickedListener(0.5)
        }
        amount1.setOnClickListener {
            amountOnClickedListener(1.0)
        }
        amount2.setOnClickListener {
            amountOnClickedListener(2.0)
        }
        amount5.setOnClickListener {
            amountOnClickedListener(5.0)
        }
        amount10.setOnClickListener {
            amountOnClickedListener(10.0)
        }

        // A numeric tip sets posTipAmount, and empty text sends the sale with the Transaction's
        // existing tip. Any other text shows an error and sends nothing. Sending runs on an IO
        // coroutine, not in the click handler.
        builder.setView(dialogview)
            .setPositiveButton("Proceed",
                DialogInterface.OnClickListener { dialog, id ->
                    var tipAmountText = tipAmount.text.toString()
                    var tipamount = tipAmountText.toDoubleOrNull()

                    if (tipamount != null) {
                        transaction.posTipAmount = tipamount
                        GlobalScope.launch(Dispatchers.IO) {
                            sendTransaction(order, paymentDevice, transaction)
                        }
                    } else if (tipAmountText.isEmpty()) {
                        GlobalScope.launch(Dispatchers.IO) {
                            sendTransaction(order, paymentDevice, transaction)
                        }
                    } else {
                        Utils().showAlert(context!!, "Error", "Wrong tip amount entered")
                    }

                })

        // There is no cancel button; closing the dialog without Proceed sends no transaction.
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The device's address suffix picks the route. The Loader route only reports a failed start.
     * The other route runs the transaction through PaxServiceActor and may then submit the order.
     */
    fun sendTransaction(order: Order, paymentDevice: Device, trans: Transaction) {
        if (paymentDevice.int_addr.endsWith(":9091")) {
            // devices on port 9091 are driven through the Loader service
            val service = Loader.existing.service
            var result = service.customStartTransaction(
                paymentDevice,
                order,
                trans.tenderType,
                trans.amount,
                trans.transType,
                trans.posTipAmount
            )
            if (!result.result) {
                Utils().showAlert(context!!, "Error starting transaction", result.message)
            }
        } else {
            // Only a non-success result with the message "Device busy" stops here. Every other
            // outcome, failures included, goes on to payment validation, which decides whether the
            // order is submitted.
            val localresult = PaxServiceActor.existing.doTransactionLocked(trans)
            // should perhaps notify user of processing
            if (localresult.result != "success" && localresult.msg == "Device busy") {
                Utils().showAlert(context!!, "Error", "Device busy")
                return
            }

            val validation = Validation()
            val validationTemp = validation.validateOrderPayments(order)
            // The order is submitted only when its payments validate and the fragment is hosted by
            // MainActivity.
            if (validationTemp.result && context is MainActivity) {
                (context as MainActivity).submitOrderLocked()
            }
        }
    }

    /**
     * Runs on an IO coroutine. The `!!` on the "cc" method means this throws if that method is
     * missing. A missing device shows an alert and starts nothing.
     */
    fun makeSaleTransaction(tenderType: String, order: Order) {
        GlobalScope.launch(Dispatchers.IO) {
            val paymentDevice = DeviceRepository.existing.paymentDevice()
            val paymentMethod =
                PaymentMethodRepository.existing.getByCode("cc")!!
            if (paymentDevice == null) {
                Utils().showAlert(context!!, "error", "No payment device selected")
                return@launch
            }

            val opcountcc =
                OrderpaymentRepository.existing.countOrderPayments(order.id, "cc")
            // The suffix numbers repeat card payments on an order. With no earlier "cc" payments
            // it is empty; with two it is "a2".
            val pn = if (opcountcc == 0) {
                ""
            } else {
                "a" + opcountcc.toString()
            }

            // The negated comparison also stops a NaN charge, since NaN > 0.0 is false.
            if (!(chargeAmount > 0.0)) {
                return@launch
            }

            val trans = Transaction(
                order,
                chargeAmount,
                tenderType,
                PaxConstants.TRANS_TYPE_SALE,
                pn
            )

            // A pos_tip_select value of exactly "true" routes through the tip dialog on the main
            // thread. Otherwise the sale is sent from this IO coroutine.
            val tipSb = paymentMethod.getParam("pos_tip_select")
            if (tipSb == "true") {
                GlobalScope.launch(Dispatchers.Main) {
                    tipDialog(order, paymentDevice, trans)
                }
            } else {
                sendTransaction(order, paymentDevice, trans)
            }
        }
    }


    /**
     * Back or Escape sends a cancel to the PAX device when a context exists, then pops every
     * fragment. The cast assumes the host is MainActivity. Other keys are ignored.
     */
    fun kbPressed(unicodeChar: Int, keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                if (context != null) {
                    PaxServiceActor.existing.sendCancel(context!!)
                }
                (context as MainActivity).popAllFragments()
            }
        }
    }

    /**
     * Only the first Paxpayment in the list is shown. "success" with an empty error shows plain
     * "success". Anything else shows "result: error". A success whose error starts with "Partial
     * approval" also raises an alert.
     */
    private val paxResultObserver = Observer<List<Paxpayment>> { t ->
        if (t.isNotEmpty()) {
            if (t[0].result == "success" && t[0].error.isEmpty()) {
                transResult!!.text = "success"
            } else {
                transResult!!.text = t[0].result.toString() + ": " + t[0].error
                val c = context
                if (t[0].result == "success" && t[0].error.startsWith("Partial approval") && c != null) {
                    Utils().showAlert(c, "error", t[0].error)
                }
            }
        }
    }

    /**
     * A null total paid is treated as 0.
     */
    private val paidObserver = Observer<Double> { t -> setPaid(t ?: 0.0) }


    /**
     * Needs the arguments set by newInstance; `!!` throws if the fragment was created without
     * them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        orderId = arguments!!.getInt("order_id")
        val startTrans = arguments!!.getBoolean("start_trans")

        val view = inflater.inflate(R.layout.fragment_terminalmode_cc, null)


        amountTendered = view.findViewById(R.id.amount_tendered)
        totalDueText = view.findViewById(R.id.total_due)
        chargeAmountText = view.findViewById(R.id.charge_amount)
        transResult = view.findViewById(R.id.transaction_result)
        orderAmount = view.findViewById(R.id.order_total)

        val startTransaction = view.findViewById<Button>(R.id.start_transaction)
        val billSplit = view.findViewById<Button>(R.id.bill_split)

        // set up viewmodel observers

        val paymentmethodsViewModel =
            ViewModelProviders.of(this).get(PaymentmethodsViewModel::class.java)

        // fetch outside of coroutine
        val paymentMethod =
            PaymentMethodRepository.existing.getMethodFromCache("cc")

        val cartViewModel = ViewModelProviders.of(this).get(CartViewModel::class.java)
        totalPaidLiveData = cartViewModel.getTotalPaidObservable(orderId)
        // The ViewModel can outlive the view, so the LiveData may still hold this observer from a
        // previous view. LiveData rejects the same observer under a different lifecycle owner, so
        // it is removed first.
        totalPaidLiveData.removeObserver(paidObserver)
        totalPaidLiveData.observe(viewLifecycleOwner, paidObserver)

        paxpaymentLiveData = paymentmethodsViewModel.getOrderPaxpaymentsById(orderId)
        paxpaymentLiveData.removeObserver(paxResultObserver)
        paxpaymentLiveData.observe(viewLifecycleOwner, paxResultObserver)


        // Without the card method, the observers stay active but the order is not loaded and the
        // start button has no action.
        if (paymentMethod == null) {
            Utils().showAlert(context!!, "Error", "Please, enable credit card method in Backend -> Credit card")
            return view
        }

        GlobalScope.launch(Dispatchers.IO) {
            // Throws if the order or its inner order entity is missing.
            val jorder = OrderRepository.existing.getOrder(orderId)!!
            val order = jorder.order!!
            currentOrder = order
            // When the fee is on, ccProcessFee's payment total replaces the order total in memory,
            // unless the two are already equal as money.
            if (paymentMethod.getParam("fee") == "true") {
                val orderpayment = OrderpaymentRepository.existing.ccProcessFee(order, paymentMethod)
                if (!Utils().moneyEqual(orderpayment.total, order.total)) {
                    order.total = orderpayment.total
                }
            }

            // totalPaid is first summed from the loaded payments, for example 10 and 15 giving 25.
            // Later paidObserver updates replace it.
            GlobalScope.launch(Dispatchers.Main) {
                var totalPaidTemp = 0.0
                for (paymentTemp in jorder.paymentList!!) {
                    totalPaidTemp += paymentTemp.amount
                }
                totalPaid = totalPaidTemp

                setTotalDue(order)

                // The first charge is always the full due, even if a split was chosen earlier.
                setCharge(totalDue)

                orderAmount!!.text = "ORDER TOTAL: " + Utils().formatMoney(order.total)

                startTransaction.setOnClickListener {
                    makeSaleTransaction("CREDIT", order)
                }

                // The split button stays hidden unless allow_bill_split is exactly "true".
                billSplit.visibility = View.GONE

                if (paymentMethod.getParam("allow_bill_split") == "true") {
                    billSplit.visibility = View.VISIBLE
                    billSplit.setOnClickListener {
                        val builder = AlertDialog.Builder(context)
                        val inflater = (context as MainActivity).layoutInflater
                        var dialogview =
                            inflater.inflate(R.layout.dialog_billsplit, null)
                        val customAmount = dialogview.findViewById<EditText>(R.id.custom_amount)
                        val ccSplitContainer1 = dialogview.findViewById<View>(R.id.split_container_1)
                        val ccSplitContainer2 = dialogview.findViewById<View>(R.id.split_container_2)

                        ccSplitContainer1.visibility = View.VISIBLE
                        ccSplitContainer2.visibility = View.VISIBLE

                        // Example: a due of 100 split 3 ways puts 33.333333333333336 in the field.
                        // customAmountSet becomes true even if the dialog is then cancelled.
                        val splitOnClickListener = { numSplit: Int ->
                            customAmount.setText((totalDue / numSplit).toString())
                            customAmountSet = true
                        }

                        val ccSplit2 = dialogview.findViewById<Button>(R.id.cc_split_2)
                        val ccSplit3 = dialogview.findViewById<Button>(R.id.cc_split_3)
                        val ccSplit4 = dialogview.findViewById<Button>(R.id.cc_split_4)
                        val ccSplit5 = dialogview.findViewById<Button>(R.id.cc_split_5)
                        val ccSplit6 = dialogview.findViewById<Button>(R.id.cc_split_6)


                        ccSplit2.setOnClickListener {
                            splitOnClickListener(2)
                        }
                        ccSplit3.setOnClickListener {
                            splitOnClickListener(3)
                        }
                        ccSplit4.setOnClickListener {
                            splitOnClickListener(4)
                        }
                        ccSplit5.setOnClickListener {
                            splitOnClickListener(5)
                        }
                        ccSplit6.setOnClickListener {
                            splitOnClickListener(6)
                        }


                        builder.setView(dialogview)
                            .setPositiveButton("Ok",
                                DialogInterface.OnClickListener { dialog, id ->
                                    var splitAmount = customAmount.text.toString().toDoubleOrNull()

                                    // A typed amount confirmed with Ok sets the charge but not
                                    // customAmountSet. A later paid update can therefore reset the
                                    // charge unless a split button was used.
                                    if (splitAmount != null) {
                                        setCharge(splitAmount)
                                    } else {
                                        Utils().showAlert(context!!, "Error", "Wrong amount entered")
                                    }
                                })
                            .setNegativeButton("Cancel",
                                DialogInterface.OnClickListener { dialog, id ->
                                    dialog.cancel()
                                })
                        val dialog = builder.create()
                        dialog.show()
                    }
                }
                // With start_trans the sale begins automatically once the amounts are filled in.
                if (startTrans) {
                    makeSaleTransaction("CREDIT", order)
                }
            }
        }

        return view
    }

    companion object {
        /**
         * Stores the two argument keys that onCreateView reads; startTrans defaults to not
         * starting a sale.
         */
        fun newInstance(orderId: Int, startTrans: Boolean = false) =
            TerminalModeCc().apply {
                arguments = Bundle().apply {
                    putInt("order_id", orderId)
                    putBoolean("start_trans", startTrans)
                }
            }
    }
}
