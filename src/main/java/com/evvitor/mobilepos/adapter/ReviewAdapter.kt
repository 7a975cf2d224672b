/*
 * Shows a single review header for the current order in a RecyclerView: totals, discounts, up to
 * three payments, an optional reward and cost line, and up to 20 paid-invoice rows. setOrder or
 * setOrderData store the order, its payments and its lines, then call notifyDataSetChanged.
 * onCreateViewHolder caches the header's child views as tags on the root view, so onBindViewHolder
 * and displayPaidInvoiceData read them back by resource ID. Buttons in the header open dialogs to
 * assign an employee, edit the note or link invoices; the invoice path runs assignInvoiceDialog,
 * then the companion's onAssignInvoiceConfirm, then background tasks, while loadCartFromInvoice
 * copies invoice lines into the order and addInvoiceToList records the link. Database and network
 * work is launched in GlobalScope on Dispatchers.IO, and `order` is lateinit, so one of the
 * setters must run before the first bind.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Invoice
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.OrderlineModifier
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineModifierRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.PriceruleRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.OpenorderService
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.abs

/**
 * Adapter with exactly one row, the header; all order data lives in the mutable fields below and
 * is replaced as a whole by the setters.
 */
class ReviewAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        // "Yes, do it" on the invoice confirmation: all invoices, the earliest ones up to an entered
        // amount, or one invoice (then asks whether it is paid in full).
        fun onAssignInvoiceConfirm(invoice: Invoice, editAmount: EditText, balance: Double, context: Context, confirmDialogBuilder: MaterialAlertDialogBuilder,
                               invoicesArray: ArrayList<Invoice>, adapter: ReviewAdapter, itemView: View, inflater: LayoutInflater,
                               confirmDialog: DialogInterface, which: Int) {
            // The ids -1 and -2 match the two placeholder invoices that assignInvoiceDialog puts
            // at the top of the spinner, so those entries stand for "pay all" and "pay earliest"
            // rather than real invoices.
            if (invoice.id == -1 /* All Invoices */) {
                GlobalScope.launch(Dispatchers.IO) {
                    // Runs on an IO thread, so the task must not touch views directly without
                    // switching back to the main thread.
                    AssignInvoicesTask(invoicesArray, adapter, itemView).invoke()
                }
            } else if (invoice.id == -2 /* Earliest Invoice */) {
                // The amount comes from the EditText that assignInvoiceDialog places in the
                // confirm dialog only for the -2 choice; a blank or non-numeric entry gives null.
                // With a balance of 100, entering "120" shows the alert and returns without
                // launching anything, while "100" passes because only amounts above the balance
                // are rejected.
                val amount = editAmount.text.toString().toDoubleOrNull()
                if (amount == null || amount > balance) {
                    Utils().showAlert(context, "Error", "Amount needs to be a valid number below total balance.")
                    return
                }
                GlobalScope.launch(Dispatchers.IO) {
                    CoverAmountTask(amount, invoicesArray, adapter, itemView).invoke()
                }
            } else {
                // The same builder that produced the confirm dialog is reused, so the new title
                // and buttons replace the ones set in assignInvoiceDialog before the second
                // question is shown.
                confirmDialogBuilder
                    .setTitle("Is invoice paid fully?")
                    .setPositiveButton("Yes, full") { _, _ ->
                        GlobalScope.launch(Dispatchers.IO) {
                            SingleInvoiceTask(invoice, adapter, itemView).invoke()
                        }
                    }
                    .setNeutralButton("No, partial", PartialInvoiceListener(confirmDialog, inflater, confirmDialogBuilder, context, invoice, adapter, itemView))
                    .show()
            }
        }

        // "No, partial": asks for the amount paid on the invoice and loads that share of it.
        fun onPartialInvoiceClick(confirmDialog: DialogInterface, inflater: LayoutInflater, confirmDialogBuilder: MaterialAlertDialogBuilder, context: Context,
                               invoice: Invoice, adapter: ReviewAdapter, itemView: View, dialog: DialogInterface, which: Int) {
            // The confirm dialog is closed first; the shared builder then gets a new title, view
            // and buttons, so nothing from the earlier question stays visible.
            confirmDialog.cancel()
            // Inflated with a null parent, because the builder attaches the view to the dialog
            // itself.
            val invoiceDialogLayout = inflater.inflate(R.layout.dialog_partial_invoice, null)
            confirmDialogBuilder
                .setTitle("Enter the amount paid on this invoice")
                .setView(invoiceDialogLayout)
                .setPositiveButton("Confirm") { _, _ ->
                    val editText = invoiceDialogLayout.findViewById<EditText>(R.id.partial_invoice_amount)
                    // The entry is checked against the unpaid part of the invoice. With total 200
                    // and amount_paid 50, the limit is 150: entering 160 shows the error, while
                    // 150 or less is accepted.
                    val paidAmount = editText.text.toString().toDoubleOrNull()
                    if (paidAmount == null) {
                        Utils().showAlert(context, "Error", "Wrong amount entered.")
                        return@setPositiveButton
                    } else if (paidAmount > (invoice.total - invoice.amount_paid)) {
                        Utils().showAlert(context, "Error", "Amount should be smaller then unpaid amount(${Utils().formatMoney(invoice.total - invoice.amount_paid)}).")
                        return@setPositiveButton
                    }

                    // Database and network work for the partial amount is done off the main
                    // thread; the dialog has already closed when it starts.
                    GlobalScope.launch(Dispatchers.IO) {
                        adapter.assignInvoiceDialogPaid(paidAmount, invoice, itemView)
                    }
                }
                .setNeutralButton("Cancel") { invoiceDialog, id -> invoiceDialog.cancel() }
                .show()
        }
    }

    /**
     * Stays null until setOrderData runs; after that it holds the payments shown in the header,
     * without "cc_auth" entries.
     */
    private var orderpayments: List<Orderpayment>? = null
    /**
     * Used only to add up the optional total cost; each entry is expected to have a non-null item.
     */
    private var cartItems: List<OrderlineAndModifiers> = listOf()
    /**
     * Readable by callers but only set through setOrder or setOrderData; reading it before either
     * has run throws.
     */
    lateinit var order: Order
        private set

    private var utils = Utils()
    /**
     * View type constants; only the header type is ever produced, because the count is 1.
     */
    private var TYPE_HEADER: Int = 0
    private val TYPE_ITEM: Int = 1

    /**
     * Position 0 is the only header position, and with one item it is the only position bound.
     */
    private fun isPositionHeader(position: Int): Boolean = position == 0

    override fun getItemViewType(position: Int): Int = if (isPositionHeader(position)) {
        TYPE_HEADER
    } else {
        TYPE_ITEM
    }

    /**
     * Total count, but it will be used internally
     * to call onCreateViewHolder and onBindViewHolder methods.
     * Recyclerview should indicate we have only cart header item.
     */
    override fun getItemCount(): Int = 1
    /**
     * A fixed id fits the single header row.
     */
    override fun getItemId(position: Int): Long = 1

    /**
     * Creates view for the cart header.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the header type creates a view; any other view type ends in the exception below.
        return when (viewType) {
            TYPE_HEADER -> {
                // The setting must be exactly "true" to pick the larger layout. Both layouts need
                // every ID cached below, because onBindViewHolder casts each tag to a non-null
                // view type.
                val layout = if (SettingRepository.getExisting().getSetting("bigger_cart_and_review") == "true") {
                    R.layout.review_header_bigger
                } else {
                    R.layout.review_header
                }
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(layout, parent, false)

                // Each child view is stored as a tag on the root under its own resource ID. This
                // way, binding and displayPaidInvoiceData fetch views with getTag instead of
                // searching the view tree each time.
                itemView.setTag(R.id.review_reward_container, itemView.findViewById(R.id.review_reward_container))
                itemView.setTag(R.id.review_reward_value, itemView.findViewById(R.id.review_reward_value))
                itemView.setTag(R.id.review_discount, itemView.findViewById(R.id.review_discount))
                itemView.setTag(R.id.review_rule_ids, itemView.findViewById(R.id.review_rule_ids))
                itemView.setTag(R.id.review_subtotal, itemView.findViewById(R.id.review_subtotal))
                itemView.setTag(R.id.review_modifiers, itemView.findViewById(R.id.review_modifiers))
                itemView.setTag(R.id.review_cost_container, itemView.findViewById(R.id.review_cost_container))
                itemView.setTag(R.id.review_cost, itemView.findViewById(R.id.review_cost))
                itemView.setTag(R.id.review_total, itemView.findViewById(R.id.review_total))
                itemView.setTag(R.id.review_tax, itemView.findViewById(R.id.review_tax))
                itemView.setTag(R.id.review_totalpaid, itemView.findViewById(R.id.review_totalpaid))
                itemView.setTag(R.id.review_payment1_title, itemView.findViewById(R.id.review_payment1_title))
                itemView.setTag(R.id.review_payment1_value, itemView.findViewById(R.id.review_payment1_value))
                itemView.setTag(R.id.review_payment2_title, itemView.findViewById(R.id.review_payment2_title))
                itemView.setTag(R.id.review_payment2_value, itemView.findViewById(R.id.review_payment2_value))
                itemView.setTag(R.id.review_payment3_title, itemView.findViewById(R.id.review_payment3_title))
                itemView.setTag(R.id.review_payment3_value, itemView.findViewById(R.id.review_payment3_value))

                // Action buttons; onBindViewHolder shows them according to settings and attaches
                // their click handlers.
                itemView.setTag(R.id.assign_invoice_button, itemView.findViewById(R.id.assign_invoice_button))
                itemView.setTag(R.id.assign_employee, itemView.findViewById(R.id.assign_employee))
                itemView.setTag(R.id.enter_note, itemView.findViewById(R.id.enter_note))

                // Twenty label/value pairs for paid invoices; this set must match the pairs listed
                // in displayPaidInvoiceData, or getTag returns null there and the cast fails.
                itemView.setTag(R.id.review_invoice_container, itemView.findViewById(R.id.review_invoice_container))
                itemView.setTag(R.id.review_invoice_label, itemView.findViewById(R.id.review_invoice_label))
                itemView.setTag(R.id.review_invoice_id, itemView.findViewById(R.id.review_invoice_id))
                itemView.setTag(R.id.review_invoice_label_2, itemView.findViewById(R.id.review_invoice_label_2))
                itemView.setTag(R.id.review_invoice_id_2, itemView.findViewById(R.id.review_invoice_id_2))
                itemView.setTag(R.id.review_invoice_label_3, itemView.findViewById(R.id.review_invoice_label_3))
                itemView.setTag(R.id.review_invoice_id_3, itemView.findViewById(R.id.review_invoice_id_3))
                itemView.setTag(R.id.review_invoice_label_4, itemView.findViewById(R.id.review_invoice_label_4))
                itemView.setTag(R.id.review_invoice_id_4, itemView.findViewById(R.id.review_invoice_id_4))
                itemView.setTag(R.id.review_invoice_label_5, itemView.findViewById(R.id.review_invoice_label_5))
                itemView.setTag(R.id.review_invoice_id_5, itemView.findViewById(R.id.review_invoice_id_5))
                itemView.setTag(R.id.review_invoice_label_6, itemView.findViewById(R.id.review_invoice_label_6))
                itemView.setTag(R.id.review_invoice_id_6, itemView.findViewById(R.id.review_invoice_id_6))
                itemView.setTag(R.id.review_invoice_label_7, itemView.findViewById(R.id.review_invoice_label_7))
                itemView.setTag(R.id.review_invoice_id_7, itemView.findViewById(R.id.review_invoice_id_7))
                itemView.setTag(R.id.review_invoice_label_8, itemView.findViewById(R.id.review_invoice_label_8))
                itemView.setTag(R.id.review_invoice_id_8, itemView.findViewById(R.id.review_invoice_id_8))
                itemView.setTag(R.id.review_invoice_label_9, itemView.findViewById(R.id.review_invoice_label_9))
                itemView.setTag(R.id.review_invoice_id_9, itemView.findViewById(R.id.review_invoice_id_9))
                itemView.setTag(R.id.review_invoice_label_10, itemView.findViewById(R.id.review_invoice_label_10))
                itemView.setTag(R.id.review_invoice_id_10, itemView.findViewById(R.id.review_invoice_id_10))
                itemView.setTag(R.id.review_invoice_label_11, itemView.findViewById(R.id.review_invoice_label_11))
                itemView.setTag(R.id.review_invoice_id_11, itemView.findViewById(R.id.review_invoice_id_11))
                itemView.setTag(R.id.review_invoice_label_12, itemView.findViewById(R.id.review_invoice_label_12))
                itemView.setTag(R.id.review_invoice_id_12, itemView.findViewById(R.id.review_invoice_id_12))
                itemView.setTag(R.id.review_invoice_label_13, itemView.findViewById(R.id.review_invoice_label_13))
                itemView.setTag(R.id.review_invoice_id_13, itemView.findViewById(R.id.review_invoice_id_13))
                itemView.setTag(R.id.review_invoice_label_14, itemView.findViewById(R.id.review_invoice_label_14))
                itemView.setTag(R.id.review_invoice_id_14, itemView.findViewById(R.id.review_invoice_id_14))
                itemView.setTag(R.id.review_invoice_label_15, itemView.findViewById(R.id.review_invoice_label_15))
                itemView.setTag(R.id.review_invoice_id_15, itemView.findViewById(R.id.review_invoice_id_15))
                itemView.setTag(R.id.review_invoice_label_16, itemView.findViewById(R.id.review_invoice_label_16))
                itemView.setTag(R.id.review_invoice_id_16, itemView.findViewById(R.id.review_invoice_id_16))
                itemView.setTag(R.id.review_invoice_label_17, itemView.findViewById(R.id.review_invoice_label_17))
                itemView.setTag(R.id.review_invoice_id_17, itemView.findViewById(R.id.review_invoice_id_17))
                itemView.setTag(R.id.review_invoice_label_18, itemView.findViewById(R.id.review_invoice_label_18))
                itemView.setTag(R.id.review_invoice_id_18, itemView.findViewById(R.id.review_invoice_id_18))
                itemView.setTag(R.id.review_invoice_label_19, itemView.findViewById(R.id.review_invoice_label_19))
                itemView.setTag(R.id.review_invoice_id_19, itemView.findViewById(R.id.review_invoice_id_19))
                itemView.setTag(R.id.review_invoice_label_20, itemView.findViewById(R.id.review_invoice_label_20))
                itemView.setTag(R.id.review_invoice_id_20, itemView.findViewById(R.id.review_invoice_id_20))

                CartHeaderViewHolder(itemView)
            }
            else -> {
                // Cannot be reached with one item at position 0, since getItemViewType gives the
                // header type for that position.
                throw Exception("Wrong view type in onCreateViewHolder")
            }
        }
    }

    /**
     * Shows one "id/amount" row per entry in the comma-separated invoice_ids value, for example
     * "12,15" gives rows "12/…" and "15/…". Each amount comes from "invoice_total_<id>". A missing
     * or non-numeric value shows as 0.0. An empty id, such as the one from splitting "", gets no
     * row.
     */
    fun displayPaidInvoiceData(itemView: View) {
        // Splitting an empty string gives a list with one empty entry, which the isNotEmpty check
        // below skips.
        val paidInvoiceIds = order.getAdditional("invoice_ids").split(",")
        val invoiceLabels = listOf(
            Pair(R.id.review_invoice_id, R.id.review_invoice_label),
            Pair(R.id.review_invoice_id_2, R.id.review_invoice_label_2),
            Pair(R.id.review_invoice_id_3, R.id.review_invoice_label_3),
            Pair(R.id.review_invoice_id_4, R.id.review_invoice_label_4),
            Pair(R.id.review_invoice_id_5, R.id.review_invoice_label_5),
            Pair(R.id.review_invoice_id_6, R.id.review_invoice_label_6),
            Pair(R.id.review_invoice_id_7, R.id.review_invoice_label_7),
            Pair(R.id.review_invoice_id_8, R.id.review_invoice_label_8),
            Pair(R.id.review_invoice_id_9, R.id.review_invoice_label_9),
            Pair(R.id.review_invoice_id_10, R.id.review_invoice_label_10),
            Pair(R.id.review_invoice_id_11, R.id.review_invoice_label_11),
            Pair(R.id.review_invoice_id_12, R.id.review_invoice_label_12),
            Pair(R.id.review_invoice_id_13, R.id.review_invoice_label_13),
            Pair(R.id.review_invoice_id_14, R.id.review_invoice_label_14),
            Pair(R.id.review_invoice_id_15, R.id.review_invoice_label_15),
            Pair(R.id.review_invoice_id_16, R.id.review_invoice_label_16),
            Pair(R.id.review_invoice_id_17, R.id.review_invoice_label_17),
            Pair(R.id.review_invoice_id_18, R.id.review_invoice_label_18),
            Pair(R.id.review_invoice_id_19, R.id.review_invoice_label_19),
            Pair(R.id.review_invoice_id_20, R.id.review_invoice_label_20)
        )
        // Every row is hidden first, so rows left over from an earlier bind with more invoices
        // disappear when the list gets shorter.
        invoiceLabels.forEach {
            val invoiceLabel = itemView.getTag(it.second) as TextView
            val invoiceId = itemView.getTag(it.first) as TextView
            invoiceLabel.visibility = View.GONE
            invoiceId.visibility = View.GONE
        }
        // Only the first 20 ids get a row; any further ids in the list are not shown.
        paidInvoiceIds.withIndex().forEach { invId ->
            if (invId.index < 20 && invId.value.isNotEmpty()) {
                val invoiceLabel = itemView.getTag(invoiceLabels[invId.index].second) as TextView
                val invoiceId = itemView.getTag(invoiceLabels[invId.index].first) as TextView
                invoiceLabel.visibility = View.VISIBLE
                invoiceId.visibility = View.VISIBLE
                invoiceLabel.text = "Paid invoice ID/amount"
                val amount = (order.getAdditional("invoice_total_${invId.value}").toDoubleOrNull() ?: 0.0)
                invoiceId.text =  invId.value + "/" + Utils().formatMoney(amount)
            }
        }
    }

    /**
     * Renders cart header.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the header position is bound; the single-item count means no other position reaches
        // this method.
        if (position == 0) {
            val cartTaxValue = holder.itemView.getTag(R.id.review_tax) as TextView
            val cartDiscountValue = holder.itemView.getTag(R.id.review_discount) as TextView
            val cartRuleIds = holder.itemView.getTag(R.id.review_rule_ids) as TextView
            val cartTotalValue = holder.itemView.getTag(R.id.review_total) as TextView
            val cartModifiersValue = holder.itemView.getTag(R.id.review_modifiers) as TextView
            val cartCostContainer = holder.itemView.getTag(R.id.review_cost_container) as View
            val cartCostValue = holder.itemView.getTag(R.id.review_cost) as TextView
            val cartSubtotalValue = holder.itemView.getTag(R.id.review_subtotal) as TextView
            val cartTotalpaidValue = holder.itemView.getTag(R.id.review_totalpaid) as TextView

            val assignInvoiceButton = holder.itemView.getTag(R.id.assign_invoice_button) as Button
            val assignEmployeeButton = holder.itemView.getTag(R.id.assign_employee) as Button
            val enterNote = holder.itemView.getTag(R.id.enter_note) as Button

            val payment1Title = holder.itemView.getTag(R.id.review_payment1_title) as TextView
            val payment1Value = holder.itemView.getTag(R.id.review_payment1_value) as TextView
            val payment2Title = holder.itemView.getTag(R.id.review_payment2_title) as TextView
            val payment2Value = holder.itemView.getTag(R.id.review_payment2_value) as TextView
            val payment3Title = holder.itemView.getTag(R.id.review_payment3_title) as TextView
            val payment3Value = holder.itemView.getTag(R.id.review_payment3_value) as TextView

            val rewardContainer = holder.itemView.getTag(R.id.review_reward_container) as View
            val rewardValue = holder.itemView.getTag(R.id.review_reward_value) as TextView

            // These settings only switch the buttons to visible when the value is exactly "true";
            // this method never hides them again.
            val settingRepo = SettingRepository.getExisting()
            if (settingRepo.getSetting("checkout_assign_employee") == "true") {
                assignEmployeeButton.visibility = View.VISIBLE
            }

            if (settingRepo.getSetting("order_note") == "true") {
                enterNote.visibility = View.VISIBLE
            }

            // Change colors to black and white
            if (settingRepo.getSetting("accent_color") == "black") {
                cartTaxValue.setTextColor(Color.BLACK)
                cartDiscountValue.setTextColor(Color.BLACK)
                cartRuleIds.setTextColor(Color.BLACK)
                cartTotalValue.setTextColor(Color.BLACK)
                cartModifiersValue.setTextColor(Color.BLACK)
                cartCostValue.setTextColor(Color.BLACK)
                cartSubtotalValue.setTextColor(Color.BLACK)
                cartTotalpaidValue.setTextColor(Color.BLACK)
                payment1Title.setTextColor(Color.BLACK)
                payment1Value.setTextColor(Color.BLACK)
                payment2Title.setTextColor(Color.BLACK)
                payment2Value.setTextColor(Color.BLACK)
                payment3Title.setTextColor(Color.BLACK)
                payment3Value.setTextColor(Color.BLACK)
                rewardValue.setTextColor(Color.BLACK)
            }

            // Payment texts are cleared before they are filled, so a bind with fewer payments does
            // not keep names or amounts from a previous order.
            payment1Value.text = ""
            payment2Value.text = ""
            payment3Value.text = ""

            payment1Title.text = ""
            payment2Title.text = ""
            payment3Title.text = ""


            cartTaxValue.text = utils.formatMoney(order.tax)
            cartTotalValue.text = utils.formatMoney(order.total)
            // The discount shown adds four parts, with null parts counted as 0. For example,
            // discount 5, pay_discount null, cartrule_discount 2 and pricerule_discount 3 shows
            // 10.
            cartDiscountValue.text = utils.formatMoney((order.discount + (order.pay_discount ?: 0.0) + (order.cartrule_discount ?: 0.0)) + order.pricerule_discount)
            cartModifiersValue.text = utils.formatMoney(order.modifiers_total)
            // The subtotal shown includes the price-rule discount, for example subtotal 90 with
            // pricerule_discount 10 shows 100.
            cartSubtotalValue.text = utils.formatMoney(order.subtotal + order.pricerule_discount)

            if (SettingRepository.getExisting().getSetting("show_total_cost") == "true") {
                // The cost is recomputed from the cart lines on each bind. For example, lines with
                // cost 2.5 × qty 4 and cost 1 × qty 3 give 13. The item!! call throws if a line
                // has no item.
                var totalCost = 0.0
                for (c in cartItems) {
                    totalCost += c.item!!.cost * c.item!!.qty
                }
                cartCostValue.text = this.utils.formatMoney(totalCost)
                cartCostContainer.visibility = View.VISIBLE
            }

            // Only the first three payments are shown and added up. With payments of 20, 30, 10
            // and 5, the header shows three rows and a total paid of 60.
            var totalPaid = 0.0
            if (orderpayments != null) {
                if (orderpayments!!.size > 0) {
                    payment1Title.visibility = View.VISIBLE
                    payment1Title.text = orderpayments!![0].name
                    payment1Value.visibility = View.VISIBLE
                    payment1Value.text = utils.formatMoney(orderpayments!![0].amount)
                    totalPaid += orderpayments!![0].amount
                }
            }

            if (orderpayments != null) {
                if (orderpayments!!.size > 1) {
                    payment2Title.visibility = View.VISIBLE
                    payment2Title.text = orderpayments!![1].name
                    payment2Value.visibility = View.VISIBLE
                    payment2Value.text = utils.formatMoney(orderpayments!![1].amount)
                    totalPaid += orderpayments!![1].amount
                }
            }

            if (orderpayments != null) {
                if (orderpayments!!.size > 2) {
                    payment3Title.visibility = View.VISIBLE
                    payment3Title.text = orderpayments!![2].name
                    payment3Value.visibility = View.VISIBLE
                    payment3Value.text = utils.formatMoney(orderpayments!![2].amount)
                    totalPaid += orderpayments!![2].amount
                }
            }

            // Both branches set the text, so an empty rule list also clears what a previous bind
            // left.
            if (order.pricerule_ids.isNotEmpty()) {
                cartRuleIds.text = order.pricerule_ids
            } else {
                cartRuleIds.text = ""
            }

            // abs lets a negative reward show as well; only an exact zero hides the container.
            if (abs(order.reward_total) > 0.0) {
                rewardValue.text = utils.formatMoney(order.reward_total)
                rewardContainer.visibility = View.VISIBLE
            } else {
                rewardContainer.visibility = View.GONE
            }

            // The current context is captured before launching, and the employee list is then
            // loaded off the main thread.
            assignEmployeeButton.setOnClickListener {
                val context = holder.itemView.context
                GlobalScope.launch(Dispatchers.IO) {
                    loadEmployeesForDialog(context)
                }
            }

            // The note dialog starts with the order's current note. On "Ok", the order in memory
            // is changed first, then the note is saved on an IO thread.
            enterNote.setOnClickListener {
                val context = holder.itemView.context
                val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
                val text = EditText(context)
                text.setText(this.order.note)
                builder.setView(text)
                    .setPositiveButton("Ok") { dialog, id ->
                        val note = text.text.toString()
                        this.order.note = note
                        GlobalScope.launch(Dispatchers.IO) {
                            saveOrderNote()
                        }
                    }
                    .setNeutralButton("Cancel") { dialog, id -> dialog.cancel() }

                // The dialog is built and shown at once; "Cancel" only closes it and leaves the
                // note unchanged.
                val dialog: AlertDialog? = builder.create()
                dialog?.show()
            }

            // Invoice rows and the invoice button handler are set up only when a cached "invoice"
            // payment method exists and its status is true. Otherwise this bind leaves both
            // untouched.
            val invoiceRepo = PaymentMethodRepository.getExisting()
            val invoiceMethod = invoiceRepo.getMethodFromCache("invoice")
            if (invoiceMethod != null && invoiceMethod.status) {
                displayPaidInvoiceData(holder.itemView)
                assignInvoiceButton.setOnClickListener {
                    // The choice depends on the button's current label: "Unassign invoice" clears
                    // the link, and any other label starts loading invoices.
                    if (assignInvoiceButton.text == "Unassign invoice") {
                        GlobalScope.launch(Dispatchers.IO) {
                            clearOrderInvoice(holder)
                        }
                    } else {
                        val context = holder.itemView.context
                        // Loading invoices needs a customer; without a customer_guid, only an
                        // alert is shown and no background work starts.
                        if (order.customer_guid.isNullOrEmpty()) {
                            Utils().showAlert(context, "Error", "Customer not assigned")
                        } else {
                            GlobalScope.launch(Dispatchers.IO) {
                                // Gets the adapter, context and holder so the loader can open
                                // assignInvoiceDialog with this row's view.
                                ReviewInvoiceLoader(this@ReviewAdapter, context, holder).load()
                            }
                        }
                    }
                }
            }

            // Set last, once totalPaid holds the sum of the payment rows above.
            cartTotalpaidValue.text = utils.formatMoney(totalPaid)
        }
    }

    class CartHeaderViewHolder(v: View) : RecyclerView.ViewHolder(v)

    /**
     * Replaces only the order; the payments and cart lines from the last setOrderData call remain
     * in use for the header.
     */
    fun setOrder(order: Order) {
        this.order = order;
        this.orderpayments = orderpayments;

        this.notifyDataSetChanged()
    }

    /**
     * orderInfo, its paymentList, order and itemList must all be non-null, or the !! calls throw
     * before any field is changed. "cc_auth" payments are dropped, so they are neither listed nor
     * counted in total paid.
     */
    fun setOrderData(orderInfo: OrderFullData?) {
        orderpayments = orderInfo!!.paymentList!!.filter {
            it.method_code != "cc_auth"
        }
        order = orderInfo.order!!

        cartItems = orderInfo.itemList!!
        this.notifyDataSetChanged()
    }

    /**
     * Records an invoice in the order's "invoice_ids" list and stores its total under
     * "invoice_total_<id>". For example, "12" plus invoice 15 becomes "12,15". Adding 12 again
     * keeps the list and the stored total for 12 unchanged, but the order is still written back.
     */
    fun addInvoiceToList(invoice: Invoice) {
        val invoicesString = order.getAdditional("invoice_ids")
        val invoiceArray = (
            if (invoicesString.length > 0) {
                ArrayList(invoicesString.split(","))
            } else {
                java.util.ArrayList<String>()
            }
            )
        if (!invoiceArray.contains(invoice.id.toString())) {
            invoiceArray.add(invoice.id.toString())
            order.setAdditional("invoice_total_" + invoice.id, invoice.total)
        }

        order.setAdditional("invoice_ids", invoiceArray.joinToString(","))
        // Saves the additional data to the database on the calling thread, so callers run this off
        // the main thread.
        OrderRepository.getExisting().updateOrderAdditional(order)
    }

    /**
     * Adds an invoice's content to the current order, either as one product line or as copies of
     * the invoice's own lines. fraction scales quantities, with a negative value marking a payment
     * or debt. overpayment replaces zero prices when fraction is negative, and loadAmnt is the
     * line price in product mode.
     */
    fun loadCartFromInvoice(invoice: Invoice, fraction: Double? = null, overpayment: Double = 0.0, loadAmnt: Double? = null) {
        val orderRepo = OrderRepository.getExisting()
        val orderlineRepo = OrderlineRepository.getExisting()
        val orderlinemodifierRepo = OrderlineModifierRepository.getExisting()

        val items: ArrayList<Orderline> = arrayListOf()
        val modifiers: ArrayList<OrderlineModifier> = arrayListOf()
        val paymentMethodRepo = PaymentMethodRepository.getExisting()
        val invoiceMethod = paymentMethodRepo.getMethodFromCache("invoice")

        // The employee, location and shift are assigned before any line is added, in both modes.
        orderRepo.assignOrderEmployee()
        orderRepo.assignOrderLocationAndShift()

        // Uses product mode when the invoice method's parameter is exactly "true"; otherwise the
        // invoice's order is fetched and copied.
        if (invoiceMethod?.getParam("load_invoice_as_item") == "true") { // Load as item
            val itemProductId = invoiceMethod?.getParam("item_product_id")
            // Without a configured product id, or when no product has that id, the method returns
            // without adding anything or linking the invoice. toInt throws if the id is not
            // numeric.
            if (itemProductId.isNullOrEmpty()) {
                return
            }
            val product = ProductRepository.getExisting().getById(itemProductId.toInt()) ?: return

            // In this mode, loadAmnt must be given or !! throws. With loadAmnt 40 and fraction
            // -1.0, the line price becomes -40.
            product.price = loadAmnt!!

            // Payment or debt
            if (fraction == -1.0) {
                product.price = -loadAmnt!!
            }

            // A zero price with a negative fraction becomes the negative overpayment. For example,
            // loadAmnt 0, fraction -0.5 and overpayment 12 give a price of -12.
            if (fraction != null && fraction < 0 && product.price == 0.0) {
                product.price = -overpayment
            }

            // The name and price are changed on the product object loaded here before it is added
            // as one line of quantity 1, tied to the invoice id.
            product.name = "Invoice #" + invoice.id + " payment"

            orderlineRepo.addOrderItem(product, order, 1.0, null, "", null, null, invoice.id)
            val hasCartRules = PriceruleRepository.getExisting().hasCartRules()
            // Totals are recalculated before the invoice is recorded, so the header reflects the
            // new line after the next bind.
            orderRepo.reloadAndRecalcTotalsAndItems(order, hasCartRules)
            addInvoiceToList(invoice)
            return
        } else { // Build from data fetched from the backend
            // A blocking request fetches the invoice's own order by order_id. getJSONObject and
            // getJSONArray throw if "data", "orderlines" or "orderlinemodifiers" is missing.
            val orderJson = Loader.getExisting().doJsonRequest("orders", "&id=" + invoice.order_id)
                .getJSONObject("data")
            val itemsArray: JSONArray = orderJson.getJSONArray("orderlines")
            val modifiersArray: JSONArray = orderJson.getJSONArray("orderlinemodifiers")

            for (i in 0 until itemsArray.length()) {
                val item: JSONObject = itemsArray.getJSONObject(i)
                val line = orderlineRepo.createNew()
                items.add(line.fromJSON(item))
            }
            for (i in 0 until modifiersArray.length()) {
                val item: JSONObject = modifiersArray.getJSONObject(i)
                val modifier = orderlinemodifierRepo.createNew()
                modifiers.add(modifier.fromJSON(item))
            }

            // Each copied line is moved into the current order. Its modifiers are matched through
            // the line's backend id, so that filter must run before the id is reset to 0 below.
            for (item in items) {
                item.order_id = this.order.id
                val itemModifiers = modifiers.filter { it.order_item_id == item.id }

                // Resetting the id to 0 lets the insert create a new row; the invoice id ties the
                // line back to its source.
                item.id = 0
                item.invoice_id = invoice.id

                // A fraction scales the quantity, for example qty 4 with fraction 0.25 becomes 1.
                if (fraction != null) {
                    item.qty = item.qty * fraction
                }

                // A fixed discount is an absolute amount, so it is scaled by the same fraction as
                // the quantity. For example, a discount of 10 with fraction 0.5 becomes 5, while
                // other discount types are left as they are.
                val fixedType = Totals().DISCOUNT_FIXED
                if (item.discount_type == fixedType && invoiceMethod?.getParam("load_invoice_as_item") != "true") {
                    if (fraction != null) {
                        item.discount_value = item.discount_value * fraction
                    }
                }

                // A free line under a negative fraction becomes a single line priced at the
                // negative overpayment, for example -12 with quantity 1.
                if (fraction != null && fraction < 0 && item.price == 0.0) {
                    item.price = -overpayment
                    item.qty = 1.0
                }

                // The new row id is used below to attach the copied modifiers to this line.
                val orderlineId = orderlineRepo.insert(item)

                // Modifiers get new rows under the inserted line, and their quantities are scaled
                // by the same fraction as the line.
                for (mod in itemModifiers) {
                    mod.id = 0
                    mod.order_item_id = orderlineId.toInt()
                    if (fraction != null) {
                        mod.qty = mod.qty * fraction
                    }
                    orderlinemodifierRepo.insert(mod)
                }
            }
            // Totals are recalculated once after all lines and modifiers are inserted; then the
            // invoice is recorded in the order's additional data.
            val hasCartRules = PriceruleRepository.getExisting().hasCartRules()
            orderRepo.reloadAndRecalcTotalsAndItems(order, hasCartRules)
            addInvoiceToList(invoice)
        }
    }

    /**
     * Builds, but does not show, a dialog with the given employees in a spinner; ArrayAdapter
     * labels each entry with Employee.toString(). "Ok" asks for confirmation before anything
     * changes.
     */
    fun assignEmployeeDialog(context: Context, employees: List<Employee>): AlertDialog {
        val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogview = inflater.inflate(R.layout.dialog_assignemployee, null)
        val spinnerArrayAdapter = ArrayAdapter<Employee>(context, android.R.layout.simple_spinner_item, employees)
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        val spinner = dialogview.findViewById<Spinner>(R.id.assign_employee_list)
        spinner.adapter = spinnerArrayAdapter

        builder.setView(dialogview).setPositiveButton("Ok") { dialog, id ->
            val assignEmployee = spinner.selectedItem as Employee
            val confirmDialogBuilder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
            confirmDialogBuilder
                .setTitle("Assign employee " + assignEmployee.name + "?")
                .setPositiveButton("Yes, do it") { _, _ ->
                    GlobalScope.launch(Dispatchers.IO) {
                        // The employee is assigned on an IO thread. When open orders are synced,
                        // the current order is then pushed; getInstance()!! throws if no service
                        // instance exists.
                        OrderRepository.getExisting().assignOrderEmployee(assignEmployee)
                        val settingsRepo = SettingRepository.getExisting()
                        if (settingsRepo.getSetting("sync_open_orders") == "true") {
                            val order = OrderRepository.getExisting().getCurrentOrder()
                            OpenorderService.getInstance()!!.sendPush(order, context)
                        }
                    }
                }
                .setNeutralButton("No, cancel") { innerdialog, _ -> innerdialog.cancel() }.show()
        }
            .setNeutralButton("Cancel") { dialog, _ -> dialog.cancel() }

        return builder.create()
    }

    /**
     * Builds, but does not show, the invoice picker. Two placeholder invoices with ids -1 and -2
     * come before the customer's invoices, and onAssignInvoiceConfirm reads them as "all invoices"
     * and "earliest invoices up to an amount".
     */
    fun assignInvoiceDialog(context: Context, invoicesArray: ArrayList<Invoice>, itemView: View, balance: Double): AlertDialog {
        val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogview = inflater.inflate(R.layout.dialog_assigninvoice, null)
        val payAllInvoices = Invoice()
        payAllInvoices.id = -1
        val payEarliestInvoices = Invoice()
        payEarliestInvoices.id = -2
        // Placeholders are placed first, so the spinner starts on "all invoices"; labels come from
        // Invoice.toString().
        val invoicesFull = listOf(payAllInvoices, payEarliestInvoices) + invoicesArray

        val spinnerArrayAdapter = ArrayAdapter<Invoice>(context, android.R.layout.simple_spinner_item, invoicesFull)
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner = dialogview.findViewById<Spinner>(R.id.assign_invoices_list)
        spinner.adapter = spinnerArrayAdapter

        val invoiceBalance = dialogview.findViewById<TextView>(R.id.assign_invoices_balance)
        // Shows the balance that onAssignInvoiceConfirm later uses as the upper limit for the
        // "earliest" amount.
        invoiceBalance.text = "Balance: " + Utils().formatMoney(balance)

        builder.setView(dialogview).setPositiveButton("Ok") { dialog, id ->
            val confirmDialogBuilder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
            val invoice = spinner.selectedItem as Invoice
            if (invoice.id == 0) { // 0 = not selected
                Utils().showAlert(context, "Error", "No invoice selected.")
                return@setPositiveButton
            }
            // A new amount field is made on each confirm. It accepts signed decimal numbers and is
            // only placed in the dialog for the -2 choice.
            val editAmount = EditText(context)
            editAmount.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            if (invoice.id == -2) { // Payment amount for the earliest invoice selected
                confirmDialogBuilder.setView(editAmount)
                confirmDialogBuilder.setTitle("Enter Amount")
            } else {
                confirmDialogBuilder
                    .setTitle("Load items from the invoice into the order, link the invoice?")
            }
            // The listener gets the builder, inflater and view so the companion methods can reuse
            // the same builder for follow-up questions and refresh this header row.
            confirmDialogBuilder.setPositiveButton("Yes, do it",
                AssignInvoiceConfirmListener(invoice, editAmount, balance, context, confirmDialogBuilder, invoicesArray, this, itemView, inflater))
                .setNeutralButton("No, cancel") { dialog, id -> dialog.cancel() }.show()
        }
            .setNeutralButton("Cancel") { dialog, id -> dialog.cancel() }

        return builder.create()
    }
}
