/*
 * Displays an order on a customer-facing list: a header, the order's lines, each followed by its
 * modifiers, and three totals rows. refreshData copies an OrderFullData into fields and flattens
 * lines and modifiers into gridItems. refreshDisplay then asks the RecyclerView to rebind.
 * Position 0 is the header. Positions 1 through gridItems.size are item rows, and the last three
 * positions hold subtotal, tax/payments and total. The flags and font setters only take effect on
 * the next view creation or bind, so refreshData or the setters should come before refreshDisplay.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.OrderlineModifier
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository

class FrontFacingItemsAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Order lines as loaded. getItemId indexes this list, while rows are bound from gridItems.
     */
    private var cartItems: List<OrderlineAndModifiers> = emptyList()
    private var orderPayments:List<Orderpayment> = emptyList()
    /**
     * Flattened rows: each order line, then one entry per modifier of that line. Rebuilt by
     * refreshData.
     */
    private var gridItems = arrayListOf<gridItem>()
    private var order: Order? = null
    private var utils = Utils()

    private val TYPE_ITEM = 1
    private val TYPE_HEADER = 0
    private var mContext: Context = context
    /**
     * Text size in sp, applied to all three text columns on every bind.
     */
    private var fontSize = 20f
    /**
     * When true, getItemCount returns 0, so nothing is shown at all.
     */
    var totalOnly = false
    /**
     * When true, the header view is hidden and refreshData leaves gridItems empty, so only the
     * three totals rows remain visible.
     */
    var totalsOnly = false

    fun setBiggerFont(){
        fontSize=25f
    }
    fun setBiggestFont(){
        fontSize=30f
    }

    /**
     * One list row. A null modifier means the row shows the order line itself; otherwise it shows
     * that modifier under its line.
     */
    private class gridItem(val orderitem:OrderlineAndModifiers, val modifier: OrderlineModifier?=null)

    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position)) TYPE_HEADER else TYPE_ITEM
    }

    override fun getItemCount(): Int {
        // One header row plus three totals rows. For example, 3 grid items give 7 rows, and
        // positions 4, 5 and 6 are subtotal, tax and total.
        val extra = 4
        return if (totalOnly) 0 else gridItems.size+extra
    }

    override fun getItemId(position: Int): Long {
        // Takes the order line at position-1 from cartItems and returns its id. The !! throws if
        // that line has no item.
        val cartitem = cartItems[position-1].item!!
        return cartitem.id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType  == TYPE_ITEM) {
            val layoutInflater = LayoutInflater.from(parent.context)
            val positionView = layoutInflater.inflate(R.layout.cartlist_item, parent, false)
            // The untouched background is kept in the view's tag, so a bind can restore it after a
            // modifier row has replaced it with a transparent one.
            positionView.tag = positionView.background
            // The three TextViews are cached as keyed tags, so binds read them with getTag instead
            // of searching the view tree.
            positionView.setTag(R.id.cart_product_name, positionView.findViewById<View>(R.id.cart_product_name))
            positionView.setTag(R.id.cart_product_qty, positionView.findViewById<View>(R.id.cart_product_qty))
            positionView.setTag(R.id.cart_product_total, positionView.findViewById<View>(R.id.cart_product_total))
            return CartItemViewHolder(
                positionView
            )
        }
        else if(viewType  == TYPE_HEADER) {
            val layoutInflater = LayoutInflater.from(parent.context)
            val positionView = layoutInflater.inflate(R.layout.frontfacingitems_header, parent, false)

            // Hiding with GONE removes the header's space while keeping position 0 as a header
            // row.
            if (totalsOnly){
                positionView.visibility = View.GONE
            }

            return CartHeaderViewHolder(
                positionView
            )
        }
        // getItemViewType only returns 0 or 1, so this is reached only for a foreign view type.
        throw Exception("Wrong view type in onCreateViewHolder")
    }

    /**
     * Darkens the view's existing background drawable with a light tint for selected lines and
     * white otherwise.
     */
    fun setBackground(view: View, cartItem: Orderline){
        if (cartItem.selected==true) {
            view.background.setColorFilter(Color.parseColor("#e7eecc"), PorterDuff.Mode.DARKEN)
        } else {
            view.background.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.DARKEN)
        }
    }

    /**
     * Fills a single-line totals row: empty name column, label in the qty column and formatted
     * money in the total column, all at the current font size.
     */
    fun outputTotal(itemView: View, label:String, value:Double){
        val cart_product_name = itemView.getTag(R.id.cart_product_name) as TextView
        val cart_product_qty = itemView.getTag(R.id.cart_product_qty) as TextView
        val cart_product_total = itemView.getTag(R.id.cart_product_total) as TextView

        cart_product_name.setText("")
        cart_product_qty.setText(label)
        cart_product_qty.setTextColor(Color.DKGRAY)
        cart_product_total.setText(utils.formatMoney(value))

        cart_product_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
        cart_product_qty.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
        cart_product_total.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(!isPositionHeader(position)) {
            // Recycled views may carry a modifier row's transparent background, so each non-header
            // bind resets it from the stored tag.
            holder.itemView.background = holder.itemView.tag as Drawable?
            if (position == gridItems.size+1) {
                // A three-line block is shown when any of the three discounts is positive.
                // Example: subtotal 90, pricerule_discount 10, discount 5 and cartrule 0 give
                // totalDiscount 15, so it shows 100, -15 and 85. Adding pricerule_discount back
                // gives the amount before price rules.
                if ((this.order?.discount?:0.0) > 0.0 ||
                    (this.order?.cartrule_discount?:0.0) > 0.0 ||
                    (this.order?.pricerule_discount?:0.0) > 0.0 ) {
                    val totalDiscount = (this.order?.discount?:0.0)+
                        (this.order?.cartrule_discount?:0.0)+
                        (this.order?.pricerule_discount?:0.0)
                    val cart_product_name = holder.itemView.getTag(R.id.cart_product_name) as TextView
                    val cart_product_qty = holder.itemView.getTag(R.id.cart_product_qty) as TextView
                    val cart_product_total = holder.itemView.getTag(R.id.cart_product_total) as TextView
                    cart_product_name.setText("")
                    cart_product_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                    cart_product_qty.setTextColor(Color.DKGRAY)
                    cart_product_qty.setText("Subtotal:\nDiscount:\nAfter:")
                    cart_product_qty.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                    cart_product_total.setText(utils.formatMoney((this.order?.subtotal
                        ?: 0.0) + (this.order?.pricerule_discount?:0.0)) + "\n-" + utils.formatMoney(
                        totalDiscount
                    ) + "\n" + utils.formatMoney((this.order?.subtotal
                        ?: 0.0) + (this.order?.pricerule_discount?:0.0) -  totalDiscount))
                    cart_product_total.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                }
                else {
                    outputTotal(
                        holder.itemView,
                        "Subtotal:",
                        this.order?.subtotal ?: 0.0
                    )
                }
            } else if (position == gridItems.size+2) {
                // Each payment adds a "<name> Paid:" line with amount minus change. A cash payment
                // with change also adds a Change line. For example, cash of 50 with change 7.5
                // shows Paid 42.5 and Change 7.5, below the tax line.
                if (orderPayments.isNotEmpty()) {
                    var outputLbl = "Tax:"
                    var outputTotal = utils.formatMoney(this.order?.tax?:0.0)
                    val cart_product_name = holder.itemView.getTag(R.id.cart_product_name) as TextView
                    val cart_product_qty = holder.itemView.getTag(R.id.cart_product_qty) as TextView
                    val cart_product_total = holder.itemView.getTag(R.id.cart_product_total) as TextView
                    for (op in orderPayments) {
                        outputLbl += "\n" + op.name + " Paid:"
                        outputTotal += "\n" + utils.formatMoney(op.amount-op.change)
                        if (op.method_code=="cash" && op.change > 0.0) {
                            outputLbl += "\nChange:"
                            outputTotal += "\n" + utils.formatMoney(op.change)
                        }
                    }
                    cart_product_name.setText("")
                    cart_product_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                    cart_product_qty.setTextColor(Color.DKGRAY)
                    cart_product_qty.setText(outputLbl)
                    cart_product_qty.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                    cart_product_total.setText(outputTotal)
                    cart_product_total.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                }
                else {
                    outputTotal(holder.itemView, "Tax:", this.order?.tax ?: 0.0)
                }
            } else if (position == gridItems.size+3) {
                // The cached "cc" method's fee_product_id param names a product. If a grid row has
                // that product id and a positive total, the total is split into total minus fee,
                // the fee, then the full total. Example: total 103 and fee 3 show 100, -3 and 103.
                // Otherwise a single Total line is shown.
                val card = PaymentMethodRepository.existing.getMethodFromCache("cc")
                if (!card?.getParam("fee_product_id").isNullOrEmpty()) {
                    val fpid = card?.getParam("fee_product_id")
                    val feeItem: gridItem? =
                        gridItems.find { it.orderitem.item?.product_id == fpid?.toIntOrNull() }
                    if (feeItem != null && (feeItem.orderitem.item?.total?:0.0) > 0) {
                        val cart_product_name = holder.itemView.getTag(R.id.cart_product_name) as TextView
                        val cart_product_qty = holder.itemView.getTag(R.id.cart_product_qty) as TextView
                        val cart_product_total = holder.itemView.getTag(R.id.cart_product_total) as TextView
                        val feeProdTotal = feeItem.orderitem.item?.total?:0.0
                        cart_product_name.setText("")
                        cart_product_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                        cart_product_qty.setTextColor(Color.DKGRAY)
                        cart_product_qty.setText(
                            "Total:\n" +
                                    feeItem.orderitem.item?.name + ":\n" +
                                    "Incl " + feeItem.orderitem.item?.name +
                                    ':'
                        )
                        cart_product_qty.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                        cart_product_total.setText(
                            utils.formatMoney(
                                (this.order?.total ?: 0.0) - feeProdTotal
                            ) + "\n-" +
                                    utils.formatMoney(feeProdTotal) +
                                    '\n' +
                                    utils.formatMoney(this.order?.total ?: 0.0)
                        )
                        cart_product_total.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                    } else {
                        outputTotal(holder.itemView, "Total:", this.order?.total ?: 0.0)
                    }
                }
                else {
                    outputTotal(holder.itemView, "Total:", this.order?.total ?: 0.0)
                }
            } else {
                // The header takes position 0, so grid rows are shifted by one.
                val gridItem = gridItems[position-1]
                val cartitem = gridItem.orderitem.item!!

                val cart_product_name = holder.itemView.getTag(R.id.cart_product_name) as TextView
                val cart_product_qty = holder.itemView.getTag(R.id.cart_product_qty) as TextView
                val cart_product_total = holder.itemView.getTag(R.id.cart_product_total) as TextView
                cart_product_name.setTextColor(Color.DKGRAY)
                cart_product_qty.setTextColor(Color.DKGRAY)
                if (gridItem.modifier!=null) {
                    val modifier = gridItem.modifier
                    // Modifier rows show their name with a dash prefix and a transparent
                    // background. Their total is price times qty, for example 2 × 1.5 = 3.
                    holder.itemView.background = ColorDrawable(Color.TRANSPARENT)
                    cart_product_name.setText(" - " + modifier.name)
                    cart_product_qty.setText(modifier.qty.toString())
                    cart_product_total.setText(utils.formatMoney(modifier.price * modifier.qty))
                } else {
                    cart_product_name.setText(cartitem.name)
                    cart_product_qty.setText(cartitem.qty.toString())
                    // When a price rule applied, the price-rule discount is added back so the line
                    // shows its pre-rule price. The rule's effect then appears in the subtotal
                    // row's discount instead.
                    val total = if (cartitem.pricerule_discount > 0.0 && cartitem.pricerule_id!=null){
                        //Output with no discount applied
                        cartitem.subtotal + cartitem.pricerule_discount}
                    else {cartitem.subtotal}
                    var cartText = utils.formatMoney(total)
                    cart_product_total.setText(cartText)
                    // A positive line discount is appended in parentheses. Fixed discounts show
                    // the amount only. Percentage discounts also show discount_value truncated by
                    // toInt, so 12.5 shows as %12. Any other discount_type leaves the plain total.
                    if (cartitem.discount > 0) {
                        val discountamt = utils.formatMoney(cartitem.discount)
                        val totals = Totals()
                        if (cartitem.discount_type == totals.DISCOUNT_FIXED) {
                            cart_product_total.setText(cartText+"(-$discountamt)")
                        } else if (cartitem.discount_type == totals.DISCOUNT_PERCENTAGE) {
                            val discountpct = cartitem.discount_value.toInt()
                            cart_product_total.setText(cartText+"(-$discountamt, %$discountpct)")
                        }
                    }
                }
                cart_product_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                cart_product_qty.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                cart_product_total.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
            }
        }
    }

    class CartHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }
    class CartItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    /**
     * Replaces all data from fullOrder. Each !! throws if the order, item list or payment list is
     * null. This does not notify the view, so refreshDisplay must follow.
     */
    fun refreshData(fullOrder: OrderFullData){
        this.order = fullOrder.order!!
        cartItems = fullOrder.itemList!!
        orderPayments = fullOrder.paymentList!!
        // Cleared before rebuilding, so repeated calls do not duplicate rows. A null modifierList
        // counts as no modifiers.
        gridItems.clear()

        if (!totalsOnly)
            for (cartitem in cartItems) {
                val gridItem = gridItem(cartitem)
                gridItems.add(gridItem)
                val modifiers = cartitem.modifierList?: emptyList()
                for (modifer in modifiers) {
                    val modItem = gridItem(cartitem, modifer)
                    gridItems.add(modItem)
                }
            }
    }

    fun refreshDisplay(){
        // Rebinds every row, which also applies any font size or flag change made since the last
        // bind.
        this.notifyDataSetChanged()
    }
}
