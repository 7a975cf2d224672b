/*
 * Runs a delivery dispatch screen with three lists for the current location: drivers, unassigned
 * orders and assigned orders, plus a map. Repository observables feed the observers, which push
 * each new list into its adapter. Swipes on the order lists call the server through Loader on an
 * IO coroutine, and only on success change the local SavedorderRepository record. The adapters
 * hold references to each other, to one shared details TextView and to the map. onViewCreated must
 * build the adapters before observeData registers the observers and before onMapReady runs,
 * because both reach the adapters through !!.
 */
package com.evvitor.mobilepos

import android.content.Context
import android.content.DialogInterface
import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.adapter.DeliveryAssignedAdapter
import com.evvitor.mobilepos.adapter.DeliveryOrdersAdapter
import com.evvitor.mobilepos.adapter.DriversAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.SavedorderFullDataWithCustomer
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.network.Loader
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeliveryFragment : NamedFragment(), OnMapReadyCallback {

    override val navName = "delivery"
    /**
     * Assigned only in onMapReady, so any read before the map is ready throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var map: GoogleMap

    /**
     * The views and adapters below stay null until onViewCreated fills them, and the rest of the
     * class reads them with !!.
     */
    var driversView : RecyclerView? = null
    var unassignedOrdersView : RecyclerView? = null
    var assignedOrdersView : RecyclerView? = null

    var driversAdapter : DriversAdapter? = null
    var unassignedOrdersAdapter : DeliveryOrdersAdapter? = null
    var assignedOrdersAdapter : DeliveryAssignedAdapter? = null
    var orderDetails:  TextView? = null


    /**
     * The list is cast to MutableList before it reaches the adapter, so the observable has to
     * deliver a non-null list.
     */
    private val employeeObserver: Observer<List<Employee>?> = object : Observer<List<Employee>?> {
        override fun onChanged(orders: List<Employee>?) {
            driversAdapter!!.setItems(orders as MutableList<Employee>)
        }
    }
    private val unassignedObserver: Observer<List<SavedorderFullDataWithCustomer>?> = object : Observer<List<SavedorderFullDataWithCustomer>?> {
        override fun onChanged(orders: List<SavedorderFullDataWithCustomer>?) {
            unassignedOrdersAdapter!!.setItems(orders as MutableList<SavedorderFullDataWithCustomer>)
        }
    }

    private val assignedObserver: Observer<List<SavedorderFullDataWithCustomer>?> = object : Observer<List<SavedorderFullDataWithCustomer>?> {
        override fun onChanged(orders: List<SavedorderFullDataWithCustomer>?) {
            assignedOrdersAdapter!!.setItems(orders as MutableList<SavedorderFullDataWithCustomer>)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_delivery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three adapters are created before they are linked, because the links point both ways
        // between drivers and unassigned orders, and drivers also reach assigned orders.
        driversAdapter = DriversAdapter(requireContext())
        unassignedOrdersAdapter = DeliveryOrdersAdapter(requireContext())
        unassignedOrdersAdapter!!.driversAdapter = driversAdapter
        driversAdapter!!.unassignedOrdersAdapter = unassignedOrdersAdapter
        assignedOrdersAdapter = DeliveryAssignedAdapter(requireContext())
        driversAdapter!!.assignedOrdersAdapter = assignedOrdersAdapter!!

        driversView = view.findViewById(R.id.drivers_view)
        // The lists grow and shrink as orders are assigned, so RecyclerView is not told that its
        // size is fixed.
        driversView!!.setHasFixedSize(false)
        driversView!!.layoutManager = LinearLayoutManager(view.context)
        driversView!!.adapter = driversAdapter

        unassignedOrdersView = view.findViewById(R.id.delivery_unassigned_orders)
        unassignedOrdersView!!.setHasFixedSize(false)
        unassignedOrdersView!!.layoutManager = LinearLayoutManager(view.context)
        unassignedOrdersView!!.adapter = unassignedOrdersAdapter

        assignedOrdersView = view.findViewById(R.id.delivery_assigned_orders)
        assignedOrdersView!!.setHasFixedSize(false)
        assignedOrdersView!!.layoutManager = LinearLayoutManager(view.context)
        assignedOrdersView!!.adapter = assignedOrdersAdapter

        // Both order adapters write their details into this one TextView, so whichever list was
        // used last sets its text.
        orderDetails = view.findViewById(R.id.order_details)
        unassignedOrdersAdapter!!.orderDetails = orderDetails
        assignedOrdersAdapter!!.orderDetails = orderDetails

        // Passing 0 as drag directions and returning false from onMove allows only left and right
        // swipes, never reordering.
        val assignedSwipeHandler = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The position is read here, on the main thread, and the order is fetched by this
                // index.
                val position = viewHolder.adapterPosition
                // A left swipe unassigns the driver. If the server reports success, the driver on
                // the local order is set to null. On any other result, the list is redrawn on the
                // main thread so the swiped row returns.
                if (direction == ItemTouchHelper.LEFT) {
                    GlobalScope.launch(Dispatchers.IO) {
                        val order = assignedOrdersAdapter!!.getItemByPosition(position)
                        val res = Loader.getExisting().service.unassignDriver(order.order!!.id)
                        if (res.optString("result") == "success") {
                            SavedorderRepository.getExisting()
                                .assignDriver(order.order!!.id, null)
                        } else {
                            withContext(Dispatchers.Main) {
                                assignedOrdersAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
                // A right swipe first asks for confirmation. The order is read at once by
                // position, before the dialog opens, so a later list change cannot alter which
                // order the dialog acts on.
                if (direction == ItemTouchHelper.RIGHT) {
                    val order = assignedOrdersAdapter!!.getItemByPosition(position)
                    val confirmDialogBuilder = MaterialAlertDialogBuilder(requireContext(), R.style.MaterialDialogStyle)
                    confirmDialogBuilder.setTitle("Set order as delivered?")
                    confirmDialogBuilder.setPositiveButton("Yes, do it.") { _: DialogInterface, _: Int ->

                        GlobalScope.launch(Dispatchers.IO) {
                            // The local status changes only after the server returns "success" in
                            // its result field.
                            val res = Loader.getExisting().service.setStatus(order.order!!.id, "delivered")
                            if (res.optString("result") == "success") {
                                SavedorderRepository.getExisting()
                                    .updateOrderStatus(order.order!!.id, "delivered")
                            }
                        }
                    }.setNeutralButton(
                        "No, not yet"
                    ) { confirmDialog, _ ->
                        confirmDialog.cancel()
                        // Redrawing after cancel puts the swiped-away row back in place.
                        assignedOrdersAdapter!!.notifyDataSetChanged()
                    }
                        .show()


                }
            }
        }
        val itemTouchHelperAssigned = ItemTouchHelper(assignedSwipeHandler)
        itemTouchHelperAssigned.attachToRecyclerView(assignedOrdersView)

        val unassignedSwipeHandler = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            // On the unassigned list, a right swipe assigns the order to the selected driver. Any
            // other direction only redraws the list, which undoes the swipe.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.adapterPosition
                if (direction == ItemTouchHelper.RIGHT) {
                    // The assignment needs a driver selected in the drivers adapter. The driver id
                    // is read from that adapter's employeeSelected.
                    if (driversAdapter!!.itemSelected != null) {

                        GlobalScope.launch(Dispatchers.IO) {
                            val order = unassignedOrdersAdapter!!.getItemByPosition(position)
                            // The order's selection is cleared before the server call, whatever
                            // the call returns.
                            unassignedOrdersAdapter!!.itemSelected = null
                            val res = Loader.getExisting().service.assignDriver(order.order!!.id, driversAdapter!!.employeeSelected!!.id)
                            if (res.optString("result") == "success") {
                                // On success, the adapter's assignOrder handles the local change.
                                // The call is still on the IO coroutine at this point.
                                unassignedOrdersAdapter!!.assignOrder(order)
                            } else {
                                withContext(Dispatchers.Main) {
                                    Utils().showAlert(requireContext(), "Error", "Could not assign driver on the server.")
                                    unassignedOrdersAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    } else {
                        // With no driver selected, the user sees an alert and the row is restored
                        // by redrawing.
                        Utils().showAlert(requireContext(), "Error", "Driver must be selected.")
                        unassignedOrdersAdapter!!.notifyDataSetChanged()
                    }
                } else {
                    unassignedOrdersAdapter!!.notifyDataSetChanged()
                }
            }
        }
        val itemTouchHelperUnassigned = ItemTouchHelper(unassignedSwipeHandler)
        itemTouchHelperUnassigned.attachToRecyclerView(unassignedOrdersView)



        // Called only after the adapters exist, since each observer dereferences its adapter.
        observeData()

        // Initialize the map
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)

    }

    /**
     * Binds the three repository observables to viewLifecycleOwner, so updates stop when the view
     * is destroyed and start again with a new view.
     */
    private fun observeData() {
        val currentLocation = LocationRepository.getExisting().currentLocation
        // With no current location, id 0 is used as the filter.
        val locationID = currentLocation?.id ?: 0

        EmployeeRepository.getExisting().getLocationDriversObservable(locationID)
            .observe(viewLifecycleOwner, employeeObserver)

        // Both order queries are called with a limit argument of 500.
        SavedorderRepository.getExisting().getLastUnassignedOrdersObservable(locationID, 500)
            .observe(viewLifecycleOwner, unassignedObserver)

        SavedorderRepository.getExisting().getLastAssignedOrdersObservable(locationID,500)
            .observe(viewLifecycleOwner, assignedObserver)
    }



    /**
     * Geocodes an address string to its first match. The call blocks, so it is made from an IO
     * coroutine. It returns null when there is no match or when the geocoder throws IOException.
     */
    fun getLatLngFromAddress(context: Context, addressString: String): LatLng? {
        val geocoder = Geocoder(context)
        try {
            val addresses = geocoder.getFromLocationName(addressString, 1)
            if (addresses!!.isNotEmpty()) {
                val address = addresses[0]
                return LatLng(address.latitude, address.longitude)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    // Setup the map
    // This function is called when the map is ready


    override fun onMapReady(googleMap: GoogleMap) {
        // The adapters receive the map only here, so any map use they make before this point finds
        // no map.
        map = googleMap
        assignedOrdersAdapter!!.map = map
        driversAdapter!!.map = map
        // Enable zoom controls
        map.uiSettings.isZoomControlsEnabled = true
        // Enable zoom gestures
        map.uiSettings.isZoomGesturesEnabled = true
        // With no current location the camera keeps its default position, as when geocoding fails.
        val myLoc =  LocationRepository.getExisting().currentLocation ?: return
        // The address is built as street, city and state joined by spaces. A null field appears as
        // the text "null" in the string.
        val address = "${myLoc.street} ${myLoc.city} ${myLoc.state}"

        // The application context is taken on the main thread before launching, so the background
        // geocoding does not need the fragment to stay attached.
        val appContext = this.requireContext().applicationContext
        GlobalScope.launch(Dispatchers.IO) {
            val latLng = getLatLngFromAddress(appContext,address)
            withContext(Dispatchers.Main) {
                latLng?.let {
                    // Zoom level 13 is applied only when geocoding returned a position; otherwise
                    // the camera stays where it is.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 13f))
                }
            }
        }

    }
}
