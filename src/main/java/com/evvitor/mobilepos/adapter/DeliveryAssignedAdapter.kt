/*
 * Lists delivery orders in a RecyclerView, can narrow them to one driver, and pins them on a
 * GoogleMap. setItems stores the full list in allItems, applies the driverId filter, clears the
 * map and adds an azure marker for the current location plus one marker for each geocoded order
 * address. refresh repeats the filter and the markers from the stored allItems and reuses whatever
 * location was cached before. Tapping a row toggles the selection, which is tracked by order id,
 * and writes that order's items into the orderDetails TextView. The caller sets map, driverId and
 * orderDetails, and orderDetails must not be null before any row is tapped.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.graphics.Color
import android.location.Geocoder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.SavedorderFullDataWithCustomer
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.io.IOException

class DeliveryAssignedAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext = context
    private var items: List<SavedorderFullDataWithCustomer> = ArrayList()
    /**
     * The unfiltered data from the last setItems call, which refresh filters again when driverId
     * changes.
     */
    private var allItems: List<SavedorderFullDataWithCustomer> = ArrayList()
    private var employeeItems: List<SavedorderFullDataWithCustomer> = ArrayList()
    var orderDetails: TextView? = null
    /**
     * Holds the order id, not the row position, so the highlight still fits after filtering
     * reorders the rows.
     */
    var itemSelected: Int? = null
    /**
     * The geocoded current location, computed once by setItems and reused afterwards.
     */
    var location: LatLng? = null
    var driverId: Int? = null
    var map: GoogleMap? = null
    var driversAdapter: DriversAdapter? = null

    class DriverViewHolder(v: View) : RecyclerView.ViewHolder(v)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        /**
         * Each TextView is stored as a tag under its own id, so onBindViewHolder reads them back
         * without findViewById and the holder needs no fields.
         */
        val v = LayoutInflater.from(parent.context).inflate(R.layout.delivery_order_item, parent, false)
        v.setTag(R.id.delivery_order_info, v.findViewById<TextView>(R.id.delivery_order_info))
        v.setTag(R.id.delivery_order_info_2, v.findViewById<TextView>(R.id.delivery_order_info_2))
        v.setTag(R.id.delivery_order_info_3, v.findViewById<TextView>(R.id.delivery_order_info_3))
        return DriverViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        val orderInfo = holder.itemView.getTag(R.id.delivery_order_info) as TextView
        val orderInfo2 = holder.itemView.getTag(R.id.delivery_order_info_2) as TextView
        val orderInfo3 = holder.itemView.getTag(R.id.delivery_order_info_3) as TextView
        orderInfo.text = "Order: #" + data.order?.id.toString()
        orderInfo2.text = data.order?.customer_name.toString()
        orderInfo3.text = data.city + ", " + data.address

        // Reset to white first, because a recycled view may still be green from an earlier
        // selected order.
        holder.itemView.setBackgroundColor(Color.WHITE)
        if (itemSelected == data.order?.id) {
            holder.itemView.setBackgroundColor(Color.GREEN)
        }

        holder.itemView.setOnClickListener {
            // Tapping the selected order clears the selection, and tapping any other order selects
            // it instead.
            itemSelected = if (itemSelected == data.order?.id) null else data.order?.id
            if (itemSelected == null) {
                orderDetails!!.text = ""
            } else {
                var details = ""
                data.itemList!!.forEach {
                    // For example, 2 burgers with 1 cheese modifier give "2 x Burger\n  1 x
                    // Cheese\n". itemList, each item and each modifierList must be non-null.
                    details += "${it.item!!.qty} x ${it.item!!.name}\n"
                    it.modifierList!!.forEach { mod ->
                        details += "  ${mod.qty} x ${mod.name}\n"
                    }
                }
                orderDetails!!.text = details
            }
            // Rebinds every row so the old highlight goes away and the new one shows.
            notifyDataSetChanged()
        }
    }

    /**
     * Asks the Geocoder for at most one match and returns its coordinates; it returns null when
     * there are no matches or an IOException occurs.
     */
    fun getLatLngFromAddress(context: Context, addressString: String): LatLng? {
        val geocoder = Geocoder(context)
        try {
            val addresses = geocoder.getFromLocationName(addressString, 1)
            if (!addresses.isNullOrEmpty()) {
                val address = addresses[0]
                return LatLng(address.latitude, address.longitude)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null // Return null if the address could not be geocoded
    }

    fun setItems(data: List<SavedorderFullDataWithCustomer>) {
        allItems = data
        // With a driverId set, each order must have a non-null order, or the !! throws.
        items = if (driverId == null) {
            data
        } else {
            data.filter { order ->
                order.order!!.driver_id == driverId
            }
        }
        map?.clear()
        // Throws if the repository has no current location.
        val currentLocation = LocationRepository.existing.currentLocation!!
        val locationAddress = currentLocation.street + " " + currentLocation.city + " " + currentLocation.state

        // The address is geocoded only while location is still null, so later calls reuse the
        // first result.
        if (location == null) {
            location = getLatLngFromAddress(mContext, locationAddress)
        }
        location?.let {
            val locationMarker = MarkerOptions()
                .position(it)
                .title(locationAddress)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
            map?.addMarker(locationMarker)
        }

        for (item in items) {
            // Parts are joined as "address,city,state"; orders whose address cannot be geocoded
            // get no marker but stay in the list.
            val address = item.address + "," + item.city + "," + item.state
            getLatLngFromAddress(mContext, address)?.let {
                val locationMarker = MarkerOptions()
                    .position(it)
                    .title(address)
                map?.addMarker(locationMarker)
            }
        }

        notifyDataSetChanged()
    }

    fun refresh() {
        items = if (driverId == null) {
            allItems
        } else {
            allItems.filter { it.order!!.driver_id == driverId }
        }
        // Without a map (no Play services) only the list is refreshed.
        map?.clear()

        // Like setItems, this needs a non-null current location.
        val currentLocation = LocationRepository.existing.currentLocation!!
        // Only the street is used, as the title of the location marker.
        val locationAddress = currentLocation.street

        // location is not geocoded here, so if setItems never found it, no current-location marker
        // is drawn.
        location?.let {
            val locationMarker = MarkerOptions()
                .position(it)
                .title(locationAddress)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
            map?.addMarker(locationMarker)
        }

        for (item in items) {
            // Fills an empty state with the current location's state. This changes the shared
            // order object, so allItems keeps the value.
            if (item.state.isNullOrEmpty() == true) {
                item.state = currentLocation.state
            }
            val address = item.address + "," + item.city + "," + item.state
            getLatLngFromAddress(mContext, address)?.let {
                val locationMarker = MarkerOptions()
                    .position(it)
                    .title(address)
                map?.addMarker(locationMarker)
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Indexes the filtered list, matching the positions shown in the RecyclerView.
     */
    fun getItemByPosition(position: Int): SavedorderFullDataWithCustomer {
        return items[position]
    }

    /**
     * Clears the highlight but leaves the orderDetails text as it is.
     */
    fun resetSelection() {
        itemSelected = null
        notifyDataSetChanged()
    }
}
