/*
 * Drives a table of saved orders whose cells are typed by column: five plain text columns, then a
 * receipt column, a refund/void column and a tip-adjust column. The table framework calls
 * getCellItemViewType to pick a view type from the column, onCreateCellViewHolder to inflate the
 * matching layout and holder, and onBindCellViewHolder to fill it from the cell's data, whose
 * runtime type must match that column. Button handlers open dialogs on the UI thread and move
 * database and network work onto GlobalScope coroutines on the IO dispatcher, passing this adapter
 * along. tipDialog, tipDialogForOrderpayment and selectAdjustPayment are standalone dialogs that
 * hand a callback on to their follow-up work.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.entity.Savedorderpayment
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineModifierRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SavedorderpaymentRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.viewmodel.CellViewModel
import com.evvitor.mobilepos.viewmodel.ColumnHeader
import com.evvitor.mobilepos.viewmodel.RowHeader
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.ColumnHeaderRecyclerViewAdapter
import com.evrencoskun.tableview.adapter.recyclerview.CustomCellRecyclerViewAdapter
import com.evrencoskun.tableview.adapter.recyclerview.RowHeaderRecyclerViewAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.URLEncoder

/**
 * The context is kept as a public property so that code outside the class can reach it, such as
 * the companion's alert.
 */
class OrderViewAdapter(val context: Context, ) : AbstractTableAdapter<ColumnHeader, RowHeader, CellViewModel>(context) {
    /**
     * The companion holds work that takes the adapter as a parameter rather than using this, so it
     * can be called from a listener object outside the class.
     */
    companion object {
        // "Yes" on the load-cart dialog: loads the saved order's lines into the open order, which
        // must be empty.
        fun onOrderDialogClick(order: Order, adapter: OrderViewAdapter, data: SavedorderFullData, orderRepo: OrderRepository,
                               orderlineRepo: OrderlineRepository, modifierRepo: ModifierRepository,
                               orderlineModifierRepo: OrderlineModifierRepository, di: DialogInterface, i: Int) {
            // Any positive total counts as non-empty, so a zero-total order passes even if it
            // already holds lines. The check runs on the UI thread before any coroutine starts.
            if (order.total > 0) {
                Utils().showAlert(adapter.context,"Error", "Tried to load the cart into order with name " + order.screen_name + ", but it is not empty. Currently, only loading into empty orders is supported.")
                return
            }
            // Read before launching, so a saved order with a null item list fails here on the UI
            // thread rather than inside the coroutine.
            val items = data.itemList!!
            // The rebuild writes through several repositories, so it runs on the IO dispatcher and
            // is not tied to any lifecycle.
            GlobalScope.launch(Dispatchers.IO) {
                rebuildOrderFromSaved(items, orderRepo, orderlineRepo, order, modifierRepo, orderlineModifierRepo, adapter)
            }
        }
    }

    var customCellAdapter: CustomCellRecyclerViewAdapter<CellViewModel>? = null

    /**
     * The value of each entry is the integer view type the table uses; it must match the keys in
     * onCreateCellViewHolder's layout map.
     */
    enum class viewTypes(val value: Int) {
        TextCell(0),
        ReceiptCell(1),
        RefundCell(2),
        AdjustCell(3),
    }

    /**
     * Maps column index to cell type. For example, column 6 resolves to RefundCell, so
     * getCellItemViewType returns 2 for that column. Any column not listed here falls back to 0,
     * the text cell.
     */
    val columnViewTypes = mapOf(
        0 to viewTypes.TextCell,
        1 to viewTypes.TextCell,
        2 to viewTypes.TextCell,
        3 to viewTypes.TextCell,
        4 to viewTypes.TextCell,
        5 to viewTypes.ReceiptCell,
        6 to viewTypes.RefundCell,
        7 to viewTypes.AdjustCell,
    )

    /**
     * The header adapters take this adapter so they can call back into the onCreate and onBind
     * methods below. The cell adapter is the custom one and receives the table view instead.
     */
    override fun initialize() {
        this.mColumnHeaderRecyclerViewAdapter = ColumnHeaderRecyclerViewAdapter(mContext, mColumnHeaderItems, this)
        this.mRowHeaderRecyclerViewAdapter = RowHeaderRecyclerViewAdapter(mContext, mRowHeaderItems, this)
        this.mCellRecyclerViewAdapter = CustomCellRecyclerViewAdapter(mContext, mCellItems, tableView)
        // Stable ids let the cell RecyclerView keep item identity across data changes.
        mCellRecyclerViewAdapter.setHasStableIds(true)
    }

