package com.evvitor.mobilepos.adapter

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.GridViewEx
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Cryptopayment
import com.evvitor.mobilepos.db.entity.OrderAndPayments
import com.evvitor.mobilepos.db.entity.Paxpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Adapter for an expandable list whose children are payment methods. Each child becomes a payment
 * panel chosen by the method's code. The charge, due and custom-amount fields are shared by every
 * panel this adapter builds and survive rebinding, so a value set from one panel is seen by the
 * next.
 */
class PaymentmethodAdapter(private val context: Context) : BaseExpandableListAdapter() {

    /**
     * Charge used by the card terminal buttons. 0.0 means "not chosen": the credit, debit and EBT
     * cash buttons replace it with totalDue before charging, and a successful credit or EBT charge
     * sets it back to 0.0.
     */
    var chargeAmount: Double = 0.0
    /**
     * Remaining balance, as last set by setTotalDue or by the tip and EBT dismiss handlers. The
     * adjust button further down treats a value below 0.01 as fully paid.
     */
    var totalDue: Double = 0.0
    private var gcInput: EditText? = null
    private var dueGc: TextView? = null
    private var refundCcTextView: TextView? = null
    private var totalPaidCcTextView: TextView? = null
    private var chargeCcTextView: TextView? = null
    /**
     * True once a nonzero custom amount has been entered. While it is set, the no-payment refresh
     * at the end of getChildView does not overwrite the charge with the due amount. A successful
     * credit or EBT charge clears it.
     */
    private var customAmountSet: Boolean = false
    var orderAndPayments: OrderAndPayments? = null
    var cryptopayment: Cryptopayment? = null
    /**
     * Starts as a default Paxpayment. Its result and error fill the card status and refund result
     * views on every bind.
     */
    private var lastPaxResult: Paxpayment = Paxpayment()

