/*
 * Shows to-go orders as grid cells, each with a seat label, employee, ticket id, total and a
 * nested list of its order lines. Assigning `tickets` redraws the grid, and `getView` rebuilds
 * each cell's data and click listeners on every bind. Tapping a cell or its open button checks
 * selections, pulls the order from `OpenorderService` when `sync_open_orders` is "true", makes it
 * the current order and pushes a products or categories fragment onto `MainActivity`'s home tab. A
 * side button either deletes an empty ticket after confirmation or, for a valid card payment,
 * takes a tip adjustment. Database and network work runs in `GlobalScope` on `Dispatchers.IO`, and
 * fragment pushes run on `Dispatchers.Main`.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.CategoriesFragment
import com.evvitor.mobilepos.ProductsFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.Seat
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.OpenorderService
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.OrderViewAdapter

class TogoAdapter(content: Context) : BaseAdapter() {
    /**
     * Used for inflating, dialogs and alerts; opening a ticket and submitting after a tip cast it
     * to `MainActivity`, so those paths need that activity as the context.
     */
    private var mContext: Context = content

    var tickets = listOf<OrderFullData>()
        get() { return field }
        set(items) {
            // The new list is held as given, and every assignment redraws the grid through
            // `refreshView`.
            field = items
            refreshView()
        }
    override fun getCount(): Int {
        return tickets.size
    }

    override fun getItemId(position: Int): Long {
        // The order id is the row id, so a ticket whose `order` is null throws here.
        return tickets[position].order!!.id.toLong()
    }

    override fun getItem(position: Int): Any {
        return tickets[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        if (v == null) {
            val inflater = LayoutInflater.from(mContext)
            v = inflater.inflate(R.layout.seatgrid_item, parent, false)
            // Each child view is stored as a tag under its own id, so `findViewById` runs once per
            // inflated view and later binds read the tags.
            v!!.setTag(R.id.seat_no, v.findViewById(R.id.seat_no))
            v.setTag(R.id.ticket_id, v.findViewById(R.id.ticket_id))
            v.setTag(R.id.ticket_total, v.findViewById(R.id.ticket_total))
            v.setTag(R.id.ticket_items, v.findViewById(R.id.ticket_items))
            v.setTag(R.id.close_empty_ticket, v.findViewById(R.id.close_empty_ticket))
            v.setTag(R.id.ticket_employee, v.findViewById(R.id.ticket_employee))
            v.setTag(R.id.open_ticket, v.findViewById(R.id.open_ticket))
        }

        val seatgridNo = v.getTag(R.id.seat_no) as TextView
        val seatgridTicketId = v.getTag(R.id.ticket_id) as TextView
        val seatgridTicketTotal = v.getTag(R.id.ticket_total) as TextView
        val seatgridTicketEmployee = v.getTag(R.id.ticket_employee) as TextView
        val closeEmptyTicket = v.getTag(R.id.close_empty_ticket) as Button
        val openTicketButton = v.getTag(R.id.open_ticket) as Button

        val orderInfo = tickets[position]
        // A null `itemList` counts as empty, which makes the ticket eligible for the close button
        // below.
        val items = orderInfo.itemList ?: ArrayList<OrderlineAndModifiers>()
        // Recycled cells may still show this button, or its ADJUST look, from an earlier ticket,
        // so it is hidden and given its close look first, and shown again only when a branch
        // below needs it.
        closeEmptyTicket.visibility = View.GONE
        closeEmptyTicket.text = "Close empty ticket"
        closeEmptyTicket.setBackgroundColor(ContextCompat.getColor(mContext, R.color.primary))
        closeEmptyTicket.setTextColor(Color.WHITE)

        if (orderInfo != null) {
            // Takes the third dash-separated part of `screen_name` and turns underscores into
            // spaces, so "a-b-Table_5" shows "Table 5". A name with fewer than three parts throws.
            seatgridNo.text = orderInfo.order!!.screen_name.split("-")[2].replace("_"," ")
            var employeeText = "Employee: ${orderInfo.order!!.employee_name}"
            // The `sync` flag is shown to staff as a failed submit on the employee line.
            if (orderInfo.order!!.sync) {
                employeeText += "\nSUBMIT FAILED"
            }
            seatgridTicketEmployee.text = employeeText
            seatgridTicketId.text = "Ticket ID: ${orderInfo.order!!.id}"
            seatgridTicketTotal.text = "Total: ${Utils().formatMoney(orderInfo.order!!.total)}"
            if (items.isEmpty()) {
                val btnTextSize = closeEmptyTicket.textSize
                closeEmptyTicket.visibility = View.VISIBLE
                // Captures the ticket bound now, so the dialog deletes this order even if the cell
                // is later rebound.
                val data = orderInfo
                closeEmptyTicket.setOnClickListener {
                    val confirmDialogBuilder = MaterialAlertDialogBuilder(
                        mContext, R.style.MaterialDialogStyle
                    )
                    confirmDialogBuilder
                        .setTitle("This will delete this tab permanently. Sure?")
                        .setPositiveButton("Yes, do it") { i, j ->
                            if (SettingRepository.existing.getSetting("sync_open_orders") == "true") {
                                GlobalScope.launch(Dispatchers.IO) {
                                    val result =
                                        OpenorderService.instance!!.closeOrder(data.order!!)
                                    if (result.result != "success") {
                                        Utils().showAlert(
                                            mContext,
                                            "Error",
                                            "Could not close order, error: " + result.message
                                        )
                                    } else OrderRepository.existing.deleteById(data.order!!.id)
                                }
                            } else GlobalScope.launch(Dispatchers.IO) {
                                OrderRepository.existing.deleteById(data.order!!.id)
                            }
                        }
                        .setNeutralButton("Cancel") { i, j ->
                        }
                    confirmDialogBuilder.show()
                }
            }
        }
        else {
            seatgridTicketId.text = "No ticket"
            seatgridTicketEmployee.text = ""
            seatgridTicketTotal.text = ""
        }

        // A layout manager can belong to only one `RecyclerView`, so each bind creates a new
        // manager and a new items adapter.
        val manager = LinearLayoutManager(mContext)
        val ticketItemsAdapter = SeatviewItemsAdapter(mContext)

        // When `tabs_hide_items` is "true", the nested list gets no items and is hidden.
        if (SettingRepository.existing.getSetting("tabs_hide_items") == "true") {
            ticketItemsAdapter.items = ArrayList()
            val listing = v.getTag(R.id.ticket_items) as RecyclerView
            listing.visibility = View.GONE
        }
        else ticketItemsAdapter.items = items
        if (orderInfo.order != null) {
            ticketItemsAdapter.setOrder(orderInfo.order!!)
        }
        val listing = v.getTag(R.id.ticket_items) as RecyclerView
        listing.setHasFixedSize(false)
        listing.layoutManager = manager
        listing.adapter = ticketItemsAdapter

        // guards against opening the ticket twice
        var alreadyClicked = false
        // Opening is refused, and the tap guard reset, when `validateSelections` fails. The check
        // runs on the IO dispatcher before any order is loaded.
        val openTicket = fun () {
            val element_id = orderInfo.order!!.screen_name
            GlobalScope.launch(Dispatchers.IO) {
                val numSelected = Validation().validateSelections()
                if (!numSelected.result) {
                    alreadyClicked = false
                    Utils().showAlert(mContext, "Error", numSelected.message)
                    return@launch
                }
                val adapter = this@TogoAdapter

                val openByElementId = fun (element_id: String) {
                    // Loads the order by screen name, including submitted ones. `first()` throws
                    // if none matches.
                    val order = OrderRepository.existing.selectOrderByScreenInclSubmitted(element_id).first()
                    OrderRepository.existing.setCurrentOrder(order)

                    GlobalScope.launch(Dispatchers.Main) {
                        val location = LocationRepository.existing.currentLocation
                        // Non-numeric ids are dropped, so "3,7,x" gives [3,7] and opens
                        // `CategoriesFragment`, while "4" gives [4] and opens `ProductsFragment`
                        // for 4. With no location the list is null and goes to
                        // `CategoriesFragment`.
                        val category_ids = location?.category_ids?.split(",")?.mapNotNull { it.toIntOrNull() }
                        if (category_ids != null && category_ids.size == 1) {
                            val frag = ProductsFragment.newInstance(category_ids[0])
                            (adapter.mContext as MainActivity).pushFragments(MainActivity.TAB_HOME, frag, true)
                        } else {
                            val catFrag = CategoriesFragment.newInstance(category_ids)
                            (adapter.mContext as MainActivity).pushFragments(MainActivity.TAB_HOME, catFrag, true)
                        }
                    }
                }

                // With syncing on, the order is first pulled from the server for a seat built
                // around its screen name, the current employee (which must not be null) and the
                // current shift. It opens locally only on "success".
                if (SettingRepository.existing.getSetting("sync_open_orders") == "true") {
                    val employee = EmployeeRepository.existing.getCurrentEmployee()!!
                    val shift = ShiftRepository.existing.getCurrentShift()
                    val result =  OpenorderService.instance!!.
                        pullOrder(
                            Seat(999999, "999999", orderInfo.order!!.screen_name),
                            employee,
                            shift
                        )
                    if (result.result != "success") {
                        alreadyClicked = false
                        Utils().showAlert(
                            mContext,
                            "Error",
                            result.message
                        )
                    }
                    else openByElementId(element_id)
                }
                else {
                    openByElementId(element_id)
                }
            }
        }

        // This block runs after the empty-ticket block, so for a ticket with a "cc" payment that
        // passes `validatePayments`, its look and listener replace the close button's on the same
        // view.
        val ccPaymentInPlace = (orderInfo.paymentList ?: emptyList()).firstOrNull { it.method_code == "cc" }
        if (ccPaymentInPlace != null
            && Validation().validatePayments(orderInfo.order!!, orderInfo.paymentList!!).result) {
            closeEmptyTicket.setBackgroundColor(Color.GREEN)
            closeEmptyTicket.setTextColor(Color.BLACK)
            closeEmptyTicket.text = "ADJUST"
            closeEmptyTicket.visibility = View.VISIBLE
            val data = orderInfo
            closeEmptyTicket.setOnClickListener {
                GlobalScope.launch(Dispatchers.IO) {
                    // The order becomes current before the tip dialogs, so a later
                    // `submitOrderLocked` acts on it.
                    OrderRepository.existing.setCurrentOrder(data.order!!)
                    GlobalScope.launch(Dispatchers.Main) {
                        val adapter = OrderViewAdapter(mContext)
                        // Only card payments with no tip yet qualify: `adjusted` 0.0 passes, while
                        // 1.50 does not.
                        val adjustPayments = data.paymentList!!.filter {
                            it.method_code ==  "cc" && it.adjusted < 0.01
                        }
                        // With several payments the user picks one, and only the tip is saved.
                        // With exactly one, the tip is saved and the order is also submitted.
                        // Nothing happens if no payment is left.
                        if (adjustPayments.size > 1) {
                            adapter.selectAdjustPayment(adjustPayments) {
                                // The index given to the tip dialog is the payment's position in
                                // the filtered list, not in `paymentList`.
                                adapter.tipDialogForOrderpayment(adjustPayments.indexOf(it), it) { res: Double ->
                                    GlobalScope.launch(Dispatchers.IO) {
                                        // The tip is written onto the payment object and saved on
                                        // the IO dispatcher.
                                        it.adjusted = res
                                        OrderpaymentRepository.existing.update(it)
                                    }
                                }
                            }
                        } else if (adjustPayments.isNotEmpty()) {
                            val it = adjustPayments.first()
                            adapter.tipDialogForOrderpayment(0, it) { res ->
                                GlobalScope.launch(Dispatchers.IO) {
                                    it.adjusted = res
                                    OrderpaymentRepository.existing.update(it)
                                    (mContext as MainActivity).submitOrderLocked()
                                }
                            }
                        }
                    }
                }
            }

            seatgridTicketTotal.text = "${seatgridTicketTotal.text}\n"
        }

        // Both listeners are set again on every bind, so each one uses this position's
        // `openTicket` and its fresh `alreadyClicked` flag.
        v!!.setOnClickListener {
            // The flag is reset only when opening is refused or the pull fails; otherwise this
            // cell ignores further taps until getView binds it again. The cell and the open
            // button share one flag.
            if (alreadyClicked) return@setOnClickListener
            alreadyClicked = true
            openTicket()
        }
        openTicketButton.setOnClickListener {
            if (alreadyClicked) return@setOnClickListener
            alreadyClicked = true
            openTicket()
        }

        return v
    }

    /**
     * Lets the `tickets` setter and outside callers redraw every cell through
     * `notifyDataSetChanged`.
     */
    fun refreshView() {
        notifyDataSetChanged()
    }
}
