/*
 * Shows a grid of seats and, for each seat, the open order: its ticket id, total, customer,
 * employee and order lines. A cell's seat label is set at once, while the order is looked up on an
 * IO coroutine and drawn later on the main thread. Swiping an order line left or right moves it
 * into the nearest seat's order that is open, lower or higher in the seats list. Tapping a cell
 * opens the seat's order, creating or pulling it first, and then navigates to categories or
 * products. Shared state is the seats list, the peopleCntCollected flag and the repository
 * singletons.
 */
package com.evvitor.mobilepos.adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.CategoriesFragment
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.ProductsFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Seat
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.OpenorderService
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The context passed in is kept for inflating views and building dialogs. Navigation casts it to
 * MainActivity, so opening a ticket needs the adapter to be built with that activity.
 */
class SeatgridAdapter(context: Context) : BaseAdapter() {
    /**
     * Assigned in the init block at the end of the class; never null once constructed.
     */
    private var mContext: Context
    /**
     * Once a valid people count has been entered in the dialog, this skips the dialog on every
     * later tap on any seat. This class only ever sets it to true.
     */
    var peopleCntCollected = false
    /**
     * Assigning a new list redraws the whole grid through refreshView. The list order matters
     * beyond display: the swipe handler finds the target order by walking index neighbours in this
     * list.
     */
    var seats: List<Seat> = emptyList()
        set(value) {
            field = value
            refreshView()
        }

    override fun getCount(): Int {
        return seats.size
    }

    override fun getItemId(position: Int): Long {
        // Row ids come from the seat's own id, so they stay tied to the seat rather than its
        // position.
        return seats[position].id.toLong()
    }

    override fun getItem(position: Int): Any {
        return seats[position]
    }

    /**
     * Walks the seats after position towards the end and returns the first seat's lookup result
     * with a non-null order, or null if none has one. Each step is a repository query, so this is
     * called from an IO coroutine. Example: with seats [A, B, C, D] and position 1, it checks C
     * and then D. A position of -1, which is what indexOf returns for an unknown seat, scans from
     * index 0.
     */
    fun getRightOrder(position: Int): OrderFullData? {
        for (i in position+1 until seats.size) {
            val seat = seats[i]
            var items = OrderRepository.getExisting().getOrderByScreen(seat.element_id)
            if (items?.order == null) {
                continue;
            } else {
                return items
            }
        }
        return null
    }

    /**
     * Mirror of getRightOrder, walking towards index 0. Position 0, or -1, gives an empty range
     * and returns null, so the first seat can never move a line leftwards.
     */
    fun getLeftOrder(position: Int): OrderFullData? {
        for (i in position-1 downTo 0) {
            val seat = seats[i]
            var items = OrderRepository.getExisting().getOrderByScreen(seat.element_id)
            if (items?.order == null) {
                continue;
            } else {
                return items
            }
        }
        return null
    }

    /**
     * Binds one cell. The view is returned right away with only the seat label filled. Everything
     * else is set in a main-thread coroutine after the order lookup finishes, including click and
     * swipe handlers. These are rebuilt on every bind.
     */
    @OptIn(DelicateCoroutinesApi::class)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Prepare seat grid item
        var v = convertView
        if (null == v) {
            val inflater = LayoutInflater.from(mContext)
            v = inflater.inflate(R.layout.seatgrid_item, parent, false)
            // The child views are cached as tags on the cell, keyed by their own ids, so a
            // recycled convertView skips findViewById. These tags live on the cell view; the
            // ticket_items tag on the RecyclerView itself is a different tag that holds the swipe
            // helper.
            v.setTag(R.id.seat_no, v.findViewById(R.id.seat_no))
            v.setTag(R.id.ticket_id, v.findViewById(R.id.ticket_id))
            v.setTag(R.id.ticket_total, v.findViewById(R.id.ticket_total))
            v.setTag(R.id.ticket_items, v.findViewById(R.id.ticket_items))
            v.setTag(R.id.ticket_employee, v.findViewById(R.id.ticket_employee))
            v.setTag(R.id.close_empty_ticket, v.findViewById(R.id.close_empty_ticket))
            v.setTag(R.id.open_ticket, v.findViewById(R.id.open_ticket))
        }

