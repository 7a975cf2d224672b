/*
 * Binds a list of OrderFullData to ticket rows in a list view. Each row shows the screen name,
 * ticket id and formatted total, turns green when a "cc" payment exists, and offers a close button
 * for empty orders. Assigning tickets calls notifyDataSetChanged, so the list redraws. Clicking a
 * row runs selection validation on an IO coroutine and makes the order with that row's screen name
 * the current order. It then pushes a products or categories fragment on the main thread, chosen
 * by the current location's category ids.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.TextView

import com.evvitor.mobilepos.CategoriesFragment
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.ProductsFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.network.OpenorderService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TicketsAdapter(content: Context) : BaseAdapter() {
    private var  mContext : Context;
    var tickets : List<OrderFullData> = listOf()
        set(value) {
            field = value
            refreshView()
        }

    init {
        mContext = content;
    }

    override fun getCount(): Int {
        return tickets.size;

    }

    override fun getItemId(position: Int): Long {
        // Row ids come from the order's own id, converted to Long.
        return tickets.get(position)?.order!!.id.toLong();
    }

    override fun getItem(position: Int): Any {
        return  tickets.get(position)
    }

    fun refreshView()
    {
        notifyDataSetChanged();
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v : View? = null;
        // A row is inflated only when no recycled view is offered. Its child views are stored as
        // tags keyed by their own ids, so recycled rows can read them back without searching the
        // layout again.
        if (convertView == null) {
            val layoutInflater = LayoutInflater.from(mContext)
            v = layoutInflater.inflate(R.layout.ticket_item, parent, false)
            val seat_no = v.findViewById<View>(R.id.seat_no) as TextView
            val ticket_id = v.findViewById<View>(R.id.ticket_id) as TextView
            val ticket_total= v.findViewById<View>(R.id.ticket_total) as TextView
            val close_btn= v.findViewById<View>(R.id.close_empty_ticket) as ImageButton

            v.setTag(R.id.seat_no, seat_no);
            v.setTag(R.id.ticket_id, ticket_id);
            v.setTag(R.id.ticket_total, ticket_total);
            v.setTag(R.id.close_empty_ticket, close_btn);


        } else {
            v = convertView
        }
        val seatgrid_no = v!!.getTag(R.id.seat_no) as TextView
        val seatgrid_ticket_id = v!!.getTag(R.id.ticket_id) as TextView
        val seatgrid_ticket_total = v!!.getTag(R.id.ticket_total) as TextView
        val close_empty_ticket = v!!.getTag(R.id.close_empty_ticket) as ImageButton

        val orderInfo = tickets.get(position)
        val items = orderInfo?.itemList ?: arrayListOf()

// Initially hide close button
        close_empty_ticket.visibility = View.GONE

// Set seat number, ID, and total (if order exists)
        if (orderInfo != null) {
            seatgrid_no.text = orderInfo.order!!.screen_name
            seatgrid_ticket_id.text ="Ticket ID: ${orderInfo.order!!.id}"
            seatgrid_ticket_total.text = "Total: ${Utils().formatMoney(orderInfo.order!!.total)}"
        } else {
            seatgrid_ticket_id.text = "No ticket"
            seatgrid_ticket_total.text = ""
        }

// Show the close button only for empty, non-default orders without payments other than card authorizations
        if (items.isEmpty() &&
            orderInfo.order!!.screen_name != OrderRepository.DEFAULT_SCREEN &&
            orderInfo.paymentList!!.filterNot { it.method_code == "cc_auth" }.isEmpty()
        ) {
            // The button shows only when the order has no items, its screen name differs from
            // DEFAULT_SCREEN, and every payment (if any) has the code "cc_auth". The earlier reset
            // to GONE keeps a recycled row from still showing the button.
            close_empty_ticket.visibility = View.VISIBLE
            close_empty_ticket.setOnClickListener {
                // Handle closing empty order
                GlobalScope.launch(Dispatchers.IO) {
                    // A negative id is handed to OpenorderService.closeOrder. Any other id is
                    // deleted through the local repository.
                    if (orderInfo.order!!.id < 0) {
                        OpenorderService.getInstance()!!.closeOrder(orderInfo.order!!)
                    } else {
                        OrderRepository.getExisting().deleteById(orderInfo.order!!.id)
                    }
                }
            }
        }

// Check if it's a card sale (even if ticket is empty)
        val cardSale = (orderInfo?.paymentList ?: listOf()).find { it.method_code == "cc" }
        // Any payment coded "cc" tints the row green. The transparent branch clears a tint left on
        // a recycled row.
        if (cardSale != null) {
            v.setBackgroundColor(Color.GREEN)
        } else {
            v.setBackgroundColor(Color.TRANSPARENT)
        }



        // The listener is set again on each bind, so it always holds this position's orderInfo and
        // not a recycled row's old one.
        v!!.setOnClickListener(View.OnClickListener { v ->

            val name = orderInfo!!.order!!.screen_name;
            GlobalScope.launch(Dispatchers.IO){
                // A failed validation shows its message in an alert and stops before the current
                // order is changed.
                var validation_result = Validation().validateSelections();
                if(!validation_result.result)
                    {
                        Utils().showAlert(mContext,"Error",validation_result.message)
                        return@launch;
                    }


                // The order is looked up again by screen name, and the first match becomes the
                // repository's current order.
                val query = OrderRepository.getExisting().selectOrderByScreen(name);
                // When no order has this screen name, nothing is switched.
                var screen_match = query.firstOrNull() ?: return@launch;
                OrderRepository.getExisting().currentOrder = screen_match;

                // Navigation moves to the main dispatcher because it pushes fragments through
                // MainActivity.
                GlobalScope.launch(Dispatchers.Main) {
                var location = LocationRepository.getExisting().currentLocation;
                // Category ids are read as comma-separated text with non-integers dropped, so
                // "3,x,7" gives [3, 7].
                var index_array = location?.category_ids?.split(",")?.mapNotNull { it.toIntOrNull() }
                // Exactly one id opens ProductsFragment for that id, so "5" gives
                // ProductsFragment.newInstance(5). Any other count, or a missing location, passes
                // the whole list to CategoriesFragment.
                var fragmentToPush = when  {
                    index_array?.size == 1  -> ProductsFragment.newInstance(index_array[0]!!.toInt())
                        else -> CategoriesFragment.newInstance(index_array)
                }

                (mContext as MainActivity).pushFragments(MainActivity.TAB_HOME, fragmentToPush, true)
                }
            }






        })


        // We must always return v

        return v!!
    }


}
