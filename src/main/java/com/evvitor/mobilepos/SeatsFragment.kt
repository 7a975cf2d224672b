/*
 * Shows the seats of one or more tables in a grid and runs bulk actions over those seats' orders:
 * printing all items to kitchen printers and KDS devices, printing one customer bill per seat,
 * merging every seat into one seat, and loading a tab or another table order into a chosen seat.
 * onCreateView wires everything. The table ids from the arguments filter the SeatViewModel seats
 * into SeatgridAdapter and select the orders that fill printAllItemsAdapter. That adapter's orders
 * and items lists are the shared state the button handlers read later, so each handler acts on
 * whatever the observer last delivered. Handlers do their database, network and printing work in
 * GlobalScope coroutines on the IO dispatcher and report problems through Utils.showAlert.
 */
package com.evvitor.mobilepos

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.adapter.ItemsPrintAdapter
import com.evvitor.mobilepos.adapter.SeatgridAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.Seat
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.LogRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.printing.Kitchen
import com.evvitor.mobilepos.printing.Receipt
import com.evvitor.mobilepos.printing.TextPrinting
import com.evvitor.mobilepos.viewmodel.SeatViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Fragment registered under navName "seats". Create it through newInstance, because onCreateView
 * dereferences its arguments with !! and reads "table_ids" from them.
 */
class SeatsFragment : NamedFragment() {

    /**
     * Created in onCreateView and filled by the orders observer with the sorted seat orders and
     * their flattened orderlines. The bill, merge and fireprint handlers read these lists instead
     * of querying again, so they see the state from the last observer callback.
     */
    private var printAllItemsAdapter : ItemsPrintAdapter? = null

    override val navName = "seats"

