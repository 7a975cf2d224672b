/*
 * Shows delivery orders as selectable rows and assigns the driver picked in a linked
 * DriversAdapter to one of them. Tapping a row toggles the selection, which is kept as an order
 * id, highlights that row green, and writes the order's items and modifiers into the external
 * orderDetails view. assignOrder and assignByID read driversAdapter.employeeSelected, save the
 * driver id on the order and through SavedorderRepository, then clear the selection in both
 * adapters. driversAdapter and orderDetails must be set before any row is tapped or an order is
 * assigned.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.SavedorderFullDataWithCustomer
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeliveryOrdersAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mContext: Context = context
    private var items: List<SavedorderFullDataWithCustomer> = mutableListOf()
    /**
     * Holds an order id, not a row position, so the highlight follows the order when the list
     * changes; null means nothing is selected.
     */
    var itemSelected: Int? = null
    var orderDetails: TextView? = null
    var driversAdapter: DriversAdapter? = null

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // Each row stores its three TextViews as view tags keyed by their own ids, so
        // onBindViewHolder can read them back without searching the layout.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.delivery_order_item, parent, false)

        // View Holder
        v.setTag(R.id.delivery_order_info, v.findViewById(R.id.delivery_order_info) as TextView?)
        v.setTag(R.id.delivery_order_info_2, v.findViewById(R.id.delivery_order_info_2) as TextView?)
        v.setTag(R.id.delivery_order_info_3, v.findViewById(R.id.delivery_order_info_3) as TextView?)

        return DriverViewHolder(v)
    }

    override fun getItemCount() = items.size

    fun getItemByPosition(position: Int): SavedorderFullDataWithCustomer {
        return items[position]
    }

    fun assignOrder(data: SavedorderFullDataWithCustomer) {
        // Throws NullPointerException unless driversAdapter is set and a driver is selected in it.
        // The in-memory order is updated as well as the stored record.
        data.order!!.driver_id = driversAdapter!!.employeeSelected!!.id
        SavedorderRepository.existing.assignDriver(data.order!!.id, driversAdapter!!.employeeSelected!!.id)
        // Both resets call notifyDataSetChanged, so they are posted to the main thread whichever
        // thread calls assignOrder.
        GlobalScope.launch(Dispatchers.Main) {
            driversAdapter!!.resetSelection()
            resetSelection()
        }
    }

    fun assignByID(orderId: Int) {
        // Throws if no loaded order has this id.
        val data = items.find { it.order!!.id == orderId }
        assignOrder(data!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data: SavedorderFullDataWithCustomer = items[position]

        val infoView: TextView = holder.itemView.getTag(R.id.delivery_order_info) as TextView
        val infoView2: TextView = holder.itemView.getTag(R.id.delivery_order_info_2) as TextView
        val infoView3: TextView = holder.itemView.getTag(R.id.delivery_order_info_3) as TextView

        infoView.text = "Order: #" + data.order?.id.toString()
        infoView2.text = "${data.order?.customer_name}"
        infoView3.text = "Address: ${data.city}, ${data.address}"

        // Clear background
        holder.itemView.setBackgroundColor(Color.WHITE)
        // The row was reset to white just above because recycled rows can still be green from an
        // earlier binding.
        if (itemSelected == data.order?.id) {
            holder.itemView.setBackgroundColor(Color.GREEN)
        }

        // Set listener
        holder.itemView.setOnClickListener {

            // Tapping the selected order clears the selection; tapping any other order moves it.
            // For example, with 5 selected, tapping 5 gives null and tapping 7 gives 7.
            itemSelected = if(itemSelected == data.order?.id){
                null
            }else{
                data.order?.id
            }

            if(itemSelected == null){
                orderDetails!!.text = ""
            }else{
                // Build items info
                var name: String = ""
                // Writes one line per item with its modifiers indented beneath. An item with qty 2
                // named Burger and one modifier Cheese gives "2 x Burger\n  1 x Cheese\n".
                for(item in data.itemList!!){
                    name += "${item.item!!.qty} x ${item.item!!.name}\n"
                    for(mod in item.modifierList!!){
                        name += "  ${mod.qty} x ${mod.name}\n"
                    }
                }

                orderDetails!!.text = name
            }

            // Rebinds every row so the row that was highlighted before is drawn white again.
            notifyDataSetChanged()

        }

    }


    fun setItems(
        data: List<SavedorderFullDataWithCustomer>,
    ) {
        this.items = data
        notifyDataSetChanged()
    }

    fun resetSelection(){
        this.itemSelected = null
        notifyDataSetChanged()
    }

    class DriverViewHolder(v: View) : RecyclerView.ViewHolder(v)

}
