/*
 * Backs a grid of discount buttons whose labels, such as "$5" or "10%", become fixed or percentage
 * discounts on the order being edited. A tap in getView checks the reason spinner, parses the
 * label and calls applyCurrentLineDiscount on an IO coroutine. That call targets the forced line,
 * the first current line or, when neither exists, the whole order after a confirmation dialog.
 * Each path edits orderline discount fields, has OrderlineRepository.calcItem recompute the line,
 * then recalculates the current order's totals, clears the cart actions and, if the
 * "sync_open_orders" setting is "true", pushes the order through OpenorderService.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.Spinner

import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderAndItems
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.OrderlineModifier
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.service.PaxServiceActor
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The spinner, cart adapter and header view are optional; without them no reason is asked for and
 * clearActions does nothing.
 */
class DiscountItemsAdapter(
    val context: Context,
    val items: ArrayList<String>,
    val discountReasonSpinner: Spinner? = null,
    val cartAdapter: CartAdapter? = null,
    val headerView: View? = null
) : BaseAdapter() {

    /**
     * Holds the same Context as the constructor's context; it is used for inflating views and some
     * alerts.
     */
    private var mContext: Context

    init {
        mContext = context
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Runs only when both cartAdapter and headerView were supplied, and switches to the main
     * dispatcher so it can be called from IO coroutines.
     */
    fun clearActions() {
        if (cartAdapter != null && headerView != null)
            GlobalScope.launch(Dispatchers.Main) {
                cartAdapter.clearActions(headerView)
            }
    }

    /**
     * Sets the discount on one line and recalculates it, but does not recalculate order totals;
     * callers do that once after all lines are changed.
     */
    fun applyLineDiscount(
        order: Order,
        item: OrderlineAndModifiers,
        discountType: Int,
        discountAmount: Double,
        discountReason: String? = null
    ) {
        val orderlineRepo = OrderlineRepository.getExisting()
        val totals = Totals()

        // A percentage above 100 is refused with an alert and the line is left unchanged; fixed
        // amounts have no upper limit here.
        if (discountType == totals.DISCOUNT_PERCENTAGE && discountAmount > 100.0) {
            Utils().showAlert(
                context,
                "Error",
                "Cannot apply discount of more then 100%"
            )
            return
        }
        // Lines flagged "disable_discount" are skipped silently, which lets the whole-order loop
        // pass over them without an alert.
        if (item.item!!.getAdditional("disable_discount") == "true"){
            return
        }
        item.item!!.discount_type = discountType
        item.item!!.discount_value = discountAmount

        // A null reason keeps any reason already stored on the line.
        if (discountReason!=null) {
            item.item!!.discount_reason = discountReason
        }
        orderlineRepo.calcItem(
            order,
            item.item!!,
            item.modifierList ?: listOf<OrderlineModifier>()
        )
    }

    /**
     * Zeroes both the pay discount percentage and amount before recalculating the line.
     */
    fun resetPayDiscount(order:Order, item:OrderlineAndModifiers) {
        val orderlineRepo = OrderlineRepository.getExisting()
        item.item!!.pay_discount_percentage = 0.0
        item.item!!.pay_discount = 0.0
        orderlineRepo.calcItem(
            order,
            item.item!!,
            item.modifierList ?: listOf<OrderlineModifier>()
        )
    }

    /**
     * Stores only the percentage; calcItem derives the rest of the line from it.
     */
    fun applyLinePayDiscount(order:Order, item:OrderlineAndModifiers, discountPercentage:Double) {
        val orderlineRepo = OrderlineRepository.getExisting()
        val totals = Totals()

        item.item!!.pay_discount_percentage = discountPercentage
        orderlineRepo.calcItem(
            order,
            item.item!!,
            item.modifierList ?: listOf<OrderlineModifier>()
        )
    }

    fun applyCurrentLineDiscount(
        discountType: Int,
        discountAmount: Double,
        forceOrderLine: OrderlineAndModifiers? = null,
        discountReason: String? = null
    ) {
        val orderlineRepo = OrderlineRepository.getExisting()
        val orderRepo = OrderRepository.getExisting()
        val currentLines = orderlineRepo.getCurrentLine()
        val currentOrder = orderRepo.currentOrder

        //return if Pax is in process.
        if (PaxServiceActor.getExisting().isRunning()) {
            Utils().showAlert(
                mContext,
                "Error",
                "Transaction operation is running on the device, cannot modify the order"
            )
            return
        }

        // The whole-order branch runs only when no line is forced and none is selected; it uses
        // the first entry of currentOrderAndItems.
        if (forceOrderLine == null && currentLines.size <= 0) {
            // apply to entire order
            val order = orderRepo.currentOrderAndItems
            applyToCurrentOrder(
                discountType,
                discountAmount,
                order[0],
                discountReason
            )
            return

        } else {
            // apply to a single line item
            var line =
                if (forceOrderLine == null) currentLines[0]
                else forceOrderLine

            // Unlike applyLineDiscount, this path tells the user why the flagged line was not
            // discounted.
            if (line.item!!.getAdditional("disable_discount") == "true"){
                Utils().showAlert(mContext, "Error", "Disable Discount flag was set on product. Cannot discount.")
                return
            }

            applyLineDiscount(currentOrder, line, discountType, discountAmount, discountReason)
            // Order totals are recalculated only after the line itself has been recalculated.
            orderRepo.recalcCurrentTotals()

            clearActions()

            // sync changes if required
            if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true"){
                val order = OrderRepository.getExisting().currentOrder
                OpenorderService.getInstance()!!.sendPush(order,context)
            }
        }
    }

    /**
     * apply to order
     */
    fun applyToCurrentOrder(
        discountType: Int,
        discountValue: Double,
        order: OrderAndItems,
        discountReason: String? = null
    ) {
        // Builds the dialog on the main dispatcher because this method is reached from an IO
        // coroutine; the discount work starts only after "yes".
        GlobalScope.launch(Dispatchers.Main) {
            val builder =
                MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
            builder.setTitle("No items are selected. Apply to whole order?")
            builder.setPositiveButton(android.R.string.yes) { dialog, which ->
                dialog.dismiss()
                GlobalScope.launch(Dispatchers.IO) {

                    // A fixed amount is split evenly; for example $10 over 2 items gives each a
                    // share of 5.
                    if (discountType == Totals().DISCOUNT_FIXED) {
                        // for fixed amount, spread around the discount. Prevent negative amounts
                        val applyDiscount = Utils().roundMoney(discountValue / order.itemList!!.size)
                        var unapplied = 0.0
                        for (item in order.itemList!!) {
                            applyLineDiscount(order.order!!, item, discountType, applyDiscount, discountReason)

                            // record the amount that was left unapplied
                            if (item.item!!.subtotal < applyDiscount){
                                unapplied += (applyDiscount - item.item!!.subtotal)
                            }
                        }

                        //put what's possible back on items
                        if (unapplied>0.01){
                            for (item in order.itemList!!) {
                                // The first line whose total exceeds the leftover gets share plus
                                // leftover, 5 + 2 = 7 in the example; resetting unapplied to zero
                                // stops the loop from giving it to any later line.
                                if (item.item!!.total > unapplied && unapplied > 0.0){
                                    applyLineDiscount(order.order!!, item, discountType, applyDiscount + unapplied, discountReason)
                                    unapplied = 0.0
                                }
                            }
                        }

                    } else {
                        // Percentage discounts go unchanged to each line.
                        for (item in order.itemList!!) {
                            applyLineDiscount(order.order!!, item, discountType, discountValue, discountReason)
                        }
                    }

                    // One recalculation covers all lines changed above.
                    OrderRepository.getExisting().recalcCurrentTotals()
                    clearActions()

                    // sync changes if required
                    if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
                        val currentOrder = OrderRepository.getExisting().currentOrder
                        OpenorderService.getInstance()!!.sendPush(currentOrder, context)
                    }
                }
            }
            builder.setNeutralButton(android.R.string.cancel) { dialog, which ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }


    /**
     * Recycles convertView and keeps the button in a tag keyed by its own id, so findViewById runs
     * only when a row is first inflated.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        if (v == null) {
            val vi = LayoutInflater.from(mContext)
            v = vi.inflate(R.layout.discountgrid_item, parent, false)
            v.setTag(
                R.id.discount_set_button,
                v.findViewById(R.id.discount_set_button)
            )
        }

        val line: String = items[position]
        val totals = Totals()

        val btnSet = v!!.getTag(R.id.discount_set_button) as Button
        btnSet.setText(line)
        btnSet.setOnClickListener(View.OnClickListener {

            //make sure a reason was selected if the spinner is visible
            var selectedReason:String?
            if (discountReasonSpinner!=null && discountReasonSpinner.visibility == View.VISIBLE) {
                // The spinner's first entry, "Select discount reason", means no choice yet and
                // blocks the discount.
                selectedReason = discountReasonSpinner.selectedItem as String
                if (selectedReason == "Select discount reason"){
                    Utils().showAlert(context, "Error", "Please select the discount reason");
                    return@OnClickListener
                }
            } else {
                selectedReason = null
            }

            val value = btnSet.getText()
            val orderRepo = OrderRepository.getInstance(mContext)!!
            orderRepo.currentOrder

            var discountAmount = 0.0
            var discountType = 0

            // "$5" becomes amount 5.0 of type fixed and "10%" becomes 10.0 of type percentage; a
            // label with neither symbol leaves the amount at 0.
            if (value.contains("\$") ){
                discountAmount = value.toString().replace("\$", "").toDouble()
                discountType = totals.DISCOUNT_FIXED
            }
            if (value.contains("%") ) {
                discountAmount = value.toString().replace("%", "").toDouble()
                discountType = totals.DISCOUNT_PERCENTAGE
            }

            // A zero or negative amount applies nothing. The work runs on an IO coroutine, and no
            // line is forced, so the current selection decides the target.
            if (discountAmount > 0.0){
                // do the discounting in background thread
                GlobalScope.launch(Dispatchers.IO) {
                    applyCurrentLineDiscount(discountType, discountAmount, null, selectedReason)
                }
            }
        })
        return v
    }

}
