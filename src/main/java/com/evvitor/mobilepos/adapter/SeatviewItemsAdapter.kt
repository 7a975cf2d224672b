/*
 * Renders an order's lines as rows of name, quantity and money total, adding discount detail when
 * a line has a discount. Each row's child views are looked up once when the row is created and
 * stored as tags keyed by their own ids, so binding only reads those tags. setOrder stores the
 * order and redraws the list, and each holder keeps the order's screen name from the moment it was
 * created.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.OrderlineModifier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Adapter for rendering items in Cart
 */
class SeatviewItemsAdapter (context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holder class
     */
    class CartItemViewHolder (v: View, val screenName: String) : RecyclerView.ViewHolder(v)

    /**
     * Assigning a new list does not notify the adapter on its own.
     */
    var items: List<OrderlineAndModifiers> = ArrayList()
    private var mContext: Context = context
    private var utils = Utils()
    private var order: Order? = null

    override fun getItemViewType(position: Int): Int {
        return 0
    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // Falls back to 0 when the line has no item or the position is out of range, so several
        // rows can share id 0.
        return try { items[position].item!!.id.toLong() } catch (e: Exception) { 0 }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.ticketlist_item, parent, false)

        // Cache nested views into View's temporary storage
        v.setTag(R.id.cart_product_name, v.findViewById(R.id.cart_product_name))
        v.setTag(R.id.cart_product_qty, v.findViewById(R.id.cart_product_qty))
        v.setTag(R.id.cart_product_total, v.findViewById(R.id.cart_product_total))

        // Holders created before setOrder get an empty screen name.
        return CartItemViewHolder(v, order?.screen_name ?: "")
    }

    fun setBackground(view: View, cartItem: Orderline) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cartItem = items[position].item!!
        holder.itemView.setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
            }
        }
        // These nested views are cached from within OnCreateViewHolder, so they just simply be re-used here and change their contents
        val tv_productName : TextView = holder.itemView.getTag(R.id.cart_product_name) as TextView
        val tv_productQty : TextView = holder.itemView.getTag(R.id.cart_product_qty) as TextView
        val tv_productTotal : TextView = holder.itemView.getTag(R.id.cart_product_total) as TextView

        tv_productName.text = cartItem.name
        tv_productQty.text = cartItem.qty.toString()

        var total = utils.formatMoney(cartItem.subtotal)
        // The text is set every time, so a recycled row never keeps the previous line's discount
        // suffix.
        tv_productTotal.text = total

        // Only positive discounts add a suffix. A fixed discount appends the formatted discount in
        // brackets. A percentage discount also appends discount_value truncated to an integer, so
        // 20.5 shows as %20.
        if (cartItem.discount > 0) {
            val discount = utils.formatMoney(cartItem.discount)
            val totals = Totals()
            total += when (cartItem.discount_type) {
                totals.DISCOUNT_FIXED -> "(-$discount)"
                totals.DISCOUNT_PERCENTAGE -> "(-$discount, %${cartItem.discount_value.toInt()})"
                else -> ""
            }
            tv_productTotal.text = total
        }
    }

    /**
     * Set the order shown by this adapter
     */
    fun setOrder(order: Order) {
        this.order = order
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {

    }

    private class gridItem(val orderitem: OrderlineAndModifiers, val modifier: OrderlineModifier? = null)
}
