/*
 * Shows the open tickets in a grid and lets staff create, open, quick-sell or claim tabs. The view
 * observes OrderRepository.allFull and hands each new list to TicketsAdapter. Label dialogs create
 * orders. When the cc payment method has auth_label "true", they can first pre-authorize a card
 * through PaxServiceActor and link that payment to the new order. Database and terminal work runs
 * in GlobalScope coroutines on Dispatchers.IO, and the code switches to Dispatchers.Main for view
 * updates.
 */
package com.evvitor.mobilepos

import android.app.AlertDialog
import android.app.AlertDialog.THEME_HOLO_DARK
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.adapter.TicketsAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.service.AuthRequest
import com.evvitor.mobilepos.service.PaxServiceActor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TicketsFragment : NamedFragment() {

    lateinit var ticketsAdapter: TicketsAdapter
    override val navName = "tickets"

    companion object {
        fun newInstance(): NamedFragment {
            return TicketsFragment()
        }
    }

    /**
     * Replaces the adapter's whole list on each emission. ticketsAdapter must be assigned before
     * this observer is registered, which onCreateView does.
     */
    private val ticketsObserver = Observer<List<OrderFullData>> {
        ticketsAdapter.tickets = it
    }

    /**
     * isCashTab skips the card authorization entirely. customAuthAmount overrides the configured
     * amount, and null means the configured amount is used.
     */
    fun newLabelDialog(isCashTab: Boolean = false, customAuthAmount: Double? = null): AlertDialog {
        val builder = AlertDialog.Builder(activity, THEME_HOLO_DARK)

        val editText = EditText(activity!!)
        editText.setTextColor(Color.WHITE)
        editText.setHintTextColor(Color.WHITE)
        editText.hint = "Enter a label"

        var observable: LiveData<*>? = null

        // Written from the IO coroutine below. authJob lets the Ok handler wait for that coroutine
        // before it reads this value.
        var attachAuth: Orderpayment? = null
        var authJob: Job? = null

        val orderpaymentRepo = OrderpaymentRepository.existing
        val paymentMethodRepo = PaymentMethodRepository.existing

        val ccPaymentMethod = paymentMethodRepo.getMethodFromCache("cc")

        if (ccPaymentMethod?.getParam("auth_label") == "true" && !isCashTab) {
            val authAmount = customAuthAmount ?: ccPaymentMethod.getParam("authorization")?.toDoubleOrNull() ?: 10.0

            // Pre-authorize the card, then prefill the label with the card name
            authJob = GlobalScope.launch(Dispatchers.IO) {
                // This is set from a background coroutine. The Ok handler waits for this
                // coroutine to finish before it reads attachAuth.
                attachAuth = OrderpaymentRepository.existing.makeNewAuth(authAmount)

                // Built from the record makeNewAuth just created, so the terminal request carries
                // that record's id and amount.
                val authRequest = AuthRequest(
                    context!!,
                    attachAuth!!.id,
                    attachAuth!!.amount
                )
                val response = PaxServiceActor.existing.doAuthLocked(authRequest)

                // On any other result the label stays empty. attachAuth is still set, so Ok may
                // still link the payment row if it exists.
                if (response.result == "success") {
                    val authPayments = orderpaymentRepo.getById(attachAuth!!.id)
                    if(authPayments.isNotEmpty()){
                        val authPayment = authPayments[0]
                        val authCard = authPayment.ref_num
                        val authLabel = authPayment.card_name

                        // If an order already uses the card name as its screen name, the ref_num
                        // is appended to tell them apart, e.g. "SMITH" becomes "SMITH 1234". The
                        // elvis branch runs only when no such order is found, because the let
                        // block returns a non-null Job.
                        OrderRepository.existing.getOrderByScreen(authLabel)?.let {
                            // editText is a view, so setText is posted to the main thread.
                            GlobalScope.launch(Dispatchers.Main) {
                                editText.setText(authLabel + " " + authCard)
                            }
                        } ?: GlobalScope.launch(Dispatchers.Main) {
                            editText.setText(authLabel)
                        }
                    }
                }
            }
        }


        builder.setView(editText)
                .setPositiveButton("Ok") { _, _ ->
                    val label = editText.text.toString()

                    // The label is read on click, before this coroutine starts. The order is
                    // inserted before the join, so the tab is saved even while the authorization
                    // is still pending.
                    GlobalScope.launch(Dispatchers.IO) {
                        val order = OrderRepository.existing.createNew()

                        OrderRepository.existing.assignOrderType(order)

                        order.screen_name = label
                        order.label = label

                        val id = OrderRepository.existing.insert(order)
                        // Waits for the authorization coroutine. When no authorization was
                        // started, authJob is null and this is skipped.
                        authJob?.join()
                        if(attachAuth != null){
                            // Reloads the row so updateOrderId only runs when the authorization
                            // record exists.
                            val reloadAuth = orderpaymentRepo.getById(attachAuth!!.id).firstOrNull()
                            if(reloadAuth != null){
                                // insert returns a Long id, which is narrowed to Int for the order
                                // link.
                                OrderpaymentRepository.existing.updateOrderId(attachAuth!!.id, id.toInt())
                            }
                        }
                    }
                }
                .setNegativeButton("Cancel") { dialog, _ ->
                    dialog.cancel()
                }
                .setOnDismissListener {
                    observable?.removeObservers(this)
                }
        return builder.create()
    }

    /**
     * Asks for a custom authorization amount. A parsable number opens the label dialog with that
     * amount, anything else shows an error.
     */
    fun authAmountDialog() : AlertDialog{
        val builder = AlertDialog.Builder(activity, THEME_HOLO_DARK)
        val input = EditText(activity!!)

        input.setTextColor(Color.WHITE)
        input.setHintTextColor(Color.WHITE)
        input.hint = "Enter custom auth amount"

        // Number class without the decimal flag, so the keyboard offers whole amounts.
        input.inputType = InputType.TYPE_CLASS_NUMBER

        builder.setView(input)
            .setPositiveButton("Ok") { _, _ ->
                val authAmount = input.text.toString().toDoubleOrNull()
                // Empty text also parses to null and ends in the error alert.
                if(authAmount != null){
                    newLabelDialog(false, authAmount).show()
                } else {
                    Utils().showAlert(context!!, "Error", "You did not enter a correct amount")
                }
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.cancel()
            }

        return builder.create()
    }

    /**
     * Reuses the first order whose screen name matches elementId. Otherwise it creates one whose
     * screen name and label are both elementId. Either way it becomes the current order, and then
     * categories open on the home tab.
     */
    fun openByElementId(elementId: String){
        val repo = OrderRepository.existing
        val existingOrder = repo.selectOrderByScreen(elementId).firstOrNull()

        val order = existingOrder ?: repo.createNew()

        if(existingOrder == null){
            repo.assignOrderType(order)
            order.screen_name = elementId
            order.label = elementId
            val id = repo.insert(order)
            // Stores the inserted id so the current order carries its database id rather than the
            // one createNew gave it.
            order.id = id.toInt()
        }

        repo.setCurrentOrder(order)

        GlobalScope.launch(Dispatchers.Main) {
            // A missing or non-numeric setting yields an empty category list.
            val quickSaleCategoryId = SettingRepository.existing.getSetting("quick_sale_category")?.toIntOrNull()
            var quickSaleCategoryIdList:List<Int>

            if (quickSaleCategoryId != null) {
                quickSaleCategoryIdList = listOf(quickSaleCategoryId)
            } else {
                quickSaleCategoryIdList = listOf()
            }



            // Assumes the hosting context is MainActivity and pushes onto its home tab.
            val destination = CategoriesFragment.newInstance(quickSaleCategoryIdList)
            (context as MainActivity).pushFragments(MainActivity.TAB_HOME, destination, true)
        }

    }

    /**
     * Validates the current selections first and stops with an alert on failure. Otherwise it
     * opens a per-device ticket.
     */
    fun quickSale(){
        Utils()
        GlobalScope.launch(Dispatchers.IO){
            val validationResult = Validation().validateSelections()
            if(!validationResult.result){
                Utils().showAlert(
                    context!!,
                    "Error",
                    validationResult.message
                )
                return@launch
            }
            val deviceId = com.evvitor.mobilepos.network.Utils.getDeviceId(
                context!!.applicationContext
            )

            // Uses the device id's last three characters. A device id ending in "123" always maps
            // to "quick sale 123", so repeated quick sales on one device reopen the same ticket.
            val ticketName = "quick sale " + deviceId.takeLast(3)

            // Runs on this IO coroutine, so the repository calls inside happen off the main
            // thread, and navigation is posted back to Main there.
            this@TicketsFragment.openByElementId(ticketName)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_tickets, null)

        val gridView = view.findViewById<GridView>(R.id.fragment_tickets_grid)
        ticketsAdapter = TicketsAdapter(gridView.context)

        val repo = OrderRepository.existing

        val allOrders = repo.allFull
        // Removing first keeps the same observer from being registered twice when the view is
        // recreated. Observation is tied to the view lifecycle.
        allOrders.removeObserver(ticketsObserver)
        allOrders.observe(viewLifecycleOwner, ticketsObserver)

        gridView.adapter = ticketsAdapter

        val addNewButton = view.findViewById<Button>(R.id.togo_add_new)

        addNewButton.setOnClickListener {
            newLabelDialog().show()
        }

        val cashTabButton = view.findViewById<Button>(R.id.togo_cash_tab)
        val customAuthButton = view.findViewById<Button>(R.id.cc_custom_auth)

        val additionalActionsSection = view.findViewById<View>(R.id.tickets_additional_actions)

        val paymentMethod = PaymentMethodRepository.existing.getMethodFromCache("cc")


        // In auth-label mode the cash tab and custom auth buttons appear. The add button is
        // relabelled because it now starts a card-authorized tab.
        if (paymentMethod?.getParam("auth_label") == "true") {
            cashTabButton.visibility = View.VISIBLE
            customAuthButton.visibility = View.VISIBLE
            cashTabButton.setOnClickListener {
                newLabelDialog(isCashTab = true).show()
            }
            addNewButton.text = "Cc tab +"

            customAuthButton.setOnClickListener {
                authAmountDialog().show()
            }
        }


        // The quick sale section shows whenever the setting exists, even if its value is not
        // numeric.
        SettingRepository.existing.getSetting("quick_sale_category")?.let {
            val quickSaleButton = additionalActionsSection.findViewById<Button>(R.id.quick_sale)
            additionalActionsSection.visibility = View.VISIBLE
            quickSaleButton.setOnClickListener {
                quickSale()
            }
        }

        if (EmployeeRepository.existing.checkPermission("claim_all_tabs")) {
            val claimAllTabs = additionalActionsSection.findViewById<Button>(R.id.claim_all_tabs)

            claimAllTabs.visibility = View.VISIBLE

            claimAllTabs.setOnClickListener {
                // Takes the adapter's list as it is at click time. The handler does nothing when
                // no employee is current.
                val allTickets = ticketsAdapter.tickets
                val currentEmployee = EmployeeRepository.existing.getCurrentEmployee() ?: return@setOnClickListener
                GlobalScope.launch(Dispatchers.IO) {
                    for (ticket in allTickets) {
                        OrderRepository.existing.setOrderEmployee(
                                ticket.order!!.id,
                                currentEmployee.id,
                                currentEmployee.name
                        )
                        // Also updates the in-memory orders so refreshView shows the new employee
                        // without waiting for the observer.
                        ticket.order!!.employee_id = currentEmployee.id
                        ticket.order!!.employee_name = currentEmployee.name
                    }

                    GlobalScope.launch(Dispatchers.Main) {
                        ticketsAdapter.refreshView()
                    }
                }
            }
        }

        return view
    }
}