    override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        // Keyed by the enum values, so each view type from getCellItemViewType selects its own
        // layout file.
        val layouts = mapOf(
            viewTypes.TextCell.value to R.layout.table_view_cell_layout,
            viewTypes.ReceiptCell.value to R.layout.table_view_receipt_cell_layout,
            viewTypes.RefundCell.value to R.layout.table_view_refund_cell_layout,
            viewTypes.AdjustCell.value to R.layout.table_view_adjust_cell_layout,
        )
        // A view type outside the four keys in the map throws at this lookup, before the holder
        // choice below is reached.
        val layoutType = layouts[viewType]!!
        val layout = LayoutInflater.from(context)
            .inflate(layoutType, parent, false)
        // The holder class must match the layout, because each holder looks up ids that only its
        // own layout holds.
        val holder: AbstractViewHolder = if (viewType == viewTypes.TextCell.value) {
            TextCellViewHolder(layout)
        } else if (viewType == viewTypes.ReceiptCell.value) {
            ReceiptCellViewHolder(layout)
        } else if (viewType == viewTypes.RefundCell.value) {
            RefundCellViewHolder(layout)
        } else if (viewType == viewTypes.AdjustCell.value) {
            AdjustCellViewHolder(layout)
        } else {
            TextCellViewHolder(layout)
        }
        return holder
    }

    /*
    * This method make an dialog to let the merchant insert amount for tip field.
    * then save the tip amount.
    * */
    fun tipDialog(index: Int, payment: Savedorderpayment, cb: (Double) -> Unit) {
        // The dark Holo theme is the reason the tip field's hint and text are forced to white
        // below.
        val builder = AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_DARK)
        val inflater: LayoutInflater = LayoutInflater.from(context)

        //view from dialog_tipadjust.xml
        val dialogview = inflater.inflate(R.layout.dialog_tipadjust, null)

        val tipAmount = dialogview.findViewById<EditText>(R.id.tip_adjust_amount)
        tipAmount.setHintTextColor(Color.WHITE)
        tipAmount.setTextColor(Color.WHITE)
        val amount_05 = dialogview.findViewById<Button>(R.id.amount_05)
        val amount_1 = dialogview.findViewById<Button>(R.id.amount_1)
        val amount_2 = dialogview.findViewById<Button>(R.id.amount_2)
        val amount_5 = dialogview.findViewById<Button>(R.id.amount_5)
        val amount_10 = dialogview.findViewById<Button>(R.id.amount_10)
        val percentage_2 = dialogview.findViewById<Button>(R.id.percentage_2)
        val percentage_5 = dialogview.findViewById<Button>(R.id.percentage_5)
        val percentage_10 = dialogview.findViewById<Button>(R.id.percentage_10)
        val percentage_15 = dialogview.findViewById<Button>(R.id.percentage_15)
        val percentage_20 = dialogview.findViewById<Button>(R.id.percentage_20)
        val percentage_50 = dialogview.findViewById<Button>(R.id.percentage_50)
        // The fixed-amount buttons all go through this one AddAmountLambda bound to the tip field.
        val addAmount = AddAmountLambda(tipAmount)

        amount_05.setOnClickListener { addAmount(0.5) }
        amount_1.setOnClickListener { addAmount(1.0) }
        amount_2.setOnClickListener { addAmount(2.0) }
        amount_5.setOnClickListener { addAmount(5.0) }
        amount_10.setOnClickListener { addAmount(10.0) }
        // Each percentage button replaces the field's text with a rounded share of the payment
        // amount, rather than adding to it. For a 40.00 payment, the 15% button gives
        // roundMoney(6.0) and the 50% button gives roundMoney(20.0).
        percentage_2.setOnClickListener { tipAmount.setText("${Utils().roundMoney(payment.amount * 0.02)}") }
        percentage_5.setOnClickListener { tipAmount.setText("${Utils().roundMoney(payment.amount *  0.05)}") }
        percentage_10.setOnClickListener { tipAmount.setText("${Utils().roundMoney(payment.amount *  0.10)}") }
        percentage_15.setOnClickListener { tipAmount.setText("${Utils().roundMoney(payment.amount *  0.15)}") }
        percentage_20.setOnClickListener { tipAmount.setText("${Utils().roundMoney(payment.amount *  0.20)}") }
        percentage_50.setOnClickListener { tipAmount.setText("${Utils().roundMoney(payment.amount *  0.50)}") }

        builder.setView(dialogview)
            .setPositiveButton("Ok") { _, _ ->
                val amount = tipAmount.text.toString().toDoubleOrNull()

                if (amount != null) {
                    GlobalScope.launch(Dispatchers.IO) {
                        // tipAdjust runs on the IO dispatcher, and cb is handed on to it rather than
                        // called here.
                        tipAdjust(index, payment, amount, this@OrderViewAdapter, cb)
                    }
                }
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }

        builder.create().show()
    }

    /**
     * Copies an order payment into a new saved-payment object so that the shared tipDialog can be
     * used for both kinds.
     */
    fun tipDialogForOrderpayment(index: Int, payment: Orderpayment, cb: (Double) -> Unit) {
        val newPayment = SavedorderpaymentRepository.getExisting().createNew()
        // The copy is made by a JSON round trip, so only fields that toJSON writes and fromJSON
        // reads carry over.
        newPayment.fromJSON(payment.toJSON())
        // The id is cleared after the copy, so the new object does not carry the original
        // payment's id.
        newPayment.id = 0

        tipDialog(index, newPayment, cb);
    }

    /**
     * Lists up to seven payments as buttons in one dialog and calls cb with the one tapped.
     */
    fun selectAdjustPayment(
        orderpayments: List<Orderpayment>,
        cb: (Orderpayment) -> Unit
    ) {
        val builder = AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_DARK)
        val inflater: LayoutInflater = LayoutInflater.from(context)

        //view from dialog_select_payment.xml
        val dialogview = inflater.inflate(R.layout.dialog_select_payment, null)

        // Declared before the buttons are wired so the click handlers can capture it. It is
        // assigned at create() before show(), so it is set by the time any button can be tapped.
        var dialog: AlertDialog? = null

        // Only indices 0 to 6 have a button in the layout; any eighth or later payment matches no
        // branch and gets no button. Buttons for missing payments keep their layout visibility.
        orderpayments.forEachIndexed { ind, payment ->
            when (ind) {
                0 -> {
                    val button = dialogview.findViewById<Button>(R.id.payment_0)
                    button.visibility = View.VISIBLE
                    // The label is auth code, card name and amount joined by slashes.
                    button.setText("ADJUST " + payment.auth_code + "/" + payment.card_name + "/" + payment.amount)
                    button.setOnClickListener {
                        dialog!!.dismiss()
                        cb(payment)
                    }
                }
                1 -> {
                    val button = dialogview.findViewById<Button>(R.id.payment_1)
                    button.visibility = View.VISIBLE
                    button.setText("ADJUST " + payment.auth_code + "/" + payment.card_name + "/" + payment.amount)
                    button.setOnClickListener {
                        dialog!!.dismiss()
                        cb(payment)
                    }
                }
                2 -> {
                    val button = dialogview.findViewById<Button>(R.id.payment_2)
                    button.visibility = View.VISIBLE
                    button.setText("ADJUST " + payment.auth_code + "/" + payment.card_name + "/" + payment.amount)
                    button.setOnClickListener {
                        dialog!!.dismiss()
                        cb(payment)
                    }
                }
                3 -> {
                    val button = dialogview.findViewById<Button>(R.id.payment_3)
                    button.visibility = View.VISIBLE
                    button.setText("ADJUST " + payment.auth_code + "/" + payment.card_name + "/" + payment.amount)
                    button.setOnClickListener {
                        dialog!!.dismiss()
                        cb(payment)
                    }
                }
                4 -> {
                    val button = dialogview.findViewById<Button>(R.id.payment_4)
                    button.visibility = View.VISIBLE
                    button.setText("ADJUST " + payment.auth_code + "/" + payment.card_name + "/" + payment.amount)
                    button.setOnClickListener {
                        dialog!!.dismiss()
                        cb(payment)
                    }
                }
                5 -> {
                    val button = dialogview.findViewById<Button>(R.id.payment_5)
                    button.visibility = View.VISIBLE
                    button.setText("ADJUST " + payment.auth_code + "/" + payment.card_name + "/" + payment.amount)
                    button.setOnClickListener {
                        dialog!!.dismiss()
                        cb(payment)
                    }
                }
                6 -> {
                    val button = dialogview.findViewById<Button>(R.id.payment_6)
                    button.visibility = View.VISIBLE
                    button.setText("ADJUST " + payment.auth_code + "/" + payment.card_name + "/" + payment.amount)
                    button.setOnClickListener {
                        dialog!!.dismiss()
                        cb(payment)
                    }
                }
            }
        }

        builder.setView(dialogview)
            .setTitle("Select a payment to adjust")
            .setNegativeButton("Cancel") { _, _ -> }

        dialog = builder.create()
        dialog.show()
    }

    override fun onBindCellViewHolder(
        holder: AbstractViewHolder,
        cellItemModel: Any,
        columnPosition: Int,
        rowPosition: Int
    ) {
        // The data held in the cell depends on the column: any value for text cells, a
        // SavedorderFullData for receipt and adjust cells, and a pair for refund cells.
        val cell = cellItemModel as CellViewModel

        if (holder is TextCellViewHolder) {
            holder.cell_textview.setText(cell.data.toString())
            val layoutParams = holder.itemView.layoutParams
            // The width is reset on each bind so the column sizes to its text rather than keeping
            // a width from a recycled view.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.cell_textview.requestLayout()
        } else if (holder is RefundCellViewHolder) {
            val employeeRepo = EmployeeRepository.getExisting()
            // The cast to the pair is unchecked. The second element lists the order ids for which
            // a void is offered.
            val data = cell.data as (Pair<SavedorderFullData, ArrayList<Int>>)
            val orderFullData = data.first
            val allowVoids = data.second
            // A null payment list becomes empty, so the void flow still runs with no payments.
            val payments = orderFullData.paymentList ?: emptyList()
            val order = orderFullData!!.order!!
            val showVoidButton = allowVoids.contains(order.id)
            // Hidden on every bind because holders are recycled; it becomes visible again further
            // down only when this order's id is in the allowed list.
            holder.cell_void_button.visibility = View.INVISIBLE
            holder.cell_load_button.setOnClickListener { view: View? ->
                val builder = MaterialAlertDialogBuilder(
                    mContext,
                    R.style.MaterialDialogStyle
                )
                // The repositories and current order are read when the button is tapped, not at
                // bind time, so they reflect the open order at that moment.
                val orderRepo = OrderRepository.getExisting()
                val orderlineRepo = OrderlineRepository.getExisting()
                val modifierRepo = ModifierRepository.getExisting()
                val order = orderRepo.getCurrentOrderOpt()
                val orderlineModifierRepo = OrderlineModifierRepository.getExisting()
                // Loading needs a current open order to load into. Without one, only an alert is
                // shown.
                if (order == null) {
                    Utils().showAlert(this.context, "Error","Need to have an open order in Home tab to load the cart.")
                } else {
                    val itemList = orderFullData.itemList!!
                    // The title shows the item count of the saved order and the name of the open
                    // order it will go into.
                    builder.setTitle("Loading " + itemList.size + " items from this order into the order(" + order!!.screen_name + ")")
                        .setPositiveButton("Yes, do it", OrderViewAdapterClickListener(
                            order, this, orderFullData, orderRepo, orderlineRepo, modifierRepo, orderlineModifierRepo))
                        .setNeutralButton("No") { dialog: DialogInterface, _: Int -> dialog.cancel() }
                        .show()
                }
            }
            if (showVoidButton) {
                holder.cell_void_button.visibility = View.VISIBLE
                holder.cell_void_button.setOnClickListener { view: View? ->
                    if (!employeeRepo.checkPermission("voids")) {
                        Utils().showAlert(this.context,"Error","Permission denied(current employee: " + employeeRepo.getCurrentEmployee()?.name + ")")
                        return@setOnClickListener
                    }
                    val order = orderFullData!!.order!!
                    if (order.status.equals("voided")) {
                        Utils().showAlert(this.context,"Error", "Already voided")
                        return@setOnClickListener
                    }
                    // The cc method comes from the cache and may be null; it is passed through to
                    // voidOrderPayments as it is.
                    val ccMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
                    val builder = MaterialAlertDialogBuilder(
                        mContext,
                        R.style.MaterialDialogStyle
                    )
                    // Local to this tap, so it only blocks a second run of Yes within the same
                    // dialog. Each new tap on the void button starts again at false.
                    var processing = false
                    builder.setTitle("Do a void for " + Utils().formatMoney(orderFullData!!.order!!.total) + "?")
                        .setPositiveButton("Yes") { _: DialogInterface?, _: Int ->
                            if (processing) {
                                return@setPositiveButton
                            }
                            processing = true
                            // Only the first payment with method code "cc" is passed as the card
                            // payment; it is null when the order has none. The full payment list
                            // goes along as well.
                            val ccPayment = payments.firstOrNull { pt: Savedorderpayment -> "cc".equals(pt.method_code) }
                            // The refund object is built on the UI thread and then handed into the
                            // IO coroutine with the order data.
                            val posRefund = OrderViewAdapterPosRefund(orderFullData, this@OrderViewAdapter)
                            GlobalScope.launch(Dispatchers.IO) {
                                voidOrderPayments(orderFullData, this@OrderViewAdapter, ccMethod, ccPayment, posRefund, payments)
                            }
                        }
                        .setNeutralButton("No") { dialog: DialogInterface, _: Int -> dialog.cancel() }
                    builder.create().show()
                }
            }
        } else if (holder is AdjustCellViewHolder) {
            // Tip adjust is offered when either the global setting or the cc method's own
            // parameter is "true" or "permission". A missing cc method makes its two checks false,
            // since equals on a null string is false.
            val ccMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
            if (!(SettingRepository.getExisting()!!.getSetting("tip_adjust")
                    .equals("true") ||
                        SettingRepository.getExisting().getSetting("tip_adjust")
                            .equals("permission") ||
                        ccMethod?.getParam("tip_adjust").equals("true") ||
                        ccMethod?.getParam("tip_adjust").equals("permission"))
            ) {
                // When tip adjust is off, the bind returns here, before the buttons are hidden or
                // wired.
                return
            }
            // Passed to ProcessButtonLambda; every button in it gets requestLayout after the loop.
            val buttons = ArrayList<Button>()

            // All eight buttons start hidden on each bind, so a recycled holder does not show
            // buttons left over from another order.
            holder.cell_adjust_button1.visibility = View.GONE
            holder.cell_adjust_button2.visibility = View.GONE
            holder.cell_adjust_button3.visibility = View.GONE
            holder.cell_adjust_button4.visibility = View.GONE
            holder.cell_adjust_button5.visibility = View.GONE
            holder.cell_adjust_button6.visibility = View.GONE
            holder.cell_adjust_button7.visibility = View.GONE
            holder.cell_adjust_button8.visibility = View.GONE

            val orderFullData = cell.data as SavedorderFullData
            // Only card payments can be adjusted. With three payments where the second is cash,
            // the two cards take indices 0 and 1 and fill buttons 1 and 2.
            val payments = orderFullData!!.paymentList!!.filter{ pt -> "cc".equals(pt.method_code)  }
            val processButton = ProcessButtonLambda(holder, buttons, ccMethod, this)
            // Each card payment takes the button at its position; a ninth or later card payment
            // matches no branch and gets no button.
            payments.forEachIndexed{ ind, payment ->
                when (ind) {
                    0 -> {
                        processButton(ind, payment, holder.cell_adjust_button1)
                    }
                    1 -> {
                        processButton(ind, payment, holder.cell_adjust_button2)
                    }
                    2 -> {
                        processButton(ind, payment, holder.cell_adjust_button3)
                    }
                    3 -> {
                        processButton(ind, payment, holder.cell_adjust_button4)
                    }
                    4 -> {
                        processButton(ind, payment, holder.cell_adjust_button5)
                    }
                    5 -> {
                        processButton(ind, payment, holder.cell_adjust_button6)
                    }
                    6 -> {
                        processButton(ind, payment, holder.cell_adjust_button7)
                    }
                    7 -> {
                        processButton(ind, payment, holder.cell_adjust_button8)
                    }
                }

            }
            buttons.forEach{ it -> it.requestLayout() }

        } else if (holder is ReceiptCellViewHolder) {
            // Shared by the email and print buttons; the second argument is the email address, and
            // an empty string is passed for a plain print.
            val fireReceipt: (SavedorderFullData, String) -> Unit = { orderFullData, viaEmail ->
                val order = orderFullData.order!!
                GlobalScope.launch(Dispatchers.IO) {
                    // The coroutine object is built here and invoked with the launched scope as
                    // its receiver.
                    FireReceiptCoroutine(order, viaEmail, this@OrderViewAdapter, orderFullData)(this)
                }
            }

            holder.cell_email_button.setOnClickListener(View.OnClickListener{
                // The data is read from the cell when the button is tapped, not captured at bind
                // time.
                val orderFullData = cell.data as SavedorderFullData
                val order = orderFullData.order!!
                val builder = MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)

                val inflater: LayoutInflater = LayoutInflater.from(context)
                val dialogview = inflater.inflate(R.layout.dialog_email_receipt, null)
                val emailBox = dialogview.findViewById<EditText>(R.id.email)
                val sendInvoice = dialogview.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.send_invoice)
                val sendLink = dialogview.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.send_link)
                val includeStatement = dialogview.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.include_statement)
                val optionalMessage = dialogview.findViewById<EditText>(R.id.optional_message)

                // The email field is prefilled only when the order has a customer whose stored
                // email is non-empty. The customer is loaded on IO and the text is set on Main,
                // since views must be touched on the UI thread.
                if (order.customer_id != null) {
                    GlobalScope.launch(Dispatchers.IO) {
                        val customer = CustomerRepository.getExisting().load(order.customer_id!!)
                        val email = customer?.email
                        if (!email.isNullOrEmpty()) {
                            GlobalScope.launch(Dispatchers.Main) {
                                SetEmailTextCoroutine(emailBox, email)(this)
                            }
                        }
                    }
                }

                // The invoice switches and the message field appear only for orders with status
                // "invoice"; for any other status they keep their layout visibility.
                if (order.status == "invoice") {
                    sendInvoice.visibility = View.VISIBLE
                    includeStatement.visibility = View.VISIBLE
                    optionalMessage.visibility = View.VISIBLE
                    val payLinkBase = SettingRepository.getExisting()!!.getSetting("website_url")
                    // The pay link switch also needs a non-empty website_url setting.
                    if (!payLinkBase.isNullOrEmpty()) {
                        sendLink.visibility = View.VISIBLE
                    }
                }

                builder.setView(dialogview)
                    .setPositiveButton("Send it"){ dialog, which ->
                        val email = emailBox.text.toString()
                        // The receipt is always sent to the typed address, whether or not the
                        // invoice switch is on.
                        fireReceipt(orderFullData, emailBox.text.toString())
                        // When the invoice switch is on, a second request also emails the invoice
                        // through the loader's service.
                        if (sendInvoice.isChecked) {
                            val service = Loader.getExisting()!!.service
                            // Values typed by the user are URL-encoded as UTF-8; ids are appended
                            // as they are. For example, a message of "Thanks, see you" becomes
                            // "Thanks%2C+see+you".
                            var params = "&email=" + URLEncoder.encode(email, "UTF-8") + "&order_id=" + order.id
                            if (includeStatement.isChecked) {
                                // The customer and location ids are appended as they are, so a
                                // null customer id is sent as the text null.
                                params += "&include_statement=true&customer_id=" + order.customer_id + "&location_id=" + order.location_id
                            }
                            if (optionalMessage.text.isNotEmpty()) {
                                params += "&body=" + URLEncoder.encode(optionalMessage.text.toString(), "UTF-8")
                            }
                            if (sendLink.isChecked) {
                                params += "&include_pay_link=true"
                            }
                            GlobalScope.launch(Dispatchers.IO) {
                                // The request runs on IO, and the dialog has already closed by
                                // then; nothing in this handler reads or shows its result.
                                service.doJsonRequest("invoice/email_invoice", params)
                            }
                        }
                    }
                    .setNeutralButton("No"){dialog, which ->
                        dialog.cancel()
                    }
                builder.create().show()
            })
            holder.cell_receipt_button.setOnClickListener(View.OnClickListener{
                val  orderFullData = cell.data as SavedorderFullData
                // The empty address selects the non-email path in FireReceiptCoroutine.
                fireReceipt(orderFullData, "")
            })
            holder.cell_open_button.setOnClickListener(View.OnClickListener {
                val  orderFullData = cell.data as SavedorderFullData
                GlobalScope.launch(Dispatchers.IO) {
                    // Loading the order for printing runs on IO through LoadOrderForPrint, which
                    // is given this adapter.
                    LoadOrderForPrint(orderFullData, this@OrderViewAdapter)(this)
                }
            })
        }
    }

    override fun onCreateColumnHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.table_view_column_header_layout, parent, false)
        // Every column header uses this one layout, which matches the single view type from
        // getColumnHeaderItemViewType.
        return MyColumnHeaderViewHolder(layout)
    }

    override fun onBindColumnHeaderViewHolder(
        holder: AbstractViewHolder,
        columnHeaderItemModel: Any,
        position: Int
    ) {
        val columnHeader = columnHeaderItemModel as ColumnHeader
        val columnHeaderViewHolder = holder as MyColumnHeaderViewHolder
        columnHeaderViewHolder.cell_textview.setText(columnHeader.data.toString())
        val layoutParams = holder.itemView.layoutParams
        // Column headers size to their text, the same as text cells.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        columnHeaderViewHolder.cell_textview.requestLayout()
    }

    override fun onCreateRowHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.table_view_row_header_layout, parent, false)
        return MyRowHeaderViewHolder(layout)
    }

    override fun onBindRowHeaderViewHolder(
        holder: AbstractViewHolder,
        rowHeaderItemModel: Any,
        position: Int
    ) {
        val rowHeader = rowHeaderItemModel as RowHeader
        val rowHeaderViewHolder = holder as MyRowHeaderViewHolder
        rowHeaderViewHolder.cell_textview.setText(rowHeader.data.toString())
    }

    /**
     * The corner view is inflated without a parent, so its root layout params from the file are
     * not applied here.
     */
    override fun onCreateCornerView(): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.table_view_corner_layout, null)
    }

    override fun getColumnHeaderItemViewType(position: Int): Int {
        // All column headers share one view type
        return 0
    }

    override fun getRowHeaderItemViewType(position: Int): Int {
        // All row headers share one view type
        return 0
    }

    override fun getCellItemViewType(position: Int): Int {
        // The view type of a cell depends on its column; unmapped columns use 0
        return columnViewTypes[position]?.value ?: 0
    }

    inner class MyColumnHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        /**
         * The cast fails if the inflated layout has no view with this id; each holder below
         * depends on its layout in the same way.
         */
        public val cell_textview = itemView.findViewById(R.id.column_header_textView) as TextView
    }

    inner class MyRowHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        /**
         * Row headers and text cells look up the same view id in their own separate layouts.
         */
        public val cell_textview = itemView.findViewById(R.id.cell_data) as TextView
    }

    inner class TextCellViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        public val cell_textview = itemView.findViewById(R.id.cell_data) as TextView
    }

    inner class ReceiptCellViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        /**
         * The three buttons print a receipt, email a receipt and load the order for printing;
         * onBindCellViewHolder attaches their handlers on each bind.
         */
        public val cell_receipt_button = itemView.findViewById(R.id.receipt_button) as Button
        public val cell_email_button = itemView.findViewById(R.id.email_receipt_button) as Button
        public val cell_open_button = itemView.findViewById(R.id.open_button) as Button
    }

    inner class RefundCellViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        /**
         * Void button; onBindCellViewHolder hides it on each bind and shows it only for orders
         * whose void is allowed.
         */
        public val cell_void_button = itemView.findViewById(R.id.do_void) as Button
        public val cell_load_button = itemView.findViewById(R.id.load_cart) as Button
    }

    inner class AdjustCellViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        /**
         * Eight slots, so at most eight card payments per order can get an adjust button.
         */
        public val cell_adjust_button1 = itemView.findViewById(R.id.adjust_button_1) as Button
        public val cell_adjust_button2 = itemView.findViewById(R.id.adjust_button_2) as Button
        public val cell_adjust_button3 = itemView.findViewById(R.id.adjust_button_3) as Button
        public val cell_adjust_button4 = itemView.findViewById(R.id.adjust_button_4) as Button
        public val cell_adjust_button5 = itemView.findViewById(R.id.adjust_button_5) as Button
        public val cell_adjust_button6 = itemView.findViewById(R.id.adjust_button_6) as Button
        public val cell_adjust_button7 = itemView.findViewById(R.id.adjust_button_7) as Button
        public val cell_adjust_button8 = itemView.findViewById(R.id.adjust_button_8) as Button
    }
}
