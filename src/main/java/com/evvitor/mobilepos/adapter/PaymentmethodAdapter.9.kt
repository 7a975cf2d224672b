package com.evvitor.mobilepos.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Cryptopayment
import com.evvitor.mobilepos.db.entity.OrderAndPayments
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.Paxpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.service.PaxServiceActor
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.OrderViewAdapter

class PaymentmethodAdapter(private val context: Context) : BaseExpandableListAdapter() {

    companion object {
        val CARDDOG_REQUEST_CODE = 2
    }

    /**
     * Must be set through setMethods before the list asks for groups, or any access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var methods: List<PaymentMethod>
    private var orderAndPayments: OrderAndPayments? = null
    private var lastPaxResult: Paxpayment? = null
    private var cryptopayment: Cryptopayment? = null
    var totalDue = 0.0
    var chargeAmount = 0.0
    private var totalPaid = 0.0
    private var customAmountSet = false
    private var gcInput: EditText? = null
    /**
     * Holds the positions already auto-expanded, so a group the user collapses is not reopened on
     * each redraw.
     */
    private val expandedOnOpen = ArrayList<Int>()

    override fun getChildrenCount(listPosition: Int): Int {
        // Every payment method has exactly one child view.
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

        val elv = parent as ExpandableListView

        // Groups flagged "show_opened" are expanded once, the first time they are shown
        if (method.getParam("show_opened") == "true" && !expandedOnOpen.contains(listPosition)) {
            elv.expandGroup(listPosition)
            expandedOnOpen.add(listPosition)
        }

        return convertView
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return false
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        return expandedListPosition.toLong()
    }

    fun setMethods(allMethods: List<PaymentMethod>) {
        // Only methods with status true are listed, and group positions refer to this filtered
        // list.
        methods = allMethods.filter { it.status }
        notifyDataSetChanged()
    }

    fun setOrderAndPayments(order: OrderAndPayments) {
        orderAndPayments = order
        notifyDataSetChanged()
    }

    fun setPaxResult(result: Paxpayment) {
        lastPaxResult = result
        // A terminal result whose error ends in "ABORTED" clears the order lock, so the order is
        // no longer held by the failed card attempt.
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
        setTotalDue(OrderRepository.getExisting().currentOrder)
        // The charge follows the amount due only until a custom amount is set. For example, a new
        // due of 40.0 becomes the charge unless the user has entered their own amount.
        if (!customAmountSet) {
            setCharge(totalDue)
        }
    }

    fun setScannedResult(result: String) {
        // A scan arriving while no gift-card input exists is ignored.
        if (gcInput != null) {
            gcInput!!.setText(result)
        }
    }

    // Cash entry: refused while a card transaction is running on the terminal
    private fun enterCashPayment(orderRepo: OrderRepository, isRefund: Boolean, paymentMethod: PaymentMethod) {
        val repo = OrderpaymentRepository.getExisting()
        if (PaxServiceActor.getExisting().isRunning) {
            Utils().showAlert(context, "Error", "Cannot enter cash amount while CC transaction is running.")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            // Refunds are stored as negative payments, so a charge of 12.5 is recorded as -12.5.
            val amount = if (isRefund) -chargeAmount else chargeAmount
            repo.addPayment(orderRepo.currentOrder, paymentMethod, amount)
        }
    }

    private fun clearTransactionLock() {
        GlobalScope.launch(Dispatchers.IO) {
            lastPaxResult = null
            OrderRepository.getExisting().clearLock()
        }
    }

    private fun voidCardPayment(ccPayment: Orderpayment?) {
        GlobalScope.launch(Dispatchers.IO) {
            // A null payment leaves nothing to void.
            if (ccPayment != null) {
                OrderpaymentRepository.getExisting().voidPayment(ccPayment)
            }
        }
    }

    // Removes the payment in the background and hides its row right away
    private fun removePayment(container: View, payment: Orderpayment) {
        GlobalScope.launch(Dispatchers.IO) {
            OrderpaymentRepository.getExisting().removePayment(payment)
        }
        // The row is hidden at once, without waiting for the background removal to finish.
        container.visibility = View.GONE
    }

    // region CC
    private fun showCardEntryDialog(self: PaymentmethodAdapter) {
        val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
        // The context must be a MainActivity, or this cast throws ClassCastException.
        val inflater = (self.context as MainActivity).layoutInflater
        @SuppressLint("InflateParams")
        val dialogview = inflater.inflate(R.layout.dialog_cc, null) as View

        val ccNumber = dialogview.findViewById<EditText>(R.id.cc_number)
        val expDate = dialogview.findViewById<EditText>(R.id.exp_date)
        val cvv2 = dialogview.findViewById<EditText>(R.id.cvv2)
        val cardName = dialogview.findViewById<EditText>(R.id.card_name)
        val amnt = dialogview.findViewById<EditText>(R.id.amount)
        // The amount field starts at the current charge amount and can be edited before charging.
        amnt.setText(chargeAmount.toString())

        builder.setView(dialogview)
            .setPositiveButton("Ok") { _, _ ->
                val cc = ccNumber.text.toString()
                val dt = expDate.text.toString()
                val cvv = cvv2.text.toString()
                val name = cardName.text.toString()
                // Blank or non-numeric input gives null, which shows an alert and makes no charge.
                val amount = amnt.text.toString().toDoubleOrNull()
                if (amount == null) {
                    Utils().showAlert(context, "Error", "Amount should be correct decimal number.")
                    return@setPositiveButton
                }
                GlobalScope.launch(Dispatchers.IO) {
                    // The adapter itself is passed along with the card details so the charge can
                    // report back to it.
                    OrderpaymentRepository.getExisting().chargeCard(cc, dt, cvv, name, amount, self)
                }
            }
            .setNeutralButton("Cancel") { dialog, _ -> dialog.cancel() }
        builder.create().show()
    }
    // endregion

    // With several adjustable payments the user picks one first, then adjusts its tip
    private fun showAdjustDialog(adjustPayments: List<Orderpayment>) {
        val adapter = OrderViewAdapter(context)
        // The list must not be empty, since the single-payment branch calls first().
        if (adjustPayments.size > 1) {
            adapter.selectAdjustPayment(adjustPayments) { adjustPayment ->
                adapter.tipDialog1(adjustPayments.indexOf(adjustPayment), adjustPayment) {
                    OrderpaymentRepository.getExisting().updatePayment(adjustPayment)
                }
            }
        } else {
            val adjustPayment = adjustPayments.first()
            adapter.tipDialog1(0, adjustPayment) {
                OrderpaymentRepository.getExisting().updatePayment(adjustPayment)
                notifyDataSetChanged()
            }
        }
    }
}