    // returns child view by its position
    override fun getChildView(listPosition: Int, expandedListPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

        val selectedPm = getChild(listPosition, expandedListPosition) as PaymentMethod
        val code = selectedPm.code
        // Shadows the parameter so a freshly inflated view can be assigned to it.
        var convertView: View? = convertView

        // the panel is inflated and wired only when there is no view to reuse
        if (convertView == null) {

            // Only the cash panel uses these settings, to open the lock fragment.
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

            // Codes without a branch here get the default layout and no listeners. Everything in
            // this block runs only when a view is inflated, so a reused view keeps the listeners,
            // captured orders and flags it was first built with.
            when (code) {

                "invoice" -> { // Invoice
                    val orderAmnt = convertView.findViewById<View>(R.id.invoice_enterorderamnt) as Button
                    val sendLink = convertView.findViewById<View>(R.id.send_link_to_pay) as Button

                    val orderRepo = OrderRepository.getExisting()
                    val repo = OrderpaymentRepository.getExisting()

                    orderAmnt.setOnClickListener {

                        // On failure the message from setPay is shown and the list is not
                        // refreshed.
                        val ps = orderRepo.setPay(repo, selectedPm, PaymentMethodRepository.getExisting().getMethodsFromCache())

                        if (ps.result) {

                            notifyDataSetChanged()

                        } else {
                            Utils().showAlert(context, Utils().getMessageTitle("pos_payment_error"), ps.message)
                        }

                    }

                    val deleteBtn = convertView.findViewById<Button>(R.id.payment_delete)
                    deleteBtn.setOnClickListener {

                        // Removes every payment of this method's code, then recalculates the
                        // order.
                        repo.deleteByType(code)

                        orderRepo.calcOrder()

                        Utils().displayShortMessage("$code payment was removed")

                    }

                    sendLink.setOnClickListener {

                        // The link request runs in a coroutine on the main dispatcher, so the
                        // error alert can be shown straight from its result.
                        CoroutineScope(Dispatchers.Main).launch {

                            val res = orderRepo.sendPaymentLink()

                            if(!res.result){

                                Utils().showAlert(context, Utils().getMessageTitle("pos_payment_error"), res.message)

                            }

                        }

                    }

                }

                "crypto" -> {

                    val startBtcBtn = convertView.findViewById<Button>(R.id.start_btc)
                    startBtcBtn.visibility = View.VISIBLE
                    val cryptoTransactionStatus = convertView.findViewById<View>(R.id.transaction_status)
                    val cryptoStartTransactionActions = convertView.findViewById<View>(R.id.crypto_start_actions)
                    val crypotTransactionActiveActions = convertView.findViewById<View>(R.id.crypto_transaction_active_actions)
                    val checkStatus = crypotTransactionActiveActions.findViewById<Button>(R.id.check_status)
                    checkStatus.visibility = View.GONE
                    val showQr = crypotTransactionActiveActions.findViewById<Button>(R.id.show_qr)
                    val hideQr = crypotTransactionActiveActions.findViewById<Button>(R.id.hide_qr)
                    val cancelButton = cryptoTransactionStatus.findViewById<Button>(R.id.cancel_button)

                    // Function to format the cryptopayment status and ID
                    val formatCryptopayment: () -> String = { "STATUS: ${this@PaymentmethodAdapter.cryptopayment!!.status}\nPayment ID: ${this@PaymentmethodAdapter.cryptopayment!!.id}" }

                    // invoke with true param - show status area, false param - show starting area
                    val toggleCryptoUI: (Boolean) -> Unit = { startTransaction ->
                        if (startTransaction) {
                            // hide start block
                            cryptoStartTransactionActions.visibility = View.GONE
                            // true shows only the status area. The active-transaction actions stay
                            // hidden in both states.
                            cryptoTransactionStatus.visibility = View.VISIBLE
                            crypotTransactionActiveActions.visibility = View.GONE

                        } else {
                            // show start block
                            cryptoStartTransactionActions.visibility = View.VISIBLE
                            cryptoTransactionStatus.visibility = View.GONE
                            crypotTransactionActiveActions.visibility = View.GONE
                        }
                    }

                    val cryptoLoader = Loader.getExisting().getService()

                    // Held in a Ref so the click lambdas share one mutable flag. While it is set,
                    // further status checks and the cancel button are ignored.
                    val statusChecking = Ref.BooleanRef()

                    // checks the state of the current crypto payment
                    val statusCheck: (View?) -> Unit = {
                        if (!statusChecking.element) {
                            statusChecking.element = true
                            val statusCheckingCryptoTextView = cryptoTransactionStatus.findViewById<TextView>(R.id.transaction_status_text)
                            statusCheckingCryptoTextView.text = "Checking crypto payment status..."
                            showQr.visibility = View.GONE
                            hideQr.visibility = View.GONE
                            statusCheckingCryptoTextView.setTextColor(Color.GREEN)

                            Toast.makeText(context, "Checking crypto payment status...", Toast.LENGTH_SHORT).show()
                            // cryptopayment must be non-null here. The !! on it, and the ones
                            // inside formatCryptopayment, throw otherwise.
                            val response = cryptoLoader!!.checkCryptoPaymentStatus(cryptopayment!!.id)
                            val apiObj = OrderRepository.getExisting().processCryptoResult(response)
                            if (apiObj.result) {
                                val formattedTransactionValues = formatCryptopayment()
                                statusCheckingCryptoTextView.text = formattedTransactionValues
                                // Yellow while the status text still reads PENDING, magenta for
                                // any other status.
                                statusCheckingCryptoTextView.setTextColor(if (formattedTransactionValues.contains("STATUS: PENDING")) Color.YELLOW else Color.MAGENTA)
                                // Compared in lower case, so "COMPLETED" and "Completed" both
                                // count. Only then is the crypto payment recorded on the order and
                                // the list refreshed.
                                if (cryptopayment!!.status.lowercase() == "completed") {
                                    statusCheckingCryptoTextView.text = "Crypto payment completed!\n${formatCryptopayment()}"
                                    // Update screen with new payment on successful payment
                                    OrderRepository.getExisting().setPaymentCrypto(cryptopayment!!)
                                    notifyDataSetChanged()
                                }
                            } else {
                                // Removes every "Error: " from the message because the label
                                // already starts with "Error:". For example, "Error: timeout" is
                                // shown as "Error:\ntimeout".
                                val paymentErrorMessage = apiObj.message.replace("Error: ", "")
                                statusCheckingCryptoTextView.text = "Error:\n$paymentErrorMessage"
                                statusCheckingCryptoTextView.setTextColor(Color.RED)
                                Toast.makeText(context, "Status check failed!", Toast.LENGTH_LONG).show()
                            }
                            // Cleared only after the result is displayed, so a second tap during
                            // the check does nothing.
                            statusChecking.element = false
                        }
                    }

                    // A payment already held by the adapter reopens the status area instead of the
                    // start area.
                    if (cryptopayment != null) {
                        toggleCryptoUI(true)
                    } else  {
                        toggleCryptoUI(false)
                    }


                    showQr.setOnClickListener {

                        // The QR dialog is built only in portrait. In landscape the tap has no
                        // effect.
                        val d = Dialog(context, R.style.Theme_Dialog)
                        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        val lp: WindowManager.LayoutParams = d.window!!.attributes
                        val orientation: Int = context.getResources().getConfiguration().orientation

                        if (Configuration.ORIENTATION_PORTRAIT == orientation) {

                            d.setCancelable(true)
                            d.setContentView(R.layout.qrcode_layout)
                            // The dialog size follows the display: on a 1080 x 2340 screen it is
                            // 864 wide and 936 high.
                            lp.width = (wm.defaultDisplay.width * 0.8).toInt()
                            lp.height = (wm.defaultDisplay.height * 0.4).toInt()
                            lp.gravity = Gravity.CENTER

                            d.window!!.attributes = lp

                            d.show()

                            val webViewQr = d.findViewById<WebView>(R.id.qr_webview)
                            // The QR image is loaded from the payment's qrcodeUrl, so
                            // cryptopayment must be set before this button is pressed.
                            webViewQr.loadUrl(cryptopayment!!.qrcodeUrl)
                            val paymentStatusText = d.findViewById<TextView>(R.id.payment_status_text)
                            val webViewClose = d.findViewById<Button>(R.id.close_webview)
                            paymentStatusText.text = formatCryptopayment()
                            paymentStatusText.setTextColor(Color.MAGENTA)

                            // Closing the dialog makes both QR buttons visible again.
                            webViewClose.setOnClickListener {

                                showQr.visibility = View.VISIBLE
                                hideQr.visibility = View.VISIBLE
                                d.dismiss()

                            }

                            // While the dialog is open, only the hide button stays available.
                            showQr.visibility = View.GONE
                            hideQr.visibility = View.VISIBLE

                        }

                    }

                    hideQr.setOnClickListener {

                        showQr.visibility = View.VISIBLE
                        hideQr.visibility = View.GONE

                    }

                    checkStatus.setOnClickListener(statusCheck)

                    cancelButton.setOnClickListener {

                        // The panel returns to the start area only when no status check is
                        // running. cryptopayment itself is left as it is.
                        if (!statusChecking.element) {
                            toggleCryptoUI(false)
                        }
                    }

                    // Function to start BTC/LTC transaction
                    val startingCryptoPayment = Ref.BooleanRef()

                    // Same guard as the status check: the flag blocks a second start until the
                    // first result is shown.
                    val startBTC: (View?) -> Unit = {
                        if (!startingCryptoPayment.element) {
                            startingCryptoPayment.element = true
                            // Within this branch the code is always "crypto", so the label reads
                            // "CRYPTO" and "crypto" is the value sent to the service.
                            val currency: String = selectedPm.code.uppercase()
                            Toast.makeText(context, "Starting $currency transaction...", Toast.LENGTH_SHORT).show()
                            // Call the API to start the transaction.
                            val response = cryptoLoader!!.sendCryptoPayment(selectedPm.code)
                            val apiObj = OrderRepository.getExisting().processCryptoResult(response)
                            // Copied from the repository whatever the result, so the adapter holds
                            // whatever payment processCryptoResult left there.
                            cryptopayment = OrderRepository.getExisting().cryptopayment
                            if (apiObj.result) {
                                toggleCryptoUI(true)
                                val statusCheckingCryptoTextView = cryptoTransactionStatus.findViewById<TextView>(R.id.transaction_status_text)
                                statusCheckingCryptoTextView.text = "$currency payment created.\n${formatCryptopayment()}"
                                statusCheckingCryptoTextView.setTextColor(Color.GREEN)
                            } else {
                                val statusCheckingCryptoTextView = cryptoTransactionStatus.findViewById<TextView>(R.id.transaction_status_text)
                                val paymentErrorMessage = apiObj.message?.replace("Error: ", "")
                                // Display the modified message
                                statusCheckingCryptoTextView.text = "Error:\n$paymentErrorMessage"
                                statusCheckingCryptoTextView.setTextColor(Color.RED)
                                Toast.makeText(context, "$currency Transaction failed!", Toast.LENGTH_LONG).show()
                            }
                            startingCryptoPayment.element = false
                        }
                    }
                    startBtcBtn.setOnClickListener(startBTC)
                }

                "gc" -> {

                    val gcNumberInput = convertView.findViewById<View>(R.id.gc_number) as EditText

                    // Only the exact text "true" switches the card number field to a text
                    // keyboard. Otherwise it keeps the layout's input type.
                    if (selectedPm.getParam("allow_letters") == "true") {

                        gcNumberInput.inputType = InputType.TYPE_CLASS_TEXT
                    }

                    gcInput = gcNumberInput

                    val checkBalanceButton = convertView.findViewById<Button>(R.id.gc_check_balance)

                    val collectGcButton = convertView.findViewById<Button>(R.id.gc_collect)

                    val readMagneticButton = convertView.findViewById<Button>(R.id.magnetic_read_button)

                    val scanButton = convertView.findViewById<Button>(R.id.scan_button)

                    // Add tip options
                    val tipBtn = convertView.findViewById<Button>(R.id.gc_tip_button)

                    // Add cash discount
                    val cashDiscountContainer = convertView.findViewById<LinearLayout>(R.id.cash_discount_container)

                    // A var captured by the tip dismiss handler and by the CardDog click, so the
                    // click sends whatever tip was chosen last.
                    var tipAmount = 0.0

                    // Every panel that casts the context this way requires the adapter to be built
                    // with MainActivity. Any other Context throws ClassCastException.
                    val activity = context as MainActivity

                    dueGc = convertView.findViewById<TextView>(R.id.gc_due)

                    if(selectedPm.getParam("pos_tip_select") == "true") {

                        tipBtn.visibility = View.VISIBLE

                    }

                    val orderGcObj = OrderRepository.getExisting().currentOrder

                    setTotalDue(orderGcObj)

                    // Refund mode means the orders tab or a negative order total. It is computed
                    // once, when the panel is inflated. The !! throws if there is no current
                    // order.
                    val isRefund = activity.mCurrentTab == MainActivity.TAB_ORDERS || orderGcObj!!.total < 0.0

                    val utils: Utils = Utils()

                    val opRepo = OrderpaymentRepository.getExisting()

                    tipBtn.setOnClickListener {

                        // The tip modal is given the full order total, while the tip value below
                        // is computed from the remaining due amount returned by the repository.
                        totalDue = orderGcObj.total

                        val customTipModal = CustomTipModal(context, totalDue)

                        customTipModal.show()

                        customTipModal.tipAmount.setOnDismissListener{

                            CoroutineScope(Dispatchers.Main).launch {

                                // Re-read after the modal closes, because the tip may have changed
                                // the due amount.
                                totalDue = OrderRepository.getExisting().getTotalDue()

                                setTotalDue(orderGcObj)

                                tipAmount = customTipModal.getTipVal(totalDue)

                                setCharge(tipAmount)


                            }

                        }

                    }

                    val gcDiscountPercentageStr = selectedPm.getParam("gc_discount_percentage")

                    // A missing or non-numeric parameter gives 0.0, which leaves the discount row
                    // hidden.
                    val gcDiscountPercentage = gcDiscountPercentageStr?.toDoubleOrNull() ?: 0.0

                    val orderRepository = OrderRepository.getExisting()

                    if (gcDiscountPercentage > 0.0) {
                        cashDiscountContainer.visibility = View.VISIBLE

                        val cashDiscountString = cashDiscountContainer.findViewById<TextView>(R.id.cash_discount)

                        val totals = Totals()

                        // The discount text is computed on the IO dispatcher and assigned on the
                        // main dispatcher, because views may only be changed from the main thread.
                        GlobalScope.launch(Dispatchers.IO) {
                            val cashDiscount = orderRepository.getcashDiscountWithoutOrder(orderGcObj, totals, gcDiscountPercentage)
                            withContext(Dispatchers.Main) {
                                cashDiscountString.text = cashDiscount
                            }
                        }
                    }

                    // "true" adds the CardDog button beside manual entry. "carddog_only" also
                    // hides manual card entry, the balance check and collect.
                    if (selectedPm.getParam("enable_carddog") == "true" || selectedPm.getParam("enable_carddog") == "carddog_only") {

                        val carddogPayment = convertView.findViewById<Button>(R.id.carddog_giftcard)

                        carddogPayment.visibility = View.VISIBLE

                        if (selectedPm.getParam("enable_carddog") == "carddog_only") {
                            gcNumberInput.visibility = EditText.GONE
                            checkBalanceButton.visibility = View.GONE
                            collectGcButton.visibility = View.GONE
                        }
                        var intentType = ""

                        if ((context as MainActivity).mCurrentTab != MainActivity.TAB_ORDERS) {

                            intentType = "carddog/payment_request"

                        } else {

                            intentType = "carddog/refund_request"
                        }

                        // Overrides the tab choice: a negative total sends a refund request even
                        // outside the orders tab. For example, a sale with a total of -5.00 uses
                        // "carddog/refund_request".
                        if ((context as MainActivity).mCurrentTab == MainActivity.TAB_ORDERS || orderGcObj!!.total < 0.0) {

                            intentType = "carddog/refund_request"

                        }

                        carddogPayment.setOnClickListener{

                            // Only this CardDog request carries the tip. The eGift requests below
                            // send none.
                            PaymentCardDOG().processPayment(opRepo, orderGcObj, intentType, isRefund, tipAmount)

                        }

                    }

                    if (selectedPm.getParam("enable_carddog") == "egift" || selectedPm.getParam("enable_carddog") == "egift_only") {

                        val eGiftPayment = convertView.findViewById<Button>(R.id.egift_giftcard)

                        eGiftPayment.visibility = View.VISIBLE

                        val eGiftCheckBalance = convertView.findViewById<Button>(R.id.egift_check_balance)

                        eGiftCheckBalance.visibility = View.VISIBLE

                        val eGiftActivation = convertView.findViewById<Button>(R.id.egift_activate)

                        eGiftActivation.visibility = View.VISIBLE

                        // Unlike "carddog_only", this keeps the card number field visible and
                        // hides only the balance check and collect.
                        if (selectedPm.getParam("enable_carddog") == "egift_only"){
                            checkBalanceButton.visibility = View.GONE
                            collectGcButton.visibility = View.GONE
                        }

                        eGiftPayment.setOnClickListener {

                            PaymentCardDOG().processPayment(opRepo,orderGcObj, "carddog/egift_payment_request", isRefund)

                        }

                        eGiftCheckBalance.setOnClickListener {

                            PaymentCardDOG().processPayment(opRepo, orderGcObj, "carddog/egift_check_request", isRefund)

                        }

                        eGiftActivation.setOnClickListener {

                            PaymentCardDOG().processPayment(opRepo, orderGcObj, "carddog/egift_activation_request", isRefund)

                        }

                    }

                    checkBalanceButton.setOnClickListener {

                        val amount = gcNumberInput.text.toString()

                        // The text checked and passed on is the card number field.
                        if(amount.isNotEmpty()){

                            val atx: Asynctask = Asynctask(context, utils)

                            atx.getAmount(amount)

                        }else{

                            Utils().showError(context, "Enter gift card number")

                        }

                    }

                    if (selectedPm.getParam("read_magnetic") == "true") {

                        readMagneticButton.visibility = View.VISIBLE

                        readMagneticButton.setOnClickListener {

                            val orderRepo = OrderRepository.getExisting()

                            val httpPosService = HttpPosServer()

                            // The gift card charge is computed first and handed to the reader with
                            // "read_balance". On success, the card number read back fills the
                            // field.
                            val gCharge = orderRepo.calcGiftCardCharge()

                            val balanceData = httpPosService.readCard("read_balance", gCharge)

                            if (balanceData.result) {

                                gcNumberInput.setText(balanceData.data.get("card_no").asString)

                            } else {

                                Utils().showError(context, balanceData.error)

                            }

                        }

                    }

                    val deviceManager = DeviceManager.getInstance()

                    // The scan button appears only when the device reports a scanner button.
                    if (deviceManager.scanButton()) {

                        scanButton.visibility = View.VISIBLE

                        scanButton.setOnClickListener {

                            deviceManager.scanCode()

                        }

                    }

                    // Shared by the collect click lambda so taps are ignored until the previous
                    // attempt finishes. Every path below clears it again.
                    val collectPressed = Ref.BooleanRef()

                    collectGcButton.setOnClickListener {

                        if (collectPressed.element) {

                            return@setOnClickListener

                        }

                        collectPressed.element = true

                        val amount = if (gcDiscountPercentage != 0.0) {
                            gcNumberInput.text.toString()
                        } else
                        {
                            Utils().getDueGiftcardCharge(orderRepository).toString()
                        }

                        val cardNo = gcNumberInput.text.toString()

                        if (amount.toDouble() == 0.0) {

                            Utils().showError(context, "Please, enter amount")

                            collectPressed.element = false

                        } else if (cardNo.isEmpty()) {

                            Utils().showError(context, "Please, enter card number")

                            collectPressed.element = false

                        } else {

                            var transactionType: String? = null

                            // The sign of the amount selects the request: a negative amount
                            // activates and a positive one collects. Zero cannot reach here
                            // because it is rejected above.
                            when {
                                amount.isNotEmpty() && amount.toDouble() < 0.0 -> transactionType = "activate"
                                amount.isNotEmpty() && amount.toDouble() > 0.0 -> transactionType = "collect"
                            }

                            // refund order with negative gift card payments
                            if (isRefund) {

                                // Refund mode always activates, whatever the sign.
                                transactionType = "activate"

                            }

                            if (transactionType != null) {

                                val atx = Asynctask(context, utils)

                                // wait for response from server
                                val execute = atx.requestAmount(selectedPm, cardNo, amount, transactionType)

                                // Gson reads a JSON boolean as Boolean, so only a literal true
                                // result counts as success. A string "true" does not.
                                val result = Gson().fromJson<Map<*, *>>(execute, Map::class.java)

                                if(result["result"] == true)
                                {

                                    // The field is cleared only on success, leaving the number in
                                    // place for a retry.
                                    gcNumberInput.setText("")

                                }
                            }

                            collectPressed.element = false

                        }

                    }

                }

                "cc" -> {

                    val activity = context as MainActivity

                    val paymentButtons = convertView.findViewById<View>(R.id.cc_payment_buttons)

                    val refundContainer = convertView.findViewById<View>(R.id.cc_refund_container)

                    val linkRefundOrder = convertView.findViewById<Button>(R.id.refund_order_link)

                    val orderCcObj = OrderRepository.getExisting().currentOrder

                    // Refund mode (orders tab or negative total) swaps the charge buttons for the
                    // refund container.
                    if (activity.mCurrentTab == MainActivity.TAB_ORDERS || orderCcObj.total < 0.0) {

                        paymentButtons.visibility = View.GONE
                        refundContainer.visibility = View.VISIBLE

                    } else {

                        paymentButtons.visibility = View.VISIBLE
                        refundContainer.visibility = View.GONE

                    }

                    val refundStart = refundContainer.findViewById<Button>(R.id.refund_start)

                    refundCcTextView = refundContainer.findViewById<TextView>(R.id.refund_cc_amount)

                    // link refund to order
                    linkRefundOrder.setOnClickListener {

                        // Branches are tried in order, so any total of 0.0 or more gives the first
                        // message, even on the orders tab. "Link payment to order?" appears only
                        // on the orders tab with a negative total. A negative total on any other
                        // tab gives "Link refund to order?".
                        val message = when {

                            orderCcObj.total >= 0.0 ->
                                "Link refund payment to order?"

                            (context as MainActivity).mCurrentTab == MainActivity.TAB_ORDERS ->
                                "Link payment to order?"

                            else -> "Link refund to order?"

                        }

                        AlertDialog.Builder(context)
                            .setTitle("Refund order link")
                            .setMessage(message)
                            .setPositiveButton("Yes") { _, _ ->
                                //If a refund order(negative or nill amount) is linked to a paymentmethod,
                                //then set the is_refund_payment to 1 in the POST to orders.
                                (context as MainActivity).refundModal(OrderRepository.getExisting())

                            }
                            .setNegativeButton("No") { dialog, _ ->
                                dialog.cancel()

                            }
                            .show()

                    }

                    refundStart.setOnClickListener {

                        (context as MainActivity).refundModal(OrderRepository.getExisting())

                    }

                    //  payment fields
                    val ccTransactionStartButton = convertView.findViewById<Button>(R.id.start_transaction)
                    totalPaidCcTextView = convertView.findViewById<TextView>(R.id.cc_amount)
                    chargeCcTextView = convertView.findViewById<TextView>(R.id.charge_cc_amount)
                    val setCardAmount = convertView.findViewById<Button>(R.id.cc_amount_custom)
                    // calculate total due
                    setTotalDue(orderCcObj)
                    // if customAmount not set, set charge amount = total due
                    if (chargeAmount == 0.0)
                        chargeAmount = totalDue
                    // update charge amount
                    setCharge(chargeAmount)
                    // manage tip setting
                    if (selectedPm.getParam("pos_tip_select") == "button") {

                        val gratuityButton = convertView.findViewById<Button>(R.id.cc_gratuity)
                        val gratuityAmount = convertView.findViewById<TextView>(R.id.cc_gratuity_amount)
                        // An empty tip_amount leaves the label as laid out, and a non-numeric
                        // value is ignored as well.
                        if(orderCcObj.getAdditional("tip_amount").length > 0) {
                            val tip_amount = OrderRepository.getExisting().currentOrder.getAdditional("tip_amount")
                            val tip_amount_double = tip_amount.toDoubleOrNull()
                            if (tip_amount_double != null) {
                                val tipAmountStr = Utils().formatMoney(tip_amount_double)
                                gratuityAmount.setText("Tip amount: $tipAmountStr")
                            }
                        }

                        gratuityButton.visibility = View.VISIBLE
                        gratuityButton.setOnClickListener {
                            // display modal to set tip amount
                            totalDue = orderCcObj.total
                            val customTipModal = CustomTipModal(context, totalDue)
                            customTipModal.show()
                            customTipModal.tipAmount.setOnDismissListener{
                                // refresh total remaining balance
                                CoroutineScope(Dispatchers.Main).launch { totalDue = OrderRepository.getExisting().getTotalDue()
                                    setTotalDue(orderCcObj)
                                    // The charge becomes the tip value computed against the
                                    // remaining due amount, replacing any custom amount chosen
                                    // earlier.
                                    chargeAmount = customTipModal.getTipVal(totalDue)
                                    // update charge amount
                                    setCharge(chargeAmount)
                                }
                            }
                        }
                    }
                    // Enable manual entry of amount
                    var blockExecution = Ref.BooleanRef()
                    setCardAmount.setOnClickListener {

                        if(!blockExecution.element) {
                            // Guards against a second modal from quick repeated taps. It is
                            // cleared once the coroutine has shown the modal.
                            blockExecution.element = true

                            // Custom amount does not update total due until payment is collected.
                            CoroutineScope(Dispatchers.Main).launch {
                                // show custom amount modal and set charge amount
                                totalDue = OrderRepository.getExisting().getTotalDue()
                                if (customAmountSet)
                                    setTotalDue(OrderRepository.getExisting().currentOrder)
                                CustomAmountModal(context, totalDue) { customAmount ->

                                    if(customAmount.first != 0.0) {
                                        // A zero from the modal leaves the charge and the custom
                                        // flag unchanged.
                                        chargeAmount = customAmount.first
                                        setCharge(chargeAmount)
                                        (context as MainActivity).setPaymentCustomAmount(chargeAmount)
                                        // Marks the charge as user-chosen so the no-payment
                                        // refresh at the end of this method keeps it.
                                        customAmountSet = true
                                    }

                                }.show()

                                blockExecution.element = false
                            }
                        }
                    }
                    // Process payment via charge button
                    var blockTrans = Ref.BooleanRef()
                    ccTransactionStartButton!!.setOnClickListener {

                        if(!blockTrans.element){
                            // Blocks a second terminal charge while this one is being processed.
                            blockTrans.element = true

                            val pmPaxObj = Pax(selectedPm)
                            val httpPosService= HttpPosServer()
                            // if chargeAmount is not set, set to totalDue
                            // charge amount will be processesed through PAX
                            if(chargeAmount == 0.0)
                                chargeAmount = totalDue
                            // send amount to charge to PAX
                            val orderInfo = httpPosService.chargePax(pmPaxObj, chargeAmount)
                            // The charged amount is passed formatted as money, along with whether
                            // it was a custom amount.
                            val res = OrderRepository.getExisting().processOrderResult(orderInfo, pmPaxObj, selectedPm, Utils().formatMoney(chargeAmount), customAmountSet)
                            if (res.result) {
                                // Reset after success so the next charge defaults to the new due
                                // amount.
                                chargeAmount = 0.0
                                customAmountSet = false
                            }
                            // The result message is shown for success and failure alike.
                            Utils().showError(context, res.message)

                            blockTrans.element = false
                        }
                    }

                    if (selectedPm.getParam("debit") == "true") {

                        // Process payment via debit button
                        val debitCcTransactionStartButton = convertView.findViewById<Button>(R.id.start_debit)
                        debitCcTransactionStartButton.visibility = View.VISIBLE
                        debitCcTransactionStartButton.setOnClickListener {

                            val pmPaxObj = Pax(selectedPm)
                            val httpPosService= HttpPosServer()
                            // if chargeAmount is not set, set to totalDue
                            // charge amount will be processesed through PAX
                            if(chargeAmount == 0.0)
                                chargeAmount = totalDue
                            val orderInfo = httpPosService.chargeDebit(pmPaxObj, chargeAmount)
                            val res = OrderRepository.getExisting().processOrderResult(orderInfo, pmPaxObj, selectedPm, Utils().formatMoney(chargeAmount), customAmountSet)
                            Utils().showError(context, res.message)

                        }

                    }

                    if (selectedPm.getParam("ebt") == "true") {

                        // Process EBT FS payments via button
                        val ccEbtTransactionStartButton = convertView.findViewById<Button>(R.id.start_ebt_stamps)
                        ccEbtTransactionStartButton.visibility = View.VISIBLE

                        ccEbtTransactionStartButton.setOnClickListener {

                            val pmPaxObj = Pax(selectedPm)
                            val httpPosService= HttpPosServer()

                            // Food stamp charges always use totalDue, not chargeAmount. The
                            // recorded amount is totalDue.toString(), so 12.5 is passed as "12.5"
                            // rather than going through formatMoney.
                            val orderInfo = httpPosService.chargeEbtStamps(pmPaxObj, totalDue)
                            val res = OrderRepository.getExisting().processEbtOrderResult(orderInfo, pmPaxObj, selectedPm, totalDue.toString())
                            if (res.result) {
                                chargeAmount = 0.0
                                customAmountSet = false
                            }
                            Utils().showError(context, res.message)

                        }

                        //Process EBT Cash payments via button
                        val ccEbtCashTransactionStartButton = convertView.findViewById<Button>(R.id.start_ebt_cash)

                        ccEbtCashTransactionStartButton.visibility = View.VISIBLE

                        ccEbtCashTransactionStartButton.setOnClickListener {

                            val pmPaxObj = Pax(selectedPm)
                            val httpPosService= HttpPosServer()
                            // if chargeAmount is not set, set to totalDue
                            // charge amount will be processesed through PAX
                            if(chargeAmount == 0.0)
                                chargeAmount = totalDue
                            val orderInfo = httpPosService.chargeEbtCash(pmPaxObj, chargeAmount)
                            val res = OrderRepository.getExisting().processEbtOrderResult(orderInfo, pmPaxObj, selectedPm, Utils().formatMoney(chargeAmount), customAmountSet)
                            if (res.result) {
                                chargeAmount = 0.0
                                customAmountSet = false
                            }
                            Utils().showError(context, res.message)

                        }

                        val ccEbtCheckBalance = convertView.findViewById<Button>(R.id.ebt_balance)

                        convertView.findViewById<View>(R.id.cc_buttons_ebt_balance).visibility = View.VISIBLE

                        ccEbtCheckBalance.setOnClickListener {
                            //make EBT Balance inquiry
                            val pmPaxObj = Pax(selectedPm)
                            val httpPosService= HttpPosServer()

                            val orderInfo = httpPosService.chargeEbtBalanceCheck(pmPaxObj)

                            val res = OrderRepository.getExisting().processEbtBalanceOrderResult(orderInfo, pmPaxObj, selectedPm)

                            // Use alertdialog
                            val builder = AlertDialog.Builder(context)

                            if (res.result) {
                                val balances = (context as MainActivity).getmPaymentsEbtBalances()
                                // The balances are a cash and food pair, each shown with two
                                // decimals, so 7.5 reads "7.50". No balances gives the
                                // get_balance_failed text.
                                val balanceText = balances?.let { (ebtCash, ebtFood) ->

                                    context.getString(R.string.balance, "%.2f".format(ebtCash), "%.2f".format(ebtFood))

                                } ?: context.getString(R.string.get_balance_failed)
                                val items = arrayOf(balanceText)
                                val checkedItem = 0
                                val title = "Check balance"
                                val cancelLabel = "Cancel"

                                builder.apply {
                                    setMessage(title)
                                    // The single-choice list only displays the balance line.
                                    // Selecting it does nothing.
                                    setSingleChoiceItems(items, checkedItem) { _, _ -> }
                                    setNeutralButton(cancelLabel) { _, _ -> }
                                }
                                builder.show()

                            } else {

                                builder.apply {
                                    setTitle("Check balance failed")
                                    setMessage(res.message)
                                    setNegativeButton(R.string.cancel) { _, _ -> }
                                }
                                builder.show()

                            }

                        }

                        val ebtTaxSetting = selectedPm.getParam("ebt_taxfree")

                        // formats the EBT balances kept by the activity
                        val formatEbtAmounts: () -> String = {

                            val transaction = (context as MainActivity).getmPaymentsEbtBalances()
                            transaction?.let { (ebtCash, ebtFood) ->

                                context.getString(R.string.balance, "%.2f".format(ebtCash), "%.2f".format(ebtFood))

                            } ?: context.getString(R.string.get_balance_failed)
                        }

                        // open charge custom EBT dialog
                        val ccEbtCustomCharge = convertView.findViewById<Button>(R.id.ebt_custom)
                        // The custom EBT button appears only when the ebt_taxfree parameter is
                        // exactly "ebt_taxfree".
                        if (ebtTaxSetting == "ebt_taxfree") {
                            ccEbtCustomCharge.visibility = View.VISIBLE
                        }
                        ccEbtCustomCharge.setOnClickListener {

                            // check for double click
                            if(!blockExecution.element) {
                                // Shares its flag with the custom amount button, so the two modals
                                // cannot be opened together.
                                blockExecution.element = true
                                // This local shadows the totalDue field. The fallback below copies
                                // the local into chargeAmount.
                                val totalDue = OrderRepository.getExisting().getTotalDue()
                                // show dialog to enter custom charge amount
                                CustomEbtAmountModal(context, Pair(formatEbtAmounts(), totalDue)) { ebtAmounts ->
                                    // if entered amounts are available
                                    // open transaction dialog
                                    if(ebtAmounts.size == 3 && (ebtAmounts[0] != 0.0 || ebtAmounts[1] != 0.0 || ebtAmounts[2] != 0.0)) {
                                        // make transaction
                                        val pmPaxObj = Pax(selectedPm)
                                        // set amounts, do not let payment amount exceed the balance due amount
                                        val baseAmount = 0.0
                                        // Base and tax go to the terminal as 0.0; total, cash and
                                        // food come from the modal, which returns them as cash,
                                        // food, total. Any other result, or all zeros, resets the
                                        // charge to the due amount instead.
                                        val taxAmount = 0.0
                                        val totalAmount = ebtAmounts[2]
                                        val cashAmount = ebtAmounts[0]
                                        val foodAmount = ebtAmounts[1]
                                        // call PAX
                                        val httpPosService= HttpPosServer()
                                        val orderInfo = httpPosService.chargeEbtCustomAmount(pmPaxObj, baseAmount, taxAmount, totalAmount, cashAmount, foodAmount)
                                        val res = OrderRepository.getExisting().processOrderResult(orderInfo, pmPaxObj, selectedPm, Utils().formatMoney(chargeAmount), customAmountSet)
                                        if (res.result) {
                                            chargeAmount = 0.0
                                            customAmountSet = false
                                        }

                                        Utils().showError(context, res.message)
                                    } else {
                                        // update total amount and update screen UI
                                        chargeAmount = totalDue
                                        setCharge(chargeAmount)
                                    }

                                }.show()

                                blockExecution.element = false

                            }
                        }

                        val productRepo = ProductRepository.getExisting()

                        GlobalScope.launch(Dispatchers.IO) {
                            // Runs on the IO dispatcher with this adapter and the EBT balance
                            // formatter.
                            updateEbtCharges(productRepo, convertView, formatEbtAmounts, this@PaymentmethodAdapter, selectedPm)
                        }

                    } // End EBT FS
                }

                "check", "nopay", "custom", "custom1", "custom2" -> {

                    val payAmnt = convertView.findViewById<View>(R.id.payment_amount) as EditText

                    val enter = convertView.findViewById<Button>(R.id.payment_enter)

                    val enterOrderAmnt = convertView.findViewById<View>(R.id.order_amnt) as Button

                    val paymentDeleteButton = convertView.findViewById<Button>(R.id.payment_delete)

                    // only checks carry a check number field
                    var checkNoElem: View? = null
                    if (code == "check") {
                        checkNoElem = convertView.findViewById<View>(R.id.check_no)
                    }

                    val orderpaymentRepository = OrderpaymentRepository.getExisting()
                    val paymentmethodRepository = PaymentMethodRepository.getExisting()
                    val orderCheckObj = OrderRepository.getExisting().currentOrder
                    // Refund mode here means the orders tab only. A negative total alone does not
                    // set it, though it still makes the entered amount negative below.
                    val isRefund = (context as MainActivity).mCurrentTab == MainActivity.TAB_ORDERS
                    val cashDiscountPercentageStr = selectedPm.getParam("discount_percentage")
                    val cashDiscountPercentage = cashDiscountPercentageStr?.toDoubleOrNull() ?: 0.0
                    val orderRepository = OrderRepository.getExisting()

                    if (cashDiscountPercentage > 0.0) {
                        val cashDiscountContainer = convertView.findViewById<LinearLayout>(R.id.cash_discount_container)
                        cashDiscountContainer.visibility = View.VISIBLE
                        val cashDiscountString = cashDiscountContainer.findViewById<TextView>(R.id.cash_discount)
                        val totals = Totals()
                        GlobalScope.launch(Dispatchers.IO) {
                            val cashDiscount = orderRepository.getcashDiscountWithoutOrder(orderCheckObj, totals, cashDiscountPercentage)
                            withContext(Dispatchers.Main) {
                                cashDiscountString.text = cashDiscount
                            }
                        }
                    }
                    enterOrderAmnt.setOnClickListener {

                        // No amount is passed here, unlike the enter button below.
                        val ps = orderRepository.setPay(orderpaymentRepository, selectedPm, paymentmethodRepository.getMethodsFromCache(), isRefund, checkNoElem)

                        if (ps.result) {

                            notifyDataSetChanged()

                        } else {
                            Utils().showAlert(context, Utils().getMessageTitle("pos_payment_error"), ps.message)
                        }

                    }


                    enter.setOnClickListener{

                        var amount = payAmnt.text.toString()

                        // On the orders tab or with a negative total, the typed amount is made
                        // negative by prefixing "-": "10" becomes "-10".
                        if ((context as MainActivity).mCurrentTab == MainActivity.TAB_ORDERS || orderCheckObj.total < 0.0) {
                            amount = "-$amount"
                        }

                        if (amount > 0.0.toString() || amount < 0.0.toString()){

                            var cashDiscountFinalTotal : Double
                            // The percentage is read from the cached method for this code under
                            // "cash_discount_percentage". The discount display above uses
                            // "discount_percentage" instead.
                            val cashDiscountPercentagestr = paymentmethodRepository.getMethodFromCache(code)?.getParam("cash_discount_percentage")

                            val cashDiscountPercentage = cashDiscountPercentagestr?.toDoubleOrNull()?: 0.0

                            val cashDiscountPlain = amount.toDoubleOrNull()?.times(cashDiscountPercentage *0.01)

                            // The percentage is added on top of the amount: "100" with 3 gives
                            // 103.0, and "-100" gives -103.0. A non-numeric amount gives 0.0.
                            cashDiscountFinalTotal = amount.toDoubleOrNull()?.plus(cashDiscountPlain?: 0.0) ?: 0.0


                            val cashDouble = cashDiscountFinalTotal.toDouble()
                            // A result of 0.0 leaves the typed text unchanged.
                            if(cashDiscountFinalTotal > 0.0 || cashDiscountFinalTotal < 0.0){

                                amount = cashDouble.toString()
                            }


                            val ps = orderRepository.setPay(orderpaymentRepository, selectedPm, paymentmethodRepository.getMethodsFromCache(), isRefund, checkNoElem, amount)

                            if (ps.result) {

                                // The field is cleared only on success.
                                payAmnt.setText("")

                                notifyDataSetChanged()

                            } else {

                                Utils().showAlert(context, Utils().getMessageTitle("pos_payment_error"), ps.message)
                            }
                        }

                    }

                    paymentDeleteButton.setOnClickListener{

                        val msg: String

                        orderRepository.setCashDiscount(paymentmethodRepository, selectedPm, cashDiscountPercentage)

                        // Checks are removed through removeCheckPayments. Other codes delete every
                        // payment of their code.
                        if(code == "check"){

                            orderRepository.removeCheckPayments(orderpaymentRepository)

                            msg = "Checks payments were removed"

                        }else{

                            orderpaymentRepository.deleteByType(code)

                            msg = "$code payment was removed"

                        }

                        orderRepository.calcOrder()

                        Utils().displayShortMessage(msg)

                        notifyDataSetChanged()

                    }

                }

                "cash" -> {

                    val activity = context as MainActivity

                    val currentOrder = OrderRepository.getExisting().currentOrder

                    // isRefund means the orders tab only. The refund link section below also
                    // appears for a negative total.
                    val isRefund = activity.mCurrentTab == MainActivity.TAB_ORDERS

                    if (activity.mCurrentTab == MainActivity.TAB_ORDERS || currentOrder.total < 0.0) {

                        val orderRefund = convertView.findViewById<LinearLayout>(R.id.refunded_order)

                        orderRefund.visibility = View.VISIBLE

                        val linkRefundOrder = convertView.findViewById<Button>(R.id.refund_order_link)

                        linkRefundOrder.setOnClickListener {

                            //If a refund order(negative or nill amount) is linked to a paymentmethod,
                            //then set the is_refund_payment to 1 in the POST to orders.

                            (context as MainActivity).refundModal(OrderRepository.getExisting())

                        }

                    }


                    val cbg = CashViewItemsAdapter(context)

                    val cashButtonsGrid = convertView.findViewById<View>(R.id.grid_cash_buttons) as GridViewEx

                    cashButtonsGrid.adapter = cbg

                    val enterCustom = convertView.findViewById<View>(R.id.cash_entercustom) as Button

                    val delete = convertView.findViewById<View>(R.id.cash_delete) as Button

                    val enterOrderAmnt = convertView.findViewById<View>(R.id.cash_enterorderamnt) as Button

                    val openDrawerSection = convertView.findViewById<LinearLayout>(R.id.open_drawer_section)

                    val openDrawerButton = convertView.findViewById<Button>(R.id.open_drawer_button)

                    // Add cash discount
                    val cashDiscountContainer = convertView.findViewById<LinearLayout>(R.id.cash_discount_container)

                    // If cash box exists for this pos, allow employee to control drawer
                    if (selectedPm.getParam("allow_cash_box_control") == "true") {

                        openDrawerSection.visibility = View.VISIBLE

                        openDrawerButton.setOnClickListener() {

                            // The drawer opens through the lock fragment, which asks for an unlock
                            // PIN first.
                            activity.openLockFragment(settingRepo, "enter_unlock_pin", PrintDevice.CASH_DRAWER)

                        }
                    }

                    val cashDiscountPercentageStr = selectedPm.getParam("cash_discount_percentage")

                    val cashDiscountPercentage = cashDiscountPercentageStr?.toDoubleOrNull() ?: 0.0

                    val orderRepo = OrderRepository.getExisting()

                    if (cashDiscountPercentage > 0.0) {
                        cashDiscountContainer.visibility = View.VISIBLE
                        val cashDiscountString = cashDiscountContainer.findViewById<TextView>(R.id.cash_discount)
                        val totals = Totals()
                        GlobalScope.launch(Dispatchers.IO) {
                            val cashDiscount = orderRepo.getcashDiscountWithoutOrder(currentOrder, totals, cashDiscountPercentage)
                            withContext(Dispatchers.Main) {
                                cashDiscountString.text = cashDiscount
                                // The cash buttons grid is redrawn once the discount text is in
                                // place.
                                cbg.notifyDataSetChanged()
                            }
                        }
                    }

                    enterCustom.setOnClickListener {

                        // The amount is entered in the lock fragment. The list refresh below runs
                        // at once, not after the amount is entered.
                        activity.openLockFragment(setting = settingRepo, actionType = "set_cash_custom_amount", paymentMethod = selectedPm, orderRepo = orderRepo, isRefund = isRefund)

                        notifyDataSetChanged()

                    }

                    delete.setOnClickListener{

                        // Only setCashDiscount is called here. This handler deletes no payment
                        // directly.
                        orderRepo.setCashDiscount(PaymentMethodRepository.getExisting(), selectedPm, cashDiscountPercentage)
                        val msg:String
                        msg = "Cash due removed"

                        Utils().displayShortMessage(msg)

                        notifyDataSetChanged()

                    }

                    enterOrderAmnt.setOnClickListener {

                        val dueamnt = orderRepo.getTotalDue()

                        //If a refund order(negative or nill amount) is linked to a paymentmethod,
                        //then set the is_refund_payment to 1 in the POST to orders.
                        if (isRefund || dueamnt < 0.0){

                            var cashDiscountTotalAmount :Double
                            cashDiscountTotalAmount = dueamnt
                            val cashDiscountPercentage = selectedPm.getParam("cash_discount_percentage")?.toDoubleOrNull()
                            // Both branches apply the same rule: the due amount plus that
                            // percentage of it. For example, 50.00 due at 4 percent gives 52.0,
                            // sent as "52.0", and a refund due of -50.00 gives -52.0. A missing or
                            // zero percentage sends the due amount unchanged.
                            if (cashDiscountPercentage != 0.0 && cashDiscountPercentage != null){
                                cashDiscountTotalAmount = dueamnt.plus(cashDiscountTotalAmount * cashDiscountPercentage.times(0.01))
                            }
                            var dueamntStr = cashDiscountTotalAmount.toString()

                            // No method list and no check number are passed for cash.
                            val ps = orderRepo.setPay(OrderpaymentRepository.getExisting(),selectedPm, null, isRefund,null,dueamntStr)

                            if (ps.result) {

                                notifyDataSetChanged()

                            } else {

                                Utils().showAlert(context, Utils().getMessageTitle("pos_payment_error"), ps.message)

                            }

                        } else {

                            var cashDiscountTotalAmount :Double
                            cashDiscountTotalAmount = dueamnt
                            val cashDiscountPercentage = selectedPm.getParam("cash_discount_percentage")?.toDoubleOrNull()
                            if (cashDiscountPercentage != 0.0 && cashDiscountPercentage != null){
                                cashDiscountTotalAmount = dueamnt.plus(cashDiscountTotalAmount * cashDiscountPercentage.times(0.01))
                            }
                            var dueamntStr = cashDiscountTotalAmount.toString()

                            val ps = orderRepo.setPay(OrderpaymentRepository.getExisting(), selectedPm, null,  isRefund,null, dueamntStr)

                            if (ps.result) {

                                notifyDataSetChanged()

                            } else {

                                Utils().showAlert(context, Utils().getMessageTitle("pos_payment_error"), ps.message)

                            }

                        }

                    }

                }

                "savetotab" -> {

                    val saveToTabButton = convertView.findViewById<Button>(R.id.save_to_tab_server)
                    val saveToTabLocalButton = convertView.findViewById<Button>(R.id.save_to_tab_local)

                    val paymentMethod = PaymentMethodRepository.getExisting().getMethodFromCache(code)

                    // Selections are validated once, when the panel is inflated. On failure only
                    // the alert is shown and neither save button is wired.
                    val validateSelections = Validation().validateSelections()

                    if (!validateSelections.result) {

                        Utils().showAlert(context, "Error", validateSelections.message)

                    } else {

                        // Each !! throws if there is no current employee, shift or location.
                        val currentEmployee = EmployeeRepository.getExisting().getCurrentEmployee()!!

                        val currentShift = ShiftRepository.getExisting().getCurrentShift()!!

                        val currentLocation = LocationRepository.getExisting().getCurrentLocation()!!

                        val orderRepo = OrderRepository.getExisting()

                        val orderlineRepo = OrderlineRepository.getExisting()

                        // Save to Local Tab
                        if (paymentMethod?.getParam("allow_save_to_local") == "true") {

                            saveToTabLocalButton.visibility = View.VISIBLE

                            saveToTabLocalButton.setOnClickListener{

                                // The local save calls updateNewOrder before newOrder. The server
                                // save below calls it only after the server accepts the tab.
                                orderRepo.updateNewOrder(currentLocation.id)

                                orderRepo.newOrder(
                                    employee = currentEmployee,
                                    shift = currentShift
                                )

                                val currentOrderId = orderRepo.currentOrderId

                                val orderLines = orderlineRepo.getOrderLines(currentOrderId)

                                for (p in orderLines) {

                                    orderlineRepo.addProduct(p)

                                }

                                Utils().displayShortMessage("Tab saved successfully")

                                notifyDataSetChanged()

                            }
                        }

                        // Save to Server Tab
                        if (paymentMethod?.getParam("allow_save_to_server") == "true") {

                            saveToTabButton.visibility = View.VISIBLE

                            saveToTabButton.setOnClickListener{

                                orderRepo.newOrder(
                                    employee = currentEmployee,
                                    shift = currentShift
                                )

                                val currentOrderId = orderRepo.currentOrderId

                                val orderLines = orderlineRepo.getOrderLines(currentOrderId)

                                for (p in orderLines) {

                                    orderlineRepo.addProduct(p)

                                }

                                val refNum = orderRepo.orderNotes
                                val reservationDate = orderRepo.reservationDate

                                // Fields sent to the server: state SAVED_TO_TAB, tab_name from the
                                // order notes, and due_date from the reservation date.
                                val params = JsonObject()
                                params.addProperty("state", StateEnum.SAVED_TO_TAB.toString())
                                params.addProperty("tab_name", refNum)
                                params.addProperty("due_date", reservationDate)

                                val thisOrder = orderRepo.getOrder(currentOrderId)

                                // Construct the orderBody object
                                val orderBody = thisOrder._id?.let {
                                    // An order without an _id produces no body. res is then null
                                    // and the generic error is shown.
                                    JsonObject().apply {
                                        addProperty("id", it)
                                        addProperty("posId", Utils().getPosDetails().id)
                                        add("data", params)
                                    }
                                }

                                CoroutineScope(Dispatchers.Main).launch {
                                    val res = orderBody?.let {
                                        orderRepo.saveToServer(
                                            it,locationId = currentLocation.id,"fields")
                                    }

                                    if (res != null) {

                                        if (res.result == true) {

                                            Utils().displayShortMessage("Tab saved successfully")

                                            // updateNewOrder is called for this location only
                                            // after the server confirms.
                                            orderRepo.updateNewOrder(currentLocation.id)

                                        } else {

                                            Utils().showAlert(context, "Error", res.message)

                                        }

                                    } else {
                                        Utils().showAlert(context, "Error", "An error occurred")

                                    }
                                }

                            }

                        }

                    }

                }
            }
        }

        val paxResult = convertView!!.findViewById<TextView>(R.id.cc_transaction_status)
        val paxPull = convertView.findViewById<Button>(R.id.cc_transaction_pull)
        val partialVoid = convertView.findViewById<Button>(R.id.cc_transaction_void)

        if (paxResult != null) {

            // "success" with an empty error shows just "success". Anything else shows result and
            // error; for example, "failed" and "timeout" become "failed: timeout".
            val tmp = if (lastPaxResult.result == "success" && lastPaxResult.error.isEmpty()) {
                lastPaxResult.result
            } else {
                lastPaxResult.result + ": " + lastPaxResult.error
            }

            paxResult.text = tmp

            // Hidden first so a reused view does not keep the button from a method that allowed
            // it.
            paxPull.visibility = View.GONE

            if (selectedPm.getParam("allow_pull_button") == "true") {

                paxPull.visibility = View.VISIBLE

                paxPull.setOnClickListener {

                    (context as MainActivity).pullPaxTransaction()

                }
            }
        }

        val refundResult = convertView!!.findViewById<TextView>(R.id.cc_refund_result)

        if (refundResult != null) {

            val tmp = if (lastPaxResult.result == "success" && lastPaxResult.error.isEmpty()) {
                lastPaxResult.result
            } else {
                lastPaxResult.result + ": " + lastPaxResult.error
            }

            refundResult.text = tmp
        }

        // Without orderAndPayments, none of the tendered, void, gift card, key-in, adjust or
        // default charge handling below runs.
        if (orderAndPayments != null) {

            val cashTendered = convertView.findViewById<TextView>(R.id.cash_tendered)
            val cashChange = convertView.findViewById<TextView>(R.id.cash_change)

            if (cashTendered != null) {

                // fill tendered and change amounts for the cash payment
                GlobalScope.launch(Dispatchers.IO) {
                    val order = orderAndPayments!!.order!!
                    // Tendered is the first cash payment's amount, or 0.0 when there is none.
                    // Change comes from calcChange on the order.
                    val cashPayment = orderAndPayments!!.paymentList?.firstOrNull { it.method_code == "cash" }
                    val utils = Utils()
                    val tendered = utils.formatMoney(cashPayment?.amount ?: 0.0)
                    val change = utils.formatMoney(OrderpaymentRepository.getExisting().calcChange(order))
                    // The results are posted back to the main dispatcher to set the views.
                    GlobalScope.launch(Dispatchers.Main) {
                        cashTendered.text = tendered
                        cashChange.text = change
                    }
                }

                val cashMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cash")

                // Taken from the cached cash method, whichever panel is being bound.
                val cashDiscountPercentage = cashMethod?.getParam("cash_discount_percentage")?.toDoubleOrNull() ?: 0.0

                val orderRepo = OrderRepository.getExisting()

                if (cashDiscountPercentage > 0.0) {
                    val cashDiscountContainer = convertView.findViewById<LinearLayout>(R.id.cash_discount_container)
                    if (cashDiscountContainer != null) {
                        val cashDiscountString = cashDiscountContainer.findViewById<TextView>(R.id.cash_discount)
                        val totals = Totals()
                        GlobalScope.launch(Dispatchers.IO) {
                            val cashDiscount = orderRepo.getcashDiscountWithoutOrder(orderAndPayments!!.order!!, totals, cashDiscountPercentage)
                            withContext(Dispatchers.Main) {
                                cashDiscountString.text = cashDiscount
                            }
                        }
                    }
                }
            }

            // partial credit card or card authorization payment that can be voided
            val ccPayment = orderAndPayments!!.paymentList?.firstOrNull {
                (it.method_code == "cc" || it.method_code == "cc_auth") && it.getAdditional("partial") == "true"
            }

            // Only the first partial cc or cc_auth payment gets the void button. An auth payment
            // changes the label to "VOID AUTH".
            if (partialVoid != null) {

                // Hidden first so a reused view does not show a void button for an order without a
                // partial payment.
                partialVoid.visibility = View.GONE

                if (ccPayment != null) {

                    partialVoid.visibility = View.VISIBLE

                    if (ccPayment.method_code == "cc_auth") {
                        partialVoid.text = "VOID AUTH"
                    }

                    partialVoid.setOnClickListener {

                        (context as MainActivity).voidPartialPayment(ccPayment)

                    }
                }
            }

            // Gift card payments fill up to five slots in list order.
            val gcPayments = orderAndPayments!!.paymentList?.filter { it.method_code == "gc" } ?: emptyList()

            if (gcPayments.isNotEmpty()) {

                val appliedContainer1 = convertView.findViewById<View>(R.id.gc_applied_1)

                if (appliedContainer1 != null) {

                    val appliedContainer2 = convertView.findViewById<View>(R.id.gc_applied_2)
                    val appliedContainer3 = convertView.findViewById<View>(R.id.gc_applied_3)
                    val appliedContainer4 = convertView.findViewById<View>(R.id.gc_applied_4)
                    val appliedContainer5 = convertView.findViewById<View>(R.id.gc_applied_5)

                    // All slots are hidden first so removed payments do not stay visible on a
                    // reused view.
                    appliedContainer1.visibility = View.GONE
                    appliedContainer2.visibility = View.GONE
                    appliedContainer3.visibility = View.GONE
                    appliedContainer4.visibility = View.GONE
                    appliedContainer5.visibility = View.GONE

                    gcPayments.forEachIndexed { index, payment ->

                        val container = when (index + 1) {
                            // A sixth or later payment falls to the else branches and reuses slot
                            // 1.
                            2 -> appliedContainer2
                            3 -> appliedContainer3
                            4 -> appliedContainer4
                            5 -> appliedContainer5
                            else -> appliedContainer1
                        }

                        // ids of the number and delete views of this slot
                        val elements = when (index + 1) {
                            1 -> Pair(R.id.gc_applied_no_1, R.id.gc_applied_delete_1)
                            2 -> Pair(R.id.gc_applied_no_2, R.id.gc_applied_delete_2)
                            3 -> Pair(R.id.gc_applied_no_3, R.id.gc_applied_delete_3)
                            4 -> Pair(R.id.gc_applied_no_4, R.id.gc_applied_delete_4)
                            5 -> Pair(R.id.gc_applied_no_5, R.id.gc_applied_delete_5)
                            else -> Pair(R.id.gc_applied_no_1, R.id.gc_applied_delete_1)
                        }

                        val appliedNo = container.findViewById<TextView>(elements.first)
                        val appliedDelete = container.findViewById<TextView>(elements.second)

                        appliedNo.text = payment.ref_num

                        container.visibility = View.VISIBLE

                        appliedDelete.setOnClickListener {

                            // The payment is deleted and its slot hidden at once. The refresh then
                            // rebinds the remaining payments.
                            OrderpaymentRepository.getExisting().delete(payment)

                            container.visibility = View.GONE

                            notifyDataSetChanged()

                        }
                    }
                }
            }

            // Key-in is offered only for cc, and only when orderAndPayments is set.
            if (code == "cc" && selectedPm.getParam("allow_key_in") == "true") {

                val keyInButton = convertView.findViewById<Button>(R.id.cc_key_in)

                keyInButton.visibility = View.VISIBLE

                keyInButton.setOnClickListener {

                    KeyInModal(context, this@PaymentmethodAdapter).show()

                }
            }

            if (code == "cc" && selectedPm.getParam("open_ticket_adjust") == "true") {

                val ccOrderpayment = orderAndPayments?.paymentList?.firstOrNull { it.method_code == "cc" }

                // Adjust needs an existing cc payment, the "adjust" permission and a due amount
                // under 0.01, meaning the order is paid.
                if (ccOrderpayment != null && (EmployeeRepository.getExisting().checkPermission("adjust") && totalDue < 0.01)) {

                    val adjustButton = convertView.findViewById<Button>(R.id.cc_adjust)

                    // card payments that were not adjusted yet
                    val adjustPayments = orderAndPayments?.paymentList?.filter { it.method_code == "cc" && it.adjusted < 0.01 }

                    // Only cc payments whose adjusted value is under 0.01 count as not yet
                    // adjusted. The button stays hidden when there are none.
                    if (!adjustPayments.isNullOrEmpty()) {

                        adjustButton.visibility = View.VISIBLE

                        adjustButton.setOnClickListener {

                            (context as MainActivity).adjustPayments(adjustPayments)

                        }
                    }
                }
            }

            // With no payments yet, the due amount is recalculated and, unless a custom amount was
            // set, the charge follows it.
            if (orderAndPayments?.paymentList?.isEmpty() == true) {

                setTotalDue(orderAndPayments!!.order!!)

                if (!customAmountSet) {
                    setCharge(totalDue)
                }
            }
        }

        // Returning the converted view
        return convertView!!

    }

}
