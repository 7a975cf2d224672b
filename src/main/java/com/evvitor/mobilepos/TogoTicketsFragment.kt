/*
 * Shows the to-go tabs for the current location as a grid and lets staff open a labeled tab, a
 * cash tab, a tab with a custom card authorization amount, or a per-device quick-sale order.
 * onCreateView loads orders for the table from virtualTable() on an IO coroutine, observes them
 * into the adapter, and wires the buttons to newLabelDialog, authAmountDialog, quickSale and the
 * claim action. When the "sync_open_orders" setting is "true", new tabs are pulled through
 * OpenorderService; otherwise a local order is created and inserted. Either way, the order becomes
 * current and a category or product screen is pushed onto the home tab. When the cc payment method
 * has auth_label "true", newLabelDialog starts a card authorization in the background, and its Ok
 * handler joins that job before linking the authorization to the order.
 */
package com.evvitor.mobilepos

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.adapter.TogoAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.Seat
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.pax.TransactionResult
import com.evvitor.mobilepos.service.AuthRequest
import com.evvitor.mobilepos.service.PaxServiceActor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

open class TogoTicketsFragment: NamedFragment() {
    override val navName = "togotickets"
    companion object {
        /**
         * The factory returns the base NamedFragment type, so callers handle it like any other
         * named screen.
         */
        fun newInstance() : NamedFragment {
            return TogoTicketsFragment()
        }
    }

    /**
     * Table identifier used to build screen names and to filter the observed orders. It is open so
     * a subclass can reuse this whole screen for another table.
     */
    open fun virtualTable(): String {
        return Utils().TOGO_TABLE
    }

    /**
     * Builds the screen name that identifies a tab's order: spaces become underscores and the
     * label is lowercased with the default locale. For example, label "Jane Doe" on table T gives
     * "seat-T-jane_doe", so "JANE DOE" and "jane_doe" map to the same order.
     */
    fun formatScreen(screenName: String): String {
        return "seat-" + virtualTable() + "-" + screenName.replace(" ", "_").lowercase(Locale.getDefault())
    }

    /**
     * Builds the dialog without showing it. isCashTab skips the card authorization.
     * customAuthAmount, when given, overrides the configured authorization amount.
     */
    fun newLabelDialog(isCashTab: Boolean = false, customAuthAmount: Double? = null): AlertDialog {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        val self = context as MainActivity
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)
        val editText = EditText(activity!!)
        editText.hint = "Enter a label"
        editText.setTextColor(Color.WHITE)
        // attachAuth and authJob are captured by both the background authorization and the Ok
        // handler; authJob stays null when no authorization is started.
        var attachAuth: Orderpayment? = null
        var authJob: Job? = null
        val orderpaymentRepo = OrderpaymentRepository.getExisting()
        val local_orderpayment: LiveData<Any>? = null
        val paymentMethodRepo = PaymentMethodRepository.getExisting()
        // Null if no "cc" payment method is cached; no authorization is then attempted.
        val ccPayMethod = paymentMethodRepo.getMethodFromCache("cc")
        // Authorization starts only when the cc method's auth_label param is exactly "true" and
        // this is not a cash tab.
        if ((ccPayMethod?.getParam("auth_label") == "true") && !isCashTab) {
            // Precedence: customAuthAmount, then the method's "authorization" param parsed as a
            // Double, then 10.0. For example, with no custom amount, "25" gives 25.0, while "abc"
            // or a missing param gives 10.0.
            val authAmount: Double =
                customAuthAmount
                    ?: ccPayMethod?.getParam("authorization")?.toDoubleOrNull()
                    ?: 10.0

            authJob = GlobalScope.launch(Dispatchers.IO) {
                // attachAuth is written here on an IO thread. The Ok handler waits for this
                // coroutine to finish before it reads attachAuth.
                attachAuth = OrderpaymentRepository.getExisting().makeNewAuth(authAmount)
                val paxService: PaxServiceActor = PaxServiceActor.getExisting()
                // The call suspends or blocks this IO coroutine until the terminal returns; the
                // label field is filled only on a "success" result.
                val result: TransactionResult = paxService.doAuthLocked(
                    AuthRequest(self, attachAuth!!.id, attachAuth!!.amount)
                )

                if (result.result == "success") {
                    // Reloads the payment by id to read the card fields (ref_num, card_name)
                    // stored on it after authorization.
                    val authorizedLabelPayment = orderpaymentRepo.getById(attachAuth!!.id)

                    if (authorizedLabelPayment.isNotEmpty()) {
                        val item = authorizedLabelPayment[0]
                        val card_id = item.ref_num
                        val card_name = item.card_name
                        val screen_name = formatScreen(card_name)
                        // If an order already exists for the cardholder's screen name, the ref_num
                        // is appended so the label maps to a different screen. For example, with
                        // an existing tab for "JANE", the label becomes "JANE 1234"; otherwise it
                        // is just "JANE".
                        val test = OrderRepository.getExisting().getOrderWithoutItemsByScreen(screen_name)

                        // Views may only be touched on the main thread, so the label is set from a
                        // Main coroutine.
                        GlobalScope.launch(Dispatchers.Main) {
                            if (test != null) {
                                editText.setText(card_name + " " + card_id)
                            } else {
                                editText.setText(card_name)
                            }
                        }
                    }
                }
            }
        }

