/*
 * Lists drivers as selectable rows and, when a map is set, adds a green marker for each driver
 * whose "location" additional value is present. A tap toggles the selection, which is kept both as
 * an id and as the Employee. DeliveryOrdersAdapter reads that Employee when it assigns an order.
 * Each change of selection passes the id to assignedOrdersAdapter and refreshes it, so that
 * adapter must be set before any row is tapped.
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
import com.evvitor.mobilepos.db.entity.Employee
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class DriversAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mContext: Context = context
    private var items: List<Employee> = mutableListOf()
    /**
     * Kept in step with itemSelected by the click handler and resetSelection; it is null whenever
     * itemSelected is null.
     */
    public var employeeSelected: Employee? = null
    var itemSelected: Int? = null
    var map: GoogleMap? = null
    var assignedOrdersAdapter: DeliveryAssignedAdapter? = null
    var unassignedOrdersAdapter: DeliveryOrdersAdapter? = null

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.delivery_drivers_item, parent, false)

        // View Holder
        v.setTag(R.id.drivers_name, v.findViewById(R.id.drivers_name) as TextView?)

        return DriverViewHolder(v)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data: Employee = items[position]

        val nameView: TextView = holder.itemView.getTag(R.id.drivers_name) as TextView
        nameView.text = data.name

        // Clear background
        holder.itemView.setBackgroundColor(Color.WHITE)
        if (itemSelected == data.id) {
            holder.itemView.setBackgroundColor(Color.GREEN)
        }

        // A marker is added each time a row is bound, including the rebinds caused by
        // notifyDataSetChanged.
        map?.let{
            val coords = data.getAdditional("location")
            if(!coords.isNullOrEmpty()){
                // The first and last comma-separated parts become latitude and longitude, so
                // "12.5,-3.25" maps to LatLng(12.5, -3.25). A part that is not a number throws
                // NumberFormatException.
                val parts: List<String> = coords.split(",")
                val position = LatLng(parts.first().toDouble(), parts.last().toDouble())
                val markerOptions = MarkerOptions()
                    .position(position)
                    .title(data.name)
                    .icon(BitmapDescriptorFactory.defaultMarker(120f))

                map!!.addMarker(markerOptions)
            }
        }

        // Set listener
        holder.itemView.setOnClickListener {

            // Tapping the selected driver clears the selection, and tapping another driver selects
            // that one.
            itemSelected = if(itemSelected == null || itemSelected != data.id){
                data.id
            }else{
                null
            }

            employeeSelected = if(itemSelected != null){
                data
            }else{
                null
            }

            // On deselection this passes null, which clears the assigned adapter's driver filter
            // before it refreshes.
            assignedOrdersAdapter!!.driverId = itemSelected
            assignedOrdersAdapter!!.refresh()

            notifyDataSetChanged()

        }

    }

    fun setItems(
        data: List<Employee>,
    ) {
        this.items = data
        notifyDataSetChanged()
    }

    /**
     * DeliveryOrdersAdapter.assignOrder calls this on the main thread after it assigns an order.
     */
    fun resetSelection(){
        this.employeeSelected = null
        this.itemSelected = null
        notifyDataSetChanged()
    }

    class DriverViewHolder(v: View) : RecyclerView.ViewHolder(v)

}
