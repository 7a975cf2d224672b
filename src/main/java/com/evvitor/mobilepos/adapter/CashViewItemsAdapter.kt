/*
 * Backs a grid of cash-tender buttons: fixed dollar amounts, two blank spacer cells that are
 * hidden, and a "nearest" cell that shows the amount due rounded up to whole dollars. Tapping a
 * button turns its label back into an amount. A background coroutine then may recompute EBT tax,
 * adds the amount as a cash payment on the current order, opens the cash drawer, and may
 * auto-submit the order. The payment counts as a refund when the host MainActivity is on its
 * orders tab.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.printing.TextPrinting
import com.evvitor.mobilepos.service.PaxServiceActor

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CashViewItemsAdapter(context: Context) : BaseAdapter(){
    var mContext: Context
    /**
     * A positive value replaces the order total for the "nearest" button; zero or less falls back
     * to the current order's total.
     */
    var cashDiscountOrderTotal = 0.00
    /**
     * Nine labels in grid order; empty strings are spacer cells, and "nearest" is replaced at
     * display time by a computed amount.
     */
    private var items = arrayListOf("$1", "$5", "$10", "$20", "$50", "", "", "$100", "nearest")

    init {
        mContext = context
    }

    override fun getCount(): Int = items.size
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getItem(position: Int): Any = items[position]

    fun setCashDiscountTotal(total: Double){
        cashDiscountOrderTotal=total
        notifyDataSetChanged()
    }

    /**
     * Opens the drawer only when a drawer device exists and the cash method's drawer_on_confirm
     * param is not "true"; a missing cash method also opens it, since null differs from "true".
     */
    suspend fun openDrawer() {
        val devRepo = DeviceRepository.getExisting()
        val dev = devRepo.drawerDevice()
        val paymentMethodRepo = PaymentMethodRepository.getExisting()
        val cashPayment = paymentMethodRepo.getMethodFromCache("cash")
        dev?.let {  device ->
            if (cashPayment?.getParam("drawer_on_confirm") != "true") {
                TextPrinting(mContext).openDrawer(device)
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        // The cast requires the context to be a MainActivity.
        val isRefund  = (mContext as MainActivity).mCurrentTab==MainActivity.TAB_ORDERS
        val name = items[position]

        if (convertView == null) {
            val layoutInflate = LayoutInflater.from(mContext)
            v = layoutInflate.inflate(R.layout.paymentgrid_viewcash_item, parent, false)
            // The button is cached in the view's tag so recycled views skip the lookup.
            v.setTag(R.id.payment_cash_button, v.findViewById<Button>(R.id.payment_cash_button))
        }


        if(name.isEmpty()){
            v!!.visibility = View.INVISIBLE
        } else {
            // Recycled views may have been hidden for an empty slot
            v!!.visibility = View.VISIBLE
        }

        val paymentCashBtn = v!!.getTag(R.id.payment_cash_button) as Button
        paymentCashBtn.text = name

        // The label is replaced asynchronously; e.g. a total of 23.40 gives ceil 24 and the text
        // "$24".
        if (name=="nearest") {
            GlobalScope.launch(Dispatchers.IO) {
                val orderRepository = OrderRepository.getInstance(mContext)!!
                val orderEntity = orderRepository.getCurrentOrder()
                var total = cashDiscountOrderTotal
                if (total<=0) {
                    total = orderEntity.total
                }
                withContext(Dispatchers.Main) { paymentCashBtn.text = "$"+ceil(total).toInt() }
            }
        }

        paymentCashBtn.setOnClickListener{
            // A running card transaction blocks cash entry.
            if( PaxServiceActor.getExisting().isRunning){
                val msg = "Cannot enter cash amount while CC transaction is running."
                Utils().showAlert(mContext,"Error", msg)
                return@setOnClickListener
            }

            val cashValue = paymentCashBtn.text
            var amount= 0.00
            val orderRepository = OrderRepository.getInstance(mContext)!!
            val orderEntity = orderRepository.getCurrentOrder()

            // The amount comes from the label text, not the position, so a computed "$24" takes
            // the else branch and parses to 24.0, while an unreplaced "nearest" parses to null and
            // becomes 0.
            amount = when (cashValue) {
                "$1" -> 1.00
                "$5" -> 5.00
                "$10" -> 10.00
                "$20" -> 20.00
                "$50" -> 50.00
                "$100" -> 100.00
                else -> {
                    // Handle dynamic amounts
                    if (cashValue.isNotEmpty())
                        cashValue.toString()
                            .replace("$", "").toDoubleOrNull() ?: 0.00
                    else
                        0.00
                }
            }

            // Nothing is recorded unless both the tapped amount and the order total are positive.
            if( amount > 0.00 && orderEntity.total > 0.00) {

                // Create cash payment
                val orderpaymentRepository = OrderpaymentRepository.getInstance(mContext)!!

                GlobalScope.launch(Dispatchers.IO) {
                    val ccPayment = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
                    // Either "true" or "ebt_taxfree" as the card method's ebt_taxfree param turns
                    // on the EBT tax reset.
                    if (
                        ccPayment?.getParam("ebt_taxfree") == "true"
                        || ccPayment?.getParam("ebt_taxfree") == "ebt_taxfree"
                    ) {
                        val orderRepository = OrderRepository.getExisting()
                        val orderUpdate = orderRepository.resetEbtTax(orderEntity, true)
                        // Total and additional are copied back only when the reset total differs
                        // under moneyEqual, so the payment below sees the adjusted total.
                        if( !Utils().moneyEqual( orderEntity.total, orderUpdate!!.order!!.total) ) {
                            orderEntity.total = orderUpdate.order!!.total
                            orderEntity.additional = orderUpdate.order!!.additional
                        }
                    }

                    orderpaymentRepository.createOrAddCashPayment(orderEntity, amount, false, isRefund )

                    openDrawer()

                    val cashPayment = PaymentMethodRepository.getExisting().getMethodFromCache("cash")
                    val validation = Validation()
                    val autoumit = cashPayment?.getParam("autosubmit")

                    // Auto-submit needs the cash method's autosubmit param to be "true" and the
                    // order's payments to pass validation.
                    if (
                        autoumit == "true"
                        && validation.validateOrderPayments( orderEntity).result == true
                        && mContext is MainActivity
                    ){
                        (mContext as MainActivity).submitOrderLocked()
                    }
                }
            }
        }
        return v!!
    }
}