        builder.setView(editText)
            .setPositiveButton("Ok"
            ) { dialog, which ->
                val value: String = editText.getText().toString()

                // An empty label is rejected with an alert before any coroutine is started.
                if (value == "") {
                    Utils().showAlert(self, "Error", "Please fill the label, it can not be empty.")
                    return@setPositiveButton
                }
                val element_id = formatScreen(value)
                // The seat carries the formatted screen name as its element_id, which is the value
                // checked for duplicates and sent with pullOrder.
                val virtualSeat = Seat(999999, element_id, element_id)
                GlobalScope.launch(Dispatchers.IO) {
                    val orderRepo = OrderRepository.getExisting()

                    // Selections are validated before any order is read or created; a failure
                    // shows its message and stops the whole flow.
                    val vResult = Validation().validateSelections()
                    if (!(vResult.result)) {
                        Utils().showAlert(self, "Error", vResult.message)
                        return@launch
                    }

                    // A current employee is required here; the non-null assertion throws if none
                    // is set.
                    val employee = EmployeeRepository.getExisting().getCurrentEmployee()!!
                    val location = LocationRepository.getExisting().currentLocation
                    // Any value other than "true", including a missing setting, selects the
                    // local-order branch.
                    val openOrders = SettingRepository.getExisting().getSetting("sync_open_orders")
                        .equals("true")

                    if (openOrders) {
                        val shift = ShiftRepository.getExisting().currentShift
                        // In synced mode a label that already has an order is refused. The local
                        // branch reuses such an order instead.
                        val existingOrder = orderRepo.getOrderByScreen(virtualSeat.element_id)
                        if (existingOrder != null) {
                            Utils().showAlert(self, "Error", "Order with this label already exists, please, choose existing one.")
                            return@launch
                        }
                        val service = OpenorderService.getInstance()!!
                        // The typed label is passed as the tab name; when no order type has been
                        // saved, an empty string is sent.
                        val result = service.pullOrder(virtualSeat, employee, shift, value, orderRepo.getSavedOrderType()?: "")
                        if (result.result != "success") {
                            Utils().showAlert(self, "Error", result.message)
                        } else {
                            // After a successful pull, the order is read back locally, including
                            // submitted ones. Null means the pull left no local row for this
                            // screen.
                            val order = OrderRepository.getExisting().selectOrderByScreenInclSubmitted(element_id).firstOrNull()
                            if (order == null) {
                                Utils().showAlert(self, "Error", "Stale data when pulling an order on tab $element_id. Please, try again.")
                                return@launch
                            } else {
                                OrderRepository.getExisting().setCurrentOrder(order)
                                // Waits for the authorization coroutine before reading attachAuth.
                                // If the terminal is still waiting for a card, this coroutine
                                // waits too.
                                authJob?.join()
                                if (attachAuth != null) {
                                    val freshAuth = orderpaymentRepo.getById(attachAuth!!.id).firstOrNull()
                                    // The payment is linked only when it has a non-empty
                                    // auth_code; an authorization without one stays attached to no
                                    // order.
                                    if ((freshAuth != null) && (freshAuth.auth_code != "")) {
                                        OrderpaymentRepository.getExisting().updateOrderId(attachAuth!!.id, order.id)
                                        if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
                                            val openorderService = OpenorderService.getInstance()!!
                                            // After the payment is linked to the order, the order
                                            // is pushed to the sync service again.
                                            openorderService.sendPush(order, self)
                                        }
                                    }
                                }
                                GlobalScope.launch(Dispatchers.Main) {
                                    // Parses the location's comma list and drops non-numbers, so
                                    // "3,7,x" gives [3, 7]. Exactly one id opens that category's
                                    // products directly; zero, several or a null list open
                                    // CategoriesFragment.
                                    val category_ids: List<Int>?  = location?.category_ids?.split(",")?.mapNotNull { it.toIntOrNull() }
                                    if (category_ids?.size == 1) {
                                        val fragment = ProductsFragment.newInstance(category_ids.get(0))
                                        self.pushFragments(MainActivity.TAB_HOME, fragment, true)
                                    } else {
                                        val fragment = CategoriesFragment.newInstance(category_ids)
                                        self.pushFragments(MainActivity.TAB_HOME, fragment, true)
                                    }
                                }
                            }
                        }
                    } else {
                        // The local branch reuses the first order found for this screen name, so
                        // reopening an existing label does not create a duplicate.
                        var order = orderRepo.selectOrderByScreen(element_id).firstOrNull()

                        if (order == null) {
                            // New orders require a current location and shift; the non-null
                            // assertions throw if either is missing.
                            order = orderRepo.createNew()
                            orderRepo.assignOrderType(order)
                            order.screen_name = element_id
                            order.employee_name = employee.name
                            order.employee_id = employee.id
                            order.location_id = location!!.id
                            order.location_name = location.name
                            val shift = ShiftRepository.getExisting().currentShift!!
                            order.shift_id = shift.id
                            order.table_no = Utils().TOGO_TABLE
                            // insert returns the new row id, which is stored on the order so that
                            // updateOrderId and setCurrentOrder below refer to the saved row.
                            order.id = orderRepo.insert(order).toInt()
                        }
                        authJob?.join()
                        if (attachAuth != null) {
                            val freshAuth = orderpaymentRepo.getById(attachAuth!!.id).firstOrNull()
                            if ((freshAuth != null) && (freshAuth.auth_code != "")) {
                                OrderpaymentRepository.getExisting().updateOrderId(attachAuth!!.id, order.id)
                            }
                        }
                        orderRepo.setCurrentOrder(order)
                        // The saved order type is cleared once a local order is opened; the synced
                        // branch does not clear it.
                        orderRepo.setSavedOrderType(null)
                        GlobalScope.launch(Dispatchers.Main) {
                            val category_ids: List<Int>?  = location?.category_ids?.split(",")?.mapNotNull { it.toIntOrNull() }
                            if (category_ids?.size == 1) {
                                val fragment = ProductsFragment.newInstance(category_ids.get(0))
                                self.pushFragments(MainActivity.TAB_HOME, fragment, true)
                            } else {
                                val fragment = CategoriesFragment.newInstance(category_ids)
                                self.pushFragments(MainActivity.TAB_HOME, fragment, true)
                            }
                        }
                    }
                }
            }
            .setNegativeButton("Cancel") { dialog, which ->
                dialog.cancel()
            }
            .setOnDismissListener {
                local_orderpayment?.removeObservers(this)
            }
        return builder.create()
    }

    /**
     * Asks for an authorization amount and, on Ok, opens newLabelDialog with that amount as
     * customAuthAmount.
     */
    fun authAmountDialog(): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)
        val editText = EditText(activity!!)
        editText.setTextColor(Color.WHITE)
        editText.setHintTextColor(Color.WHITE)
        editText.hint = "Enter custom auth amount"
        // The number keyboard limits entry to digits; an empty field parses to null and shows an
        // error instead of opening the label dialog.
        editText.inputType = InputType.TYPE_CLASS_NUMBER

        builder.setView(editText)
            .setPositiveButton("Ok") { dialog, which ->
                val amountValue = editText.text.toString().toDoubleOrNull()
                if (amountValue != null) {
                    newLabelDialog(customAuthAmount = amountValue).show()
                } else {
                    Utils().showAlert(context!!, "Error", "You did not enter a correct amount")
                }
            }
            .setNegativeButton("Cancel") { dialog, which ->
                dialog.cancel()
            }

        return builder.create()
    }

    /**
     * Makes the order for elementId current and opens the category screen. It is called from IO
     * coroutines, so the lookup runs on the caller's thread and navigation switches to Main.
     */
    fun openByElementId(
        self: MainActivity,
        elementId: String
    ) {
        // An alert is shown if no order, submitted or not, exists for this screen yet.
        val order = OrderRepository.getExisting().selectOrderByScreenInclSubmitted(elementId).firstOrNull()
        if (order == null) {
            Utils().showAlert(self, "Error", "Stale data when pulling an order on tab $elementId. Please, try again.")
            return
        }
        val orderRepo = OrderRepository.getExisting()
        orderRepo.setCurrentOrder(order)
        GlobalScope.launch(Dispatchers.Main) {
            // A numeric "quick_sale_category" setting replaces the location's category list with
            // just that id. Unlike the label flow, this always opens CategoriesFragment, even for
            // a single category.
            val category = SettingRepository.getExisting().getSetting("quick_sale_category")?.toIntOrNull()
            val location = LocationRepository.getExisting().currentLocation
            var category_id = location?.category_ids?.split(",")?.mapNotNull { it.toIntOrNull() }

            if (category != null) {
                category_id = listOf(category)
            }
            val fragment = CategoriesFragment.newInstance(category_id)
            self.pushFragments(MainActivity.TAB_HOME, fragment, true)
        }
    }

    /**
     * Opens or creates the device's quick-sale order, then shows categories through
     * openByElementId.
     */
    fun quickSale() {
        val utils = Utils()
        val self = context as MainActivity
        GlobalScope.launch(Dispatchers.IO) {
            val vResult = Validation().validateSelections()
            if (!(vResult.result)) {
                Utils().showAlert(self, "Error", vResult.message)
                return@launch
            } else {
                val device_id = com.evvitor.mobilepos.network.Utils.getDeviceId(self.applicationContext)
                // Each device gets its own quick-sale screen from the last three characters of its
                // device id. For example, an id ending in "a1f" gives "seat-<table>-quick sale
                // a1f". The name does not go through formatScreen, so it keeps its spaces.
                val element_id = "seat-" + virtualTable() + "-quick sale " + device_id.takeLast(3)
                val employee = EmployeeRepository.getExisting().getCurrentEmployee()!!
                val shift = ShiftRepository.getExisting().currentShift
                val location = LocationRepository.getExisting().currentLocation
                val orderRepo = OrderRepository.getExisting()
                val openOrders = SettingRepository.getExisting().getSetting("sync_open_orders")
                    .equals("true")

                var quickSaleOrder: Order?

                if (openOrders) {
                    // Unlike the label flow, the seat's element_id here is "999999", the screen
                    // name is its third argument, and the tab label sent with pullOrder is empty.
                    val quickSaleSeat = Seat(999999, "999999", element_id)
                    val openorderService = OpenorderService.getInstance()!!
                    val result = openorderService.pullOrder(quickSaleSeat, employee, shift, "", orderRepo.getSavedOrderType()?: "")
                    if (result.result != "success") {
                        Utils().showAlert(self, "Error", result.message)
                    } else {
                        // On success, the pulled order is opened by its screen name; a missing
                        // local row produces the stale-data alert.
                        openByElementId(self, element_id)

                    }
                } else {
                    // Repeated taps reuse the same quick-sale order for this screen name instead
                    // of creating a new one each time.
                    quickSaleOrder = orderRepo.selectOrderByScreen(element_id).firstOrNull()

                    if (quickSaleOrder == null) {
                        quickSaleOrder = orderRepo.createNew()
                        orderRepo.assignOrderType(quickSaleOrder)
                        quickSaleOrder.screen_name = element_id
                        quickSaleOrder.employee_name = employee.name
                        quickSaleOrder.employee_id = employee.id
                        quickSaleOrder.location_id = location!!.id
                        quickSaleOrder.location_name = location.name
                        val shift = ShiftRepository.getExisting().currentShift!!
                        quickSaleOrder.shift_id = shift.id
                        quickSaleOrder.table_no = Utils().TOGO_TABLE
                        quickSaleOrder.id = orderRepo.insert(quickSaleOrder).toInt()
                    }
                    openByElementId(self, element_id)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val baseView: View = inflater.inflate(R.layout.fragment_togo_tickets, null)
        val grid = baseView.findViewById<GridView>(R.id.fragment_seat_grid)
        val togoAdapter = TogoAdapter(grid.context)
        val viewOwner = viewLifecycleOwner
        // Builds the location filter from the parent location (or the current location if it has
        // no parent) plus every cached location whose parent_id is that id. For example, current
        // location 5 with parent 2 and cached children 5 and 6 gives [2, 5, 6]; with no current
        // location the list stays empty.
        GlobalScope.launch(Dispatchers.IO) {
            val locationRepo = LocationRepository.getExisting()
            val location = locationRepo.currentLocation
            var locationIds: MutableList<Int> = ArrayList()

            if (location != null) {
                val parentId = location.parent_id?: location.id
                locationIds.add(parentId)
                val sublocations = locationRepo.getCache().filter { it.parent_id == parentId}
                for (subLoc in sublocations) {
                    locationIds.add(subLoc.id)
                }
            }

            val orderRepo = OrderRepository.getExisting()
            val data: LiveData<List<OrderFullData>>
            // With "hide_unowned_tabs" set to "true", only the current employee's orders are
            // observed; when no employee is set, 0 is used as the id.
            if (SettingRepository.getExisting().getSetting("hide_unowned_tabs") == "true") {
                val employee_id = EmployeeRepository.getExisting().getCurrentEmployee()?.id ?: 0
                data = orderRepo.getLocationFullOrdersByTablesObservable(java.util.ArrayList(listOf(virtualTable())), locationIds, employee_id)
            } else {
                data = orderRepo.getLocationFullOrdersByTablesObservable(java.util.ArrayList(listOf(virtualTable())), locationIds)
            }
            GlobalScope.launch(Dispatchers.Main) {
                // Observing with the view's lifecycle as owner stops updates when the view is
                // destroyed.
                data.observe(viewOwner) { t ->
                    togoAdapter.tickets = t
                }
                // The adapter is attached on the main thread after the observer is registered;
                // each emission replaces its ticket list.
                grid.adapter = togoAdapter
            }
        }

        val newButton: Button = baseView.findViewById<Button>(R.id.togo_add_new)
        newButton.setOnClickListener(View.OnClickListener {
            val dialog = newLabelDialog()
            dialog.show()
        })

        val cashTabButton: Button = baseView.findViewById<Button>(R.id.togo_cash_tab)
        val ccCustomAuthButton: Button = baseView.findViewById<Button>(R.id.cc_custom_auth)
        val quickSale: Button = baseView.findViewById<Button>(R.id.quick_sale)
        val quickSale_1: Button = baseView.findViewById<Button>(R.id.quick_sale_1)
        val claim_all_tabs: Button = baseView.findViewById<Button>(R.id.claim_all_tabs)
        // When auth_label is "true", the cash-tab and custom-auth buttons are shown, the add
        // button is relabeled as a card tab, and quick_sale is swapped for quick_sale_1. Otherwise
        // these buttons keep their layout visibility.
        val ccPaymentMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
        if (ccPaymentMethod?.getParam("auth_label") == "true") {
            cashTabButton.visibility = View.VISIBLE
            ccCustomAuthButton.visibility = View.VISIBLE
            cashTabButton.setOnClickListener(View.OnClickListener {
                val dialog = newLabelDialog(true)
                dialog.show()
            })
            newButton.text = "Cc tab +"

            ccCustomAuthButton.setOnClickListener(View.OnClickListener {
                val dialog = authAmountDialog()
                dialog.show()
            })

            val metrics = DisplayMetrics()
            (context as MainActivity).windowManager.defaultDisplay.getMetrics(metrics)

            quickSale.visibility = View.GONE
            quickSale_1.visibility = View.VISIBLE

        }
        // Both quick-sale buttons run the same action; which one is visible depends on the cc auth
        // setting above.
        quickSale.setOnClickListener(View.OnClickListener {
                this.quickSale()
        })
        quickSale_1.setOnClickListener(View.OnClickListener {
                this.quickSale()
        })

        // The claim button is shown only with the "claim_all_tabs" permission, although its
        // listener is attached either way.
        if (EmployeeRepository.getExisting().checkPermission("claim_all_tabs")) {
            claim_all_tabs.visibility = View.VISIBLE
        }
        claim_all_tabs.setOnClickListener {
            // Takes the adapter's ticket list at click time. Each order is reassigned in the
            // database and in memory, and the grid is then refreshed on the main thread. Every
            // ticket must have a non-null order.
            val tickets = togoAdapter.tickets
            val employee = EmployeeRepository.getExisting().getCurrentEmployee()
            if (employee != null) {
                GlobalScope.launch(Dispatchers.IO) {
                    tickets.forEach { ticket ->
                        OrderRepository.getExisting().setOrderEmployee(ticket.order!!.id, employee.id, employee.name)
                        ticket.order!!.employee_id = employee.id
                        ticket.order!!.employee_name = employee.name
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        togoAdapter.refreshView()
                    }
                }
            }
        }

        return baseView
    }
}