    /**
     * Builds the view and registers every observer and click listener. All other state is local
     * and captured by the lambdas, apart from printAllItemsAdapter.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater!!.inflate(R.layout.fragment_seats, null)


        // Kept so the fireprint handler still has a context to alert with if the fragment is
        // detached by the time the button is handled.
        val applicationcontext = context!!.applicationContext

        val gridview = view.findViewById<GridView>(R.id.fragment_seat_grid)
        val printAllSeatsButton = view!!.findViewById<Button>(R.id.print_all_seats)
        val printAllBillsButton = view!!.findViewById<Button>(R.id.print_all_bills)
        val mergeAllSeats = view!!.findViewById<Button>(R.id.merge_seats)
        val loadTab = view!!.findViewById<Button>(R.id.load_from_tab)
        val fireprintButton = view.findViewById<Button>(R.id.allitemsprint_fireprint)
        val allItemsPrintBlock = view.findViewById<LinearLayout>(R.id.allitemsprint_block)

        var seatViewModel = ViewModelProviders.of(this).get(SeatViewModel::class.java)
        var seatsAdapter: SeatgridAdapter = SeatgridAdapter(gridview.context)
        // The table ids decide both which seats appear in the grid and which orders are loaded, so
        // every action on this screen is limited to these tables.
        var table_ids = arguments!!.getIntegerArrayList("table_ids")
        var peopleCntCollected = arguments!!.getBoolean("people_cnt_collected")
        // Forwarded as is to the grid adapter. This fragment does not read it again.
        seatsAdapter.peopleCntCollected = peopleCntCollected

        // Keeps only the seats whose table_id is in table_ids. For example, ids [3, 4] keep the
        // seats of tables 3 and 4 and drop the rest.
        seatViewModel.all.observe(viewLifecycleOwner, Observer { seats ->
            val relevant_seats = seats.filter {
                table_ids.contains(it.table_id)
            }
            seatsAdapter.seats = relevant_seats
        })

        gridview.adapter = seatsAdapter

        printAllItemsAdapter = ItemsPrintAdapter(context!!)

        // The orders of the same tables. They feed the print-all view and, through the adapter,
        // the bill, merge and fireprint handlers.
        var orders = seatViewModel.getOrders(table_ids)

        // For print all seats screen
        orders.observe(viewLifecycleOwner, Observer {  order_data_list ->
            seatsAdapter.refreshView()

            // Regular sorting sorts seat-1-10 before seat-1-2
            val sorted_order_data_list = order_data_list.sortedWith(object : Comparator<OrderFullData> {
                // Removes "seat-" and then every remaining dash, and compares the results as
                // integers. "seat-1-2" becomes 12 and "seat-1-10" becomes 110, so seat 2 sorts
                // before seat 10. Table and seat digits are joined, so "seat-2-1" (21) sorts
                // before "seat-1-10" (110). A name that does not parse gets 999 and sorts after
                // numeric names up to 999.
                override fun compare(a: OrderFullData, b: OrderFullData) : Int{
                    val a_seat:Int = a.order!!.screen_name.replace("seat-", "").replace("-", "").toIntOrNull() ?: 999
                    val b_seat:Int = b.order!!.screen_name.replace("seat-", "").replace("-", "").toIntOrNull() ?: 999
                    return compareValues(a_seat,b_seat)
                }
            })
            // Flattens the items in the sorted seat order, so the print-all list shows the items
            // grouped by seat. itemList must be non-null for every order.
            var orderlines = ArrayList<OrderlineAndModifiers>()
            for (order_data in sorted_order_data_list) {
                orderlines.addAll(order_data.itemList!!)
            }
            // Both lists are replaced on every emission. The handlers that take a snapshot later
            // get this latest pair.
            printAllItemsAdapter!!.orders = sorted_order_data_list
            printAllItemsAdapter!!.items = orderlines
        })

        val allitems_view = view.findViewById<RecyclerView>(R.id.allprintitems_view)
        // A pool size of 0 for view type 1 means views of that type are never recycled and are
        // created fresh each time.
        allitems_view.getRecycledViewPool().setMaxRecycledViews(1,0)
        val layoutManager = LinearLayoutManager(this.context)
        allitems_view.adapter = printAllItemsAdapter
        allitems_view.layoutManager = layoutManager
        // The button text doubles as the toggle state. "Close" means the print block is showing,
        // and any other text shows it and hides the grid.
        printAllSeatsButton.setOnClickListener {
            // Toggle between print and close and print view
            if (printAllSeatsButton.text.toString() == "Close") {
                allItemsPrintBlock.visibility = View.GONE
                gridview.visibility = View.VISIBLE
                printAllSeatsButton.text = "Print all seats"
            } else {
                allItemsPrintBlock.visibility = View.VISIBLE
                gridview.visibility = View.GONE
                printAllSeatsButton.text = "Close"
            }
        }

        // For allow_customer_bill, show customer bill option
        if (SettingRepository.getExisting().getSetting("allow_customer_bill") == "true") {
            printAllBillsButton.visibility = View.VISIBLE
        }

        // Prints one customer bill per seat order on the single print device and collects the
        // failures instead of stopping at the first one.
        printAllBillsButton.setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                val location = LocationRepository.getExisting().getCurrentLocation()
                val printer = DeviceRepository.getExisting().printDevice()
                // With no print device configured, the handler ends without printing or showing
                // any message.
                if (printer == null) {
                    return@launch
                }
                val textPrinting = TextPrinting(this@SeatsFragment.context!!)
                val maxChars = textPrinting.maxCharsPerLine(printer)

                var num_errors = 0
                var errors = ""
                // A snapshot of the observed orders. If it is empty, nothing is printed and no
                // alert appears.
                val to_print_list = printAllItemsAdapter!!.orders
                for (order_data in to_print_list) {
                    var customer: Customer? = null
                    // The customer is looked up only when the order carries a guid. Otherwise the
                    // receipt is built with a null customer.
                    if (order_data.order!!.customer_guid != null) {
                        customer = CustomerRepository.getExisting().getByGuid(order_data.order!!.customer_guid!!)
                    }

                    // Requires a current location because of the !!. The header and footer
                    // settings are read again for each order.
                    val receipt = Receipt(maxChars, null, order_data, location!!, null, false, customer)
                    val customer_bill_header = SettingRepository.getExisting().getSetting("customer_bill_header")
                    val customer_bill_footer = SettingRepository.getExisting().getSetting("customer_bill_footer")
                    val text_receipt = receipt.getTextReceipt(customer_bill_header, customer_bill_footer)!!
                    val res = textPrinting.print(printer, text_receipt)

                    // Any result other than "success" counts as an error, and its message is added
                    // as a separate line.
                    if (res.result != "success") {
                        num_errors++
                        errors += res.message + "\n"
                    }
                }
                // One summary alert for the whole run, for example "Could not print 2 out of 5."
                // followed by the collected messages.
                if (num_errors > 0) {
                    val utils = Utils()
                    utils.showAlert(this@SeatsFragment.context!!,"Error", "Could not print ${num_errors} out of ${to_print_list.size}. Error: ${errors}")
                }
            }
        }

        // Dialog that moves the lines of a tab or table order into one of this screen's seats,
        // then closes the source order.
        loadTab.setOnClickListener {
            val  builder = MaterialAlertDialogBuilder(this@SeatsFragment.requireContext(), R.style.MaterialDialogStyle)
            // Get the layout inflater
            val inflater = LayoutInflater.from(this@SeatsFragment.context)
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            val dialogview = inflater.inflate(R.layout.dialog_load_tab, null)
            val tablist = dialogview.findViewById<Spinner>(R.id.tabs_list)
            val seatlist = dialogview.findViewById<Spinner>(R.id.seat_list)

            // The tabs and table orders are queried on IO, and the spinner adapters are set on
            // Main. The spinners can stay empty briefly after the dialog opens.
            GlobalScope.launch(Dispatchers.IO) {
                val tabs = OrderRepository.getExisting().getTabs()
                val tableOrders = OrderRepository.getExisting().getTableOrders()
                // Only the seats already filtered to this fragment's tables can be chosen as the
                // target.
                val availableSeats = seatsAdapter.seats

                GlobalScope.launch(Dispatchers.Main) {
                    // A placeholder Order at index 0 is the default selection. The Proceed handler
                    // recognises it by its screen_name text, so the two strings must stay
                    // identical.
                    val tabsadapter = ArrayAdapter<Order>(
                        this@SeatsFragment.context,
                        android.R.layout.simple_spinner_dropdown_item,
                        listOf<Order>(Order(screen_name = "Select tab or seat")).plus(tabs).plus(tableOrders)
                    )
                    tablist.adapter = tabsadapter
                    // Same placeholder scheme for seats, matched on name.
                    val seatsadapter = ArrayAdapter<Seat>(
                        this@SeatsFragment.context,
                        android.R.layout.simple_spinner_dropdown_item,
                        listOf<Seat>(Seat(name = "Select seat to load into")).plus(availableSeats)
                    )
                    seatlist.adapter = seatsadapter
                }
            }

            builder.setView(dialogview)
                // Add action buttons
                .setPositiveButton("Proceed",
                    DialogInterface.OnClickListener { dialog, id ->
                        GlobalScope.launch(Dispatchers.IO) {
                            // Selections are read when Proceed runs. Choosing a placeholder in
                            // either spinner stops with an alert and changes nothing.
                            val selectedTab = tablist.selectedItem as Order
                            val selectedSeat = seatlist.selectedItem as Seat
                            if (selectedTab.screen_name == "Select tab or seat" || selectedSeat.name == "Select seat to load into") {
                                val utils = Utils()
                                utils.showAlert(this@SeatsFragment.context!!,"Error", "Please select tab and seat")
                            } else {
                                val currentOrder = selectedTab
                                val currentEmployee = EmployeeRepository.getExisting().getCurrentEmployee()!!
                                val currentShift = ShiftRepository.getExisting().getCurrentShift()
                                // Opens the target seat's order first, so the following lookup
                                // finds an order for that seat.
                                val res = OpenorderService.getInstance().pullOrder(selectedSeat, currentEmployee, currentShift)
                                if (res.result != "success") {
                                    val utils = Utils()
                                    utils.showAlert(this@SeatsFragment.context!!,"Error", "Failed to open seat: ${res.message}")
                                    return@launch
                                }

                                // Refuses when the chosen source order is the seat's own order,
                                // because that would merge an order into itself.
                                val seatOrder: OrderFullData? = OrderRepository.getExisting().getOrderByScreenExclPending(selectedSeat.element_id)
                                if (seatOrder != null && seatOrder.order != null && currentOrder.id == seatOrder.order!!.id) {
                                    val utils = Utils()
                                    utils.showAlert(this@SeatsFragment.context!!,"Error", "Cannot load into the same seat.")
                                    return@launch

                                }

                                // Moves the source order's lines into the seat order, then
                                // recalculates the seat order's totals. The seat order must exist
                                // at this point.
                                OrderlineRepository.getExisting().mergeOrderLines(seatOrder!!.order!!.id, listOf(currentOrder.id))
                                OrderRepository.getExisting().reloadAndRecalcTotals(seatOrder.order!!)
                                
                                // Pushes the updated seat order to other devices only when
                                // open-order sync is enabled.
                                if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
                                    OpenorderService.getInstance().sendPush(seatOrder.order!!, this@SeatsFragment.context!!)
                                }
                                LogRepository.getExisting().addLog("load_seat_or_tab", "order", seatOrder.order!!.id,
                                    "Loading into: ${seatOrder.order!!.screen_name}, from: ${currentOrder.screen_name}", true)

                                // The source order is closed after the merge. If closing fails,
                                // only an alert is shown, and the merged lines stay on the seat.
                                val closeRes = OpenorderService.getInstance().closeOrder(currentOrder)
                                if (closeRes.result != "success") {
                                    val utils = Utils()
                                    utils.showAlert(this@SeatsFragment.context!!,"Error", "Could not close tab, error: ${closeRes.message}")
                                }
                            }
                        }
                    }).setNeutralButton("Cancel",
                    DialogInterface.OnClickListener { dialog, id ->
                    })

            // Show the dialog box on top of everything
            builder.show()
        }

        // After confirmation, merges the lines of every loaded seat order into the order of the
        // seat with the smallest element_id.
        mergeAllSeats.setOnClickListener {
            val builder = AlertDialog.Builder(this@SeatsFragment.context, AlertDialog.THEME_HOLO_DARK)
            builder.setMessage("This will merge all seats into the first seat. Are you sure?")
                .setPositiveButton("Yes, do it.",
                    DialogInterface.OnClickListener { dialog, id ->
                        // Merge other seats into it
                        GlobalScope.launch(Dispatchers.IO) {
                            // Snapshots taken when the coroutine runs, not when the dialog opened.
                            val orders = printAllItemsAdapter!!.orders
                            val seats = seatsAdapter.seats
                            val firstSeat = seats.minBy { it.element_id }
                            // The target is the loaded order whose screen_name equals the first
                            // seat's element_id, which assumes seat element ids and order screen
                            // names share one format.
                            var targetOrder = orders.firstOrNull { it.order!!.screen_name == firstSeat!!.element_id }
                            var orderWasCreated = false
                            val utils = Utils()
                            // No seats means there is no target. The handler stops before any
                            // order is changed.
                            if (firstSeat == null) {
                                utils.showAlert(this@SeatsFragment.context!!,"No seat", "Could not find a target seat to merge the orders to.")
                                return@launch
                            }
                            // If the target seat has no open order yet, it is opened and fetched.
                            // orderWasCreated records that this order is not in the orders
                            // snapshot.
                            if (targetOrder == null) {
                                // Open the order
                                val currentEmployee = EmployeeRepository.getExisting().getCurrentEmployee()!!
                                val currentShift = ShiftRepository.getExisting().getCurrentShift()
                                val res = OpenorderService.getInstance()!!.pullOrder(firstSeat, currentEmployee, currentShift)
                                if (res.result != "success") {
                                    utils.showAlert(this@SeatsFragment.context!!,"Error", res.message)
                                    return@launch
                                }
                                targetOrder = OrderRepository.getExisting().getOrderByScreenExclPending(firstSeat.element_id)
                                orderWasCreated = true
                            }

                            // Passes the ids of all snapshot orders as sources. This includes the
                            // target's own id when the target was already among them.
                            OrderlineRepository.getExisting().mergeOrderLines(targetOrder!!.order!!.id, orders.map { it.order!!.id })

                            // Every source order is recalculated. A newly opened target is not in
                            // the list, so it gets its own recalculation below.
                            for (order in orders) {
                                OrderRepository.getExisting().reloadAndRecalcTotals(order.order!!)
                            }

                            if (orderWasCreated) {
                                OrderRepository.getExisting().reloadAndRecalcTotals(targetOrder.order!!)
                            }

                            // Same rule for sync. A newly opened target is pushed separately
                            // because it is missing from orders.
                            if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
                                for (order in orders) {
                                    OpenorderService.getInstance()!!.sendPush(order.order!!, this@SeatsFragment.context!!)
                                }

                                if (orderWasCreated) {
                                    OpenorderService.getInstance()!!.sendPush(targetOrder.order!!, this@SeatsFragment.context!!)
                                }
                            }

                            // The log lists every source id and the target id.
                            LogRepository.getExisting().addLog("merge_seats", "order", targetOrder!!.order!!.id,
                                    "Merging ${orders.map{x -> x.order!!.id}} into ${targetOrder!!.order!!.id}")
                        }
                    })
                .setNegativeButton("No",
                    DialogInterface.OnClickListener { dialog, id ->
                        dialog.cancel()
                    })
            builder.create().show()
        }

        // For fireprint button
        var printingInProcess = false

        fireprintButton.setOnClickListener {

            // Fall back to the application context when the fragment is detached
            val actualcontext = this@SeatsFragment.context ?: applicationcontext

            // A second tap during a run only shows an alert.
            if (printingInProcess) {
                val utils = Utils()
                utils.showAlert(actualcontext, "Error", "Printing operation in progress")
                return@setOnClickListener
            }
            printingInProcess = true

            GlobalScope.launch(Dispatchers.IO) {
               try {
                   if (actualcontext == null) {
                       val utils = Utils()
                       utils.showAlert(applicationcontext, "Error", "The context is incorrect. Please, contact EvviTor.")
                       throw  Exception("Incorrect context in fireprint handler")
                   }
                   // Combines all seat orders into one synthetic order so each printer or KDS gets
                   // a single ticket. For two orders on table 5 named "seat-5-1" and "seat-5-3",
                   // table_no becomes "5", guid becomes "table-5" and screen_name becomes
                   // "seat-5-1,3".
                   val fullOrderData = OrderFullData()
                   fullOrderData.itemList = printAllItemsAdapter!!.items
                   fullOrderData.order = Order()
                   // Orders without items are left out of the header fields. If no order has
                   // items, first() below throws, and the catch reports the exception.
                   val orders = printAllItemsAdapter!!.orders.filter {(it.itemList ?: listOf()).isNotEmpty()}

                   // Combine the data of all seat orders into one order for printing
                   fullOrderData.order!!.guid = orders.map {"table-" + it.order!!.table_no}.distinct().joinToString (",")
                   fullOrderData.order!!.employee_name = orders.map {it.order!!.employee_name}.distinct().joinToString (",")
                   fullOrderData.order!!.id = orders.first().order!!.id
                   fullOrderData.order!!.table_no =  orders.map {it.order!!.table_no}.distinct().joinToString (",")
                   // Takes the third dash-separated part of each screen_name as the seat number. A
                   // name with fewer parts throws and ends the run in the catch.
                   val seats = orders.map {it.order!!.screen_name.split("-")[2]}.joinToString(",")
                   fullOrderData.order!!.screen_name = "seat-" + fullOrderData.order!!.table_no + "-" + seats

                   val print_label = SettingRepository.getExisting().getSetting("printitems_print_label") == "true"
                   val operation = TextPrinting.OPERATION_TYPE.OPERATION_ITEMS

                   // Print everything
                   val printers = DeviceRepository.getExisting().allKitchenPrinters()
                   // For each kitchen printer, Kitchen.printItems returns the text and the ids of
                   // the lines it took. Printing happens only when at least one line was taken.
                   for (printer in printers) {
                       val res = Kitchen().printItems(fullOrderData, print_label, printer)
                       val toPrint = res.text

                       Log.e("ACADIA", toPrint.toString())
                       if (res.lines.isNotEmpty()) {
                           val textprinting = TextPrinting(actualcontext, operation)
                           val printResult = textprinting.print(printer, toPrint)

                           // Each printed line gets this printer's result stored on its item. The
                           // result is saved by guid when the item has one, otherwise by numeric
                           // id. A line id with no matching item throws.
                           for (line_id in res.lines) {
                               val orderline = fullOrderData.itemList!!.firstOrNull { it.item!!.id == line_id.toInt() }!!
                               var item = orderline.item!!
                               item.setPrintResult(printer.id, printResult)
                               if (item.guid.isNotEmpty()) {
                                   OrderlineRepository.getExisting().setPrintResultByGuid(item.guid, item.print_result)
                               } else {
                                   OrderlineRepository.getExisting().setPrintResult(line_id.toInt(), item.print_result)
                               }
                           }
                       }
                       // Logged for every printer, including those that got no lines, with the
                       // line ids joined by commas.
                       LogRepository.getExisting().addLog("print_all_seats", "order", fullOrderData.order!!.id,
                           "${res.lines.joinToString(",")}")
                   }

                   if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
                       for (order in orders) {
                           OpenorderService.getInstance().sendPush(order.order!!, this@SeatsFragment.context)
                       }

                   }
                   // Marks every item in the combined order with the KDS outcome, turning the
                   // boolean result into "success" or "error" together with its message.
                   val setKdsResult = fun(kds_list: List<Device>, kdsRes: Loader.SubmitterResult) {
                       for (kds in kds_list) {
                           for (orderline in fullOrderData.itemList!!) {
                               var item = orderline.item!!
                               item.setPrintResult(kds.id, TextPrinting.PrintResult(if (kdsRes.result) "success" else "error", kdsRes.message))
                               if (item.guid.isNotEmpty()) {
                                   OrderlineRepository.getExisting().setPrintResultByGuid(item.guid, item.print_result)
                               } else {
                                   OrderlineRepository.getExisting().setPrintResult(item.id, item.print_result)
                               }
                           }
                       }
                   }

                   // Up to four KDS slots are checked independently. Each configured device gets
                   // the full combined order and its result is recorded on every item.
                   if (DeviceRepository.getExisting().getCurrentKdsDevice() != null) {
                       val kds = DeviceRepository.getExisting().getCurrentKdsDevice()!!
                       val kdsRes = DeviceManager.getInstance().submitKdsFullData(kds, fullOrderData)
                       setKdsResult(listOf(kds), kdsRes)
                   }
                   if (DeviceRepository.getExisting().getCurrentKds2Device() != null) {
                       val kds = DeviceRepository.getExisting().getCurrentKds2Device()!!
                       val kdsRes = DeviceManager.getInstance().submitKdsFullData(kds, fullOrderData)
                       setKdsResult(listOf(kds), kdsRes)
                   }
                   if (DeviceRepository.getExisting().getCurrentKds3Device() != null) {
                       val kds = DeviceRepository.getExisting().getCurrentKds3Device()!!
                       val kdsRes = DeviceManager.getInstance().submitKdsFullData(kds, fullOrderData)
                       setKdsResult(listOf(kds), kdsRes)
                   }
                   if (DeviceRepository.getExisting().getCurrentKds4Device() != null) {
                       val kds = DeviceRepository.getExisting().getCurrentKds4Device()!!
                       val kdsRes = DeviceManager.getInstance().submitKdsFullData(kds, fullOrderData)
                       setKdsResult(listOf(kds), kdsRes)
                   }
               } catch(e: Exception) {
                   Sentry.capture(e)
               }
                // Cleared here, after the try/catch, so a failed run does not block the next tap.
                printingInProcess = false
            }
        }

        return view
    }

    companion object {
        /**
         * Packs the table ids and the people-count flag into the arguments that onCreateView
         * requires. "is_togo" is always stored as false.
         */
        fun newInstance(tableIds: ArrayList<Int>, peopleCntCollected: Boolean = false): NamedFragment {
            val args = Bundle()
            val fragment = SeatsFragment()
            args.putIntegerArrayList("table_ids", tableIds)
            args.putBoolean("is_togo", false)
            args.putBoolean("people_cnt_collected", peopleCntCollected)
            fragment.arguments = args
            return fragment
        }
    }
}
