/*
 * Shows customers in a list where each row can either pick the customer or open it for editing,
 * and shapes the row text from a display setting and from customer attributes. The host registers
 * the two callbacks with setOnItemClick and setOnEditItem, and getView passes the row's Customer
 * to them. Rows are recycled through an ItemViewHolder kept in the view's tag. The items list that
 * getView reads and the base ArrayAdapter's own list must be swapped together, and updateData is
 * what does that.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.repo.CustomerattributeRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import java.util.Date
import java.util.concurrent.TimeUnit

class CustomerAssignAdapter(
    context: Context,
    val layoutId: Int,
    textResourceId: Int,
    customers: List<Customer>
) : ArrayAdapter<Customer>(context, layoutId, textResourceId, customers) {

    /**
     * getView reads rows from this list, while the row count comes from ArrayAdapter's own list,
     * so the two must always hold the same customers.
     */
    var items: List<Customer> = customers

    var callback: ((Customer) -> Unit)? = null
    var editCallback: ((Customer) -> Unit)? = null

    fun setOnItemClick(cb: (Customer) -> Unit) {
        this.callback = cb
    }

    fun setOnEditItem(cb: (Customer) -> Unit) {
        this.editCallback = cb
    }

    /**
     * Looks up the four child views once per inflated row, so recycled rows skip the findViewById
     * calls.
     */
    inner class ItemViewHolder(itemView: View) {
        val editButton: Button = itemView.findViewById(R.id.customer_assign_edit)
        val img: ImageView = itemView.findViewById(R.id.icon)
        val customerName: TextView = itemView.findViewById(R.id.customer_assign_name)
        val description: TextView = itemView.findViewById(R.id.description)
    }

    /**
     * Rebinds every row, recycled or new, so click listeners and text always reflect the customer
     * at this position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var row = convertView
        var holder: CustomerAssignAdapter.ItemViewHolder
        val data = items[position]
        if (row == null) {
            // The context must be a MainActivity, or this cast throws.
            val inflater = (context as MainActivity).layoutInflater
            row = inflater.inflate(layoutId, parent, false)
            holder = ItemViewHolder(row)
            row.tag = holder
        } else {
            holder = row.tag as ItemViewHolder
        }
        // Listeners are set again on every bind so a recycled row never reports the customer it
        // showed before; a null callback makes the tap do nothing.
        holder.editButton.setOnClickListener {
            editCallback?.invoke(data)
        }
        holder.img.setOnClickListener {
            callback?.invoke(data)
        }
        holder.customerName.setOnClickListener {
            callback?.invoke(data)
        }
        holder.description.setOnClickListener {
            callback?.invoke(data)
        }
        holder.customerName.text = data.toString()
        // Each recognised setting value replaces the plain name; any other value leaves just
        // data.toString().
        if (SettingRepository.existing.getSetting("assign_display_state") == "state") {
            holder.customerName.text = "${data}\n${data.state}"
        }
        if (SettingRepository.existing.getSetting("assign_display_state") == "state_and_last_purchase") {
            var lastPurchaseStr = "${data}\n${data.state}"
            if (data.last_purchase != null) {
                // Age is whole days, rounded down: a purchase 3.5 days ago gives "last purchase 3d
                // ago", and one under 24 hours gives 0d.
                val diff: Long = Date().getTime() - data.last_purchase!!.getTime()
                val duration =
                    TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
                lastPurchaseStr += " last purchase ${duration}d ago"
            }
            holder.customerName.text = lastPurchaseStr
        }

        if (SettingRepository.existing.getSetting("assign_display_state") == "last_purchase_and_company") {
            var lastPurchaseStr = "${data}\n${data.company}"
            if (data.last_purchase != null) {
                val diff: Long = Date().getTime() - data.last_purchase!!.getTime()
                val duration =
                    TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
                lastPurchaseStr += " last purchase ${duration}d ago"
            }
            holder.customerName.text = lastPurchaseStr
        }

        // Each attribute marked show_on_list that has a non-empty additional value adds one line
        // under the name, in cache order; a null cache adds nothing.
        for( attribute in CustomerattributeRepository.existing.attributesCache ?: listOf() ) {
            var attributeText = ""
            if (attribute.show_on_list == true) {
                val v = data.getAdditional(attribute.code!!)
                if (v.isNotEmpty()) {
                    attributeText += v
                }
            }
            if(attributeText.isNotEmpty()) {
                holder.customerName.text = holder.customerName.text.toString() + "\n" + attributeText
            }
        }

        return row!!
    }

    /**
     * Sets items first, then clears and refills the base list so both lists match, and notifies
     * the view so it redraws.
     */
    fun updateData(updateCustomers: List<Customer>) {
        items = updateCustomers
        clear()
        addAll(updateCustomers)
        notifyDataSetChanged()
    }

}