        // Seat data in this position
        val seat = seats[position]

        // Setup content
        val seatgridNo = v!!.getTag(R.id.seat_no) as TextView
        val seatgridTicketId = v.getTag(R.id.ticket_id) as TextView
        val seatgridTicketTotal = v.getTag(R.id.ticket_total) as TextView
        val seatgridTicketEmployee = v.getTag(R.id.ticket_employee) as TextView
        val closeEmptyTicket = v.getTag(R.id.close_empty_ticket) as Button
        val openTicketButton = v.getTag(R.id.open_ticket) as Button

        // Set synchronously because the delayed coroutine below compares against this text to
        // detect that the cell was rebound meanwhile.
        seatgridNo.text = Utils().formatSeatForGrid(seat.element_id)

        // Captured by all the closures below, including the swipe handler and doOpen.
        val orderRepo = OrderRepository.getExisting()

        // Get open orders for this seat
        GlobalScope.launch(Dispatchers.IO) {
            // A null result means the seat has no open order; the else branch below then shows "No
            // ticket".
            val orderInfo = orderRepo.getOrderByScreen(seat.element_id)

            // View updates must happen on the main thread, so the result is posted back there.
            GlobalScope.launch(Dispatchers.Main) {
                // Prevent repetitive drawing.
                // very ugly hack, needs redo
                if (seatgridNo.text != Utils().formatSeatForGrid(seat.element_id)) {
                    // A recycled cell may already have been rebound to another seat before this
                    // lookup returned. When the label no longer matches this seat, the stale
                    // result is dropped so it cannot overwrite the newer seat's content.
                    return@launch;
                }

                // With no order, an empty list is still given to the nested adapter, so lines left
                // over from a previous seat in this recycled cell are cleared.
                val items = orderInfo?.itemList ?: ArrayList()

                // Setup content
                closeEmptyTicket.visibility = View.GONE
                // The code treats a non-null lookup result as always carrying a non-null order;
                // the !! calls below throw otherwise.
                if (orderInfo != null) {
                    seatgridTicketId.text = "Ticket ID: " + orderInfo.order!!.id.toString()
                    seatgridTicketTotal.text = "Total: " + Utils().formatMoney(orderInfo.order!!.total)
                    // Builds up to three lines. With a customer name and sync set to true, it
                    // reads "Customer: …", then "Employee: …", then "SUBMIT FAILED". Without a
                    // customer name, only the employee line is shown, plus the failure line when
                    // sync is true.
                    var employeeText = ""
                    if (!orderInfo.order!!.customer_name.isNullOrEmpty()) {
                        employeeText += "Customer: " + orderInfo.order!!.customer_name + "\n"
                    }
                    employeeText += "Employee: " + orderInfo.order!!.employee_name
                    if (orderInfo.order!!.sync) {
                        employeeText += "\nSUBMIT FAILED"
                    }
                    seatgridTicketEmployee.text = employeeText
                    // Only an order with no lines can be closed from the grid. The button was
                    // hidden just above for every bind, because a recycled cell may still show it
                    // from another seat.
                    if (items.isEmpty()) {
                        // allow closing it
                        closeEmptyTicket.visibility = View.VISIBLE
                        closeEmptyTicket.setOnClickListener {
                            // ask for confirmation
                            val alertDialog = MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
                            alertDialog
                                .setTitle("This will delete this order permanently. Sure?")
                                .setPositiveButton("Yes, do it") { _, _ ->
                                    if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
                                        // When the "sync_open_orders" setting is exactly "true",
                                        // the server closes the order first. The local row is
                                        // deleted only when the result is "success"; otherwise an
                                        // alert shows the server message and the local order
                                        // stays.
                                        GlobalScope.launch(Dispatchers.IO) {
                                            val result =
                                                OpenorderService.getInstance().closeOrder(orderInfo.order!!)
                                            if (result.result != "success") {
                                                Utils().showAlert(
                                                    mContext,
                                                    "Error",
                                                    "Could not close order, error: " + result.message
                                                )
                                            } else {
                                                OrderRepository.getExisting()
                                                    .deleteById(orderInfo.order!!.id)
                                            }
                                        }
                                    } else {
                                        // Without syncing, the local order row is deleted
                                        // directly, off the main thread.
                                        GlobalScope.launch(Dispatchers.IO) {
                                            OrderRepository.getExisting()
                                                .deleteById(orderInfo.order!!.id)
                                        }
                                    }
                                }
                                .setNeutralButton("No") { _, _ -> }
                            // Nothing happens unless the user confirms with "Yes, do it".
                            alertDialog.show()
                        }
                    }
                } else {
                    // Clears texts that a recycled cell may still show from another seat.
                    seatgridTicketId.text = "No ticket"
                    seatgridTicketTotal.text = ""
                    seatgridTicketEmployee.text = ""
                }

                // Prepare the items
                val mLayoutManager = LinearLayoutManager(mContext)
                val recyclerAdapter = SeatviewItemsAdapter(mContext)
                recyclerAdapter.items = items
                // setOrder is called only when there is an order, so an empty seat's adapter gets
                // the items without an order.
                if (orderInfo?.order != null) {
                    recyclerAdapter.setOrder(orderInfo.order!!)
                }
                // The swipe handler passes the holder's itemId to mergeOrderLine as the order line
                // id. That itemId is only meaningful when stable ids are on.
                recyclerAdapter.setHasStableIds(true)

                // Push the items into recycler view
                val ticketItems = v.getTag(R.id.ticket_items) as RecyclerView
                // Line count varies per seat, so the RecyclerView is told its size can change with
                // its content.
                ticketItems.setHasFixedSize(false)
                ticketItems.layoutManager = mLayoutManager
                ticketItems.adapter = recyclerAdapter

                // Set swiping on items
                var alreadyClicked = false
                // Drag directions are 0, so lines cannot be reordered; only horizontal swipes are
                // handled.
                val itemTouchHelper =
                    ItemTouchHelper(object :
                        ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

                        override fun onMove(
                            recyclerView: RecyclerView,
                            viewHolder: RecyclerView.ViewHolder,
                            target: RecyclerView.ViewHolder
                        ): Boolean {
                            // Returning false rejects every move; onMove is never reached with
                            // drag disabled.
                            return false
                        }

                        // A left swipe moves the line into the nearest lower-index seat that has
                        // an order. A right swipe moves it to the nearest higher-index one.
                        // Example: seats [A, B, C], swipe left on a line of C (index 2).
                        // getLeftOrder checks B and then A. If only A has an order, the line is
                        // merged into A's order, and then both orders get new totals.
                        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                            // swiped away
                            val casted  = viewHolder as SeatviewItemsAdapter.CartItemViewHolder
                            // The seat is found by the holder's screenName, not by the cell's
                            // position. If no seat matches, indexOf gives -1.
                            val swipedSeat = seats.find { it.element_id == casted.screenName };
                            val seatPosition = seats.indexOf(swipedSeat)
                            // All repository and network work for the move runs on IO.
                            GlobalScope.launch(Dispatchers.IO) {
                                if (direction == ItemTouchHelper.LEFT) {
                                    val itemOrder = getLeftOrder(seatPosition)
                                    val orderLineId = viewHolder.itemId
                                    // After the merge, both orders are re-read and their totals
                                    // recalculated. When syncing is on, both are pushed
                                    // afterwards, so each side sends its state after the move.
                                    if (itemOrder?.order != null) {
                                        OrderlineRepository.getExisting()
                                            .mergeOrderLine(itemOrder!!.order!!.id, orderLineId)
                                        val newOrder =
                                            orderRepo.getOrder(itemOrder.order!!.id)
                                        val oldOrder =
                                            orderRepo.getOrderByScreen(casted.screenName)
                                        orderRepo
                                            .recalcTotals(newOrder!!.order!!, newOrder.itemList!!)
                                        orderRepo
                                            .recalcTotals(oldOrder!!.order!!, oldOrder.itemList!!)
                                        if (SettingRepository.getExisting()
                                                .getSetting("sync_open_orders") == "true"
                                        ) {
                                            OpenorderService.getInstance()!!
                                                .sendPush(newOrder.order!!, mContext)
                                            OpenorderService.getInstance()!!.sendPush(oldOrder.order!!, mContext)
                                        }

                                    } else {
                                        Utils().showAlert(
                                            mContext,
                                            "Error",
                                            "Please open the order on a seat below the one you're moving the item from."
                                        )
                                        // ItemTouchHelper has already animated the row out.
                                        // fakeUpdateForRefresh is called on the source seat so the
                                        // grid can redraw the line that did not move.
                                        OrderRepository.getExisting().fakeUpdateForRefresh(casted.screenName)
                                    }
                                }
                                if (direction == ItemTouchHelper.RIGHT) {
                                    // Same steps as the left swipe, but searching towards the end
                                    // of the seats list.
                                    val itemOrder = getRightOrder(seatPosition)
                                    val orderLineId = viewHolder.itemId
                                    if (itemOrder?.order != null) {
                                        OrderlineRepository.getExisting()
                                            .mergeOrderLine(itemOrder!!.order!!.id, orderLineId)
                                        val newOrder =
                                            OrderRepository.getExisting().getOrder(itemOrder.order!!.id)
                                        val oldOrder =
                                            orderRepo.getOrderByScreen(casted.screenName)
                                        orderRepo
                                            .recalcTotals(newOrder!!.order!!, newOrder.itemList!!)
                                        orderRepo
                                            .recalcTotals(oldOrder!!.order!!, oldOrder.itemList!!)
                                        if (SettingRepository.getExisting()
                                                .getSetting("sync_open_orders") == "true"
                                        ) {
                                            OpenorderService.getInstance()!!
                                                .sendPush(newOrder.order!!, mContext)
                                            OpenorderService.getInstance()!!.sendPush(oldOrder.order!!, mContext)
                                        }

                                    } else {
                                        Utils().showAlert(
                                            mContext,
                                            "Error",
                                            "Please open the order on a seat above the one you're moving the item from."
                                        )
                                        // Same handling as the left-swipe failure: alert, then a
                                        // refresh request for the source seat.
                                        OrderRepository.getExisting().fakeUpdateForRefresh(casted.screenName)
                                    }
                                }
                            }
                        }
                    })
                (ticketItems.getTag(R.id.ticket_items) as? ItemTouchHelper)?.attachToRecyclerView(null)
                // The line above detaches the helper stored by an earlier bind of this recycled
                // RecyclerView. Without that, several helpers would each react to one swipe. The
                // new helper is then stored for the next rebind.
                itemTouchHelper.attachToRecyclerView(ticketItems)
                ticketItems.setTag(R.id.ticket_items, itemTouchHelper)

                // open ticket
                fun openTicket() {
                    // Takes the second dash-separated part of the seat id; for "A-7" this gives
                    // "7". An id without a dash throws here.
                    val tableNo = seat.element_id.split("-")[1];
                    val settingRepo = SettingRepository.getExisting()

                    // Callback for when we have received people cnt
                    fun doOpen(peopleCnt: String) {
                        // A failed validation shows its message and resets the double-tap guard,
                        // so the user can tap again.
                        val validationResult = Validation().validateSelections()
                        if (!validationResult.result) {
                            Utils().showAlert(mContext, "Error", validationResult.message)
                            alreadyClicked = false
                            return
                        }
                        // Requires a current employee; !! throws when none is set.
                        val employee = EmployeeRepository.getExisting().currentEmployee!!
                        val shift = ShiftRepository.getExisting().currentShift
                        val location = LocationRepository.getExisting().currentLocation
                        // With syncing on, the server is asked to pull the order for this seat,
                        // passing employee, shift, the saved order type (or an empty string) and
                        // the people count. On failure, the message is shown and the guard is
                        // reset.
                        if (settingRepo.getSetting("sync_open_orders") == "true") {
                            // pull the order from server before opening it
                            val result = OpenorderService.getInstance().pullOrder(
                                seat,
                                employee,
                                shift,
                                "",
                                orderRepo.savedOrderType ?: "",
                                peopleCnt)
                            if (result.result != "success") {
                                Utils().showAlert(mContext, "Error", result.message)
                                alreadyClicked = false
                                return
                            } else {
                                // After a successful pull, the first local order for the seat,
                                // submitted ones included, becomes current. first() throws if no
                                // local row exists.
                                val order = orderRepo.selectOrderByScreenInclSubmitted(seat.element_id).first()
                                orderRepo.setCurrentOrder(order)
                                // The saved order type has been used for this open, so it is
                                // cleared for the next one.
                                orderRepo.savedOrderType = null;

                                // open menu
                                GlobalScope.launch(Dispatchers.Main) {
                                    // category_ids is a comma list. Non-numbers are dropped: "3,7"
                                    // gives [3, 7], while "3" or "3,x" gives [3]. Exactly one
                                    // category goes straight to its products; otherwise
                                    // CategoriesFragment gets the list, which may be null.
                                    var currentLocation = LocationRepository.getExisting().currentLocation
                                    var categories = currentLocation?.category_ids?.split(",")?.mapNotNull { it.toIntOrNull() }
                                    // just show items if only one category
                                    if (categories != null && categories.size == 1) {
                                        val nextFrag: NamedFragment =
                                            ProductsFragment.newInstance(categories[0])
                                        (mContext as MainActivity).pushFragments(MainActivity.TAB_HOME, nextFrag, true);
                                    } else {
                                        val nextFrag: NamedFragment =
                                            CategoriesFragment.newInstance(categories)
                                        (mContext as MainActivity).pushFragments(MainActivity.TAB_HOME, nextFrag, true);
                                    }
                                }
                            }
                        } else {
                            // reuse the open order of this seat or create a new one
                            var order =
                                orderRepo.selectOrderByScreen(seat.element_id)
                                    .firstOrNull()
                            // Without syncing, the seat's first open order is reused. Only when
                            // none exists is a new one filled from the current employee, location
                            // and shift. Both location and currentShift must be non-null or !!
                            // throws.
                            if (order == null) {
                                order = orderRepo.createNew();
                                order.screen_name = seat.element_id
                                order.employee_name = employee.name
                                order.employee_id = employee.id
                                order.location_id = location!!.id
                                order.location_name = location.name
                                order.shift_id = ShiftRepository.getExisting().currentShift!!.id
                                order.table_no = tableNo;
                                // peopleCnt is empty when the dialog was skipped, so no people_cnt
                                // value is stored then.
                                if (peopleCnt.isNotEmpty()) {
                                    order.setAdditional("people_cnt", peopleCnt.toInt());
                                }
                                // insert returns the new row id, which is written back so the
                                // current order carries its database id.
                                order.id = orderRepo
                                    .insert(order)
                                    .toInt()
                            }
                            // Both paths end with a current order set, which the tip step below
                            // relies on.
                            orderRepo.setCurrentOrder(order)
                            orderRepo.savedOrderType = null;
                            // open menu
                            GlobalScope.launch(Dispatchers.Main) {
                                // This path uses the location read before the order was created,
                                // while the sync path reads currentLocation again; the parsing
                                // rules are the same.
                                var catIds = location?.category_ids
                                    ?.split(",")
                                    ?.mapNotNull { it.toIntOrNull() }

                                // just show items if only one category
                                if (catIds != null && catIds.size == 1) {
                                    val nextFrag: NamedFragment =
                                        ProductsFragment.newInstance(catIds[0])
                                    (mContext as MainActivity).pushFragments(MainActivity.TAB_HOME, nextFrag, true);
                                } else {
                                    val nextFrag: NamedFragment =
                                        CategoriesFragment.newInstance(catIds)
                                    (mContext as MainActivity).pushFragments(MainActivity.TAB_HOME, nextFrag, true);
                                }
                            }
                        }

                        // add the tip product automatically when the guest count exceeds the threshold
                        if (settingRepo.getSetting("automatic_tip") == "true"
                            && !settingRepo.getSetting("tip_product_id")
                                .isNullOrEmpty()
                        ) {
                            // The tip is added only when automatic_tip is "true", tip_product_id
                            // is set, tip_guests parses as a number and the count is strictly
                            // above it. Example: with tip_guests 6, a count of "8" adds the tip,
                            // while "6" or an empty count does not. This step runs on IO while the
                            // menu navigation may already be showing.
                            val maxSeats = settingRepo
                                .getSetting("tip_guests")?.toIntOrNull()
                            if (maxSeats != null && peopleCnt.isNotEmpty() && maxSeats < peopleCnt.toInt()) {
                                val productId =
                                    settingRepo.getSetting("tip_product_id")!!
                                        .toInt()
                                // currentOrder is the order just set by either branch above.
                                val order = orderRepo.currentOrder
                                val tipProduct = ProductRepository.getExisting().getById(productId)!!
                                val check =
                                    OrderlineRepository.getExisting()
                                        .getOrderLineByProductId(order.id, productId)
                                // The tip is added only when the order has no line for that
                                // product yet, so reopening a seat does not add it twice.
                                if (check.isEmpty()) {
                                    OrderlineRepository.getExisting()
                                        .addOrderItem(tipProduct, order, 1.0, null, "")
                                }
                            }
                        }
                    }

                    // if enabled, collect people count
                    if (settingRepo.getSetting("force_collect_people") == "true" && !Utils().isTabTable(tableNo) && !peopleCntCollected) {
                        // The count is asked only when force_collect_people is "true", Utils
                        // reports the table is not a tab table, and no count was collected before.
                        // The dismiss listener resets the guard whenever the dialog closes,
                        // including after Ok, since its buttons dismiss it.
                        val structBuilder: AlertDialog.Builder = AlertDialog.Builder(mContext)
                        val seatView = LayoutInflater.from(mContext).inflate(R.layout.dialog_peoplecnt, null)
                        val editText = seatView.findViewById<EditText>(R.id.people_cnt)
                        structBuilder
                            .setView(seatView)
                            .setTitle("Number of people")
                            .setOnDismissListener { alreadyClicked = false }
                            .setPositiveButton(
                                "Ok"
                            ) { _: DialogInterface?, _: Int ->
                                // open menu for this table
                                val people = editText.text.toString()

                                // accept integers only
                                if (people.toIntOrNull() != null) {
                                    // Only text that parses as an Int is accepted, so "8" passes
                                    // while blank or "2.5" fails. The flag is set before opening,
                                    // so later taps skip the dialog.
                                    peopleCntCollected = true;
                                    GlobalScope.launch(Dispatchers.IO) {
                                        doOpen(people)
                                    }
                                } else {
                                    // On bad input the order is not opened and the guard is reset,
                                    // so the user can tap again.
                                    Utils().showAlert(mContext, "Wrong number", "The number your entered is incorrect.");
                                    alreadyClicked = false;
                                }
                            }
                            .show()
                    } else {
                        // With no count to collect, the order opens with an empty count, so no
                        // people_cnt is stored and no automatic tip is added.
                        GlobalScope.launch(Dispatchers.IO) {
                            doOpen("")
                        }
                    }
                }

                // alreadyClicked is local to this bind and shared by the cell and its button, so
                // one tap blocks both. It is reset only on failure paths or when the people dialog
                // closes. After a successful open it stays true until the cell is bound again.
                v.setOnClickListener {
                    // fix for double-click
                    if (alreadyClicked) {
                        return@setOnClickListener
                    }
                    alreadyClicked = true;
                    openTicket();
                }
                // Same guard as the cell click, so the button and the cell cannot start two opens
                // at once.
                openTicketButton.setOnClickListener {
                    // fix for double-click
                    if (alreadyClicked) {
                        return@setOnClickListener
                    }
                    alreadyClicked = true;
                    openTicket();
                }
            }
        }
        // Returned before the order lookup finishes; the views are filled in later on the main
        // thread.
        return v
    }

    /**
     * Called by the seats setter. The grid rebinds every visible cell, and each rebind starts a
     * new order lookup.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshView() {
        // Notify any registered observers that the data set has changed.
        notifyDataSetChanged()
    }

    init {
        // Runs after the property initializers, so mContext is set before any getView call.
        mContext = context
    }
}
