/*
 * Builds the call-info dialog for incoming calls. It shows whether a call is active and whether
 * the caller matched a customer, then wires buttons that open a new-tab form, the customer's
 * recent saved orders, assignment of the customer to the current order, and a new-customer form.
 * The customer sits in a Ref.ObjectRef that every button listener reads at click time, and
 * onCreateDialogSave writes a newly created customer into that same reference, so later clicks use
 * it. Database and network work runs in GlobalScope on Dispatchers.IO, and view updates are posted
 * back on Dispatchers.Main.
 */
package com.evvitor.mobilepos

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.entity.Seat
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineModifierRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.OpenorderService
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONArray

/**
 * Pairs the order type code that is stored on the order with the text the spinner shows; toString
 * returns the label because ArrayAdapter renders each item through toString.
 */
private class OrderType(val type: String, val label: String) {
    override fun toString(): String {
        return this.label
    }
}

/**
 * Only the length of calls is read. Zero shows "NO ACTIVE CALLS" and leaves the customer
 * containers as the layout has them. Any other count shows phoneNo as the caller and switches
 * between the new-customer and existing-customer containers on whether customerT is null.
 */
internal fun showCallInfoDialog(
    calls: JSONArray,
    callInfo: TextView,
    phoneNo: String?,
    customerT: Customer?,
    newCustomerContainer: View,
    existingCustomerContainer: View,
    existingCustomerContainer2: View,
    customerInfo: TextView,
    settingRepo: SettingRepository,
    queueData: String,
    createNewTabButton: Button,
    viewOrdersButton: Button,
    assignCustomerButton: Button,
    newCustomerButton: Button,
    builder: MaterialAlertDialogBuilder,
    dialogView: View,
    activity: MainActivity,
    settingsRepo: SettingRepository
) {
    /**
     * Open the dialog to display customer / call information.
     */
    var dialog: AlertDialog? = null
    // Shared through a Ref because the button listeners below read it when clicked. After a new
    // customer is saved, the tab, orders and assign buttons use that customer.
    val customer = Ref.ObjectRef<Customer?>()
    customer.element = customerT
    // A null phoneNo is written into the text as "null" by the string template.
    val len = calls.length()
    if (len == 0) {
        callInfo.text = "NO ACTIVE CALLS"
    } else {
        val callerId = phoneNo
        callInfo.text = "CALL FROM $callerId"
        if (customer.element == null) {
            newCustomerContainer.visibility = View.VISIBLE
            existingCustomerContainer.visibility = View.GONE
            existingCustomerContainer2.visibility = View.GONE
            customerInfo.text = "CUSTOMER NOT FOUND"
        } else {
            newCustomerContainer.visibility = View.GONE
            existingCustomerContainer.visibility = View.VISIBLE
            existingCustomerContainer2.visibility = View.VISIBLE
            // The address is appended only when the setting is exactly "true", with no space
            // before the bracket, e.g. name "Deli" and address "5 Elm" give "CUSTOMER: Deli(5
            // Elm)".
            val showAddr = settingRepo.getSetting("voip_show_address") == "true"
            customerInfo.text = "CUSTOMER: " + (customer.element!!.customer_name + if (showAddr) "(" + customer.element!!.address + ")" else "")
        }
    }
    // Queue data goes on its own line after the call text whether or not a call is active.
    if (queueData.length > 0) {
        callInfo.text = callInfo.text.toString() + "\n" + queueData
    }
    // These handlers take customer.element when clicked rather than when wired, and each one
    // dereferences the customer with !!, so a customer must be set by the time of the click.
    createNewTabButton.setOnClickListener {
        openNewTabDialog(activity, customer.element, settingsRepo, settingRepo)
    }
    viewOrdersButton.setOnClickListener{openViewOrdersDialog(activity, customer.element)}
    assignCustomerButton.setOnClickListener{assignCustomerToOrder(activity, customer.element)}
    // The new-customer form starts with the caller's number. Its Save listener gets the shared
    // customer reference and the container views, so a saved customer can update this dialog in
    // place.
    newCustomerButton.setOnClickListener{
        val dialogBuilder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(activity, R.style.MaterialDialogStyle)
        var dialog: AlertDialog? = null
        // Get the layout inflater
        val inflater = LayoutInflater.from(activity)
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val dialogLayout = inflater.inflate(R.layout.dialog_create_customer, null)
        val input = dialogLayout.findViewById<EditText>(R.id.customer_name)
        val phoneInput = dialogLayout.findViewById<EditText>(R.id.phone_no)
        phoneInput.setText(phoneNo ?: "")
        dialogBuilder.setView(dialogLayout)
            // Add action buttons
            .setPositiveButton("Save", SaveDialogClickListener(input, activity, phoneInput, customer, newCustomerContainer, existingCustomerContainer, existingCustomerContainer2, settingRepo, customerInfo))

        dialogBuilder.setMessage("New Customer")
        dialogBuilder.setTitle("")

        dialogBuilder.setNeutralButton("Cancel") {dialog, which -> }
        dialogBuilder.setOnDismissListener {dialog = null}
        dialog = dialogBuilder.create()
        dialog!!.show()

    }

    builder.setMessage("")
    builder.setTitle("Call info")
    builder.setView(dialogView)
    builder.setPositiveButton("Close", { dialog, which -> })
    builder.setOnDismissListener{
        dialog = null
    }
    dialog = builder.create()
    dialog!!.show()

}

/**
 * Opens the tab-name form, prefilled with the customer's formatted name, with an order-type
 * spinner when order types are allowed; OkDialogClickListener receives everything the form
 * collects.
 */
private fun openNewTabDialog(
    activity: MainActivity,
    customer: Customer?,
    settingsRepo: SettingRepository,
    settingRepo: SettingRepository
) {
    val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(activity, R.style.MaterialDialogStyle)
    val inflater = LayoutInflater.from(activity)

    val dialogLayout = inflater.inflate(R.layout.dialog_tab, null)
    val editText = dialogLayout.findViewById<EditText>(R.id.tab_name)
    val typesSpinner = Ref.ObjectRef<Spinner?>()
    if (settingsRepo.getSetting("allow_order_type") == "true") {
        // Both settings are comma-separated lists matched by position and must be present; labels
        // need at least as many entries as types. For example "a,b" with "Dine In,To Go" gives the
        // items "Select order type", "Dine In", "To Go".
        val orderTypes: List<String> = settingRepo.getSetting("order_types")?.split(",")!!
        val orderlabels: List<String> = settingRepo.getSetting("order_type_labels")?.split(",")!!

        typesSpinner.element = dialogLayout.findViewById(R.id.setordertype_type)
        typesSpinner.element!!.visibility = View.VISIBLE
        val dataAdapter =
            ArrayAdapter<OrderType>(activity, android.R.layout.simple_spinner_item, ArrayList())
        // The placeholder is added first, so it is selected by default and carries an empty type
        // code.
        dataAdapter.addAll(OrderType("", "Select order type"))
        val values = orderTypes.mapIndexed { index, orderType ->
            OrderType(
                orderType, orderlabels[index],
            )
        }
        dataAdapter.addAll(values)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        typesSpinner.element!!.adapter = dataAdapter
    }
    editText.hint = "Enter a label"

    // customer must be non-null with a non-null name, or this line throws.
    editText.setText(Utils().formatScreen(customer!!.customer_name!!))
    val customerRef = Ref.ObjectRef<Customer?>()
    customerRef.element = customer

    // typesSpinner stays null when order types are disabled; onCreateDialogOk reads it only when
    // the same setting is "true".
    builder.setView(dialogLayout).setTitle("Enter new tab name").setPositiveButton("Ok", OkDialogClickListener(editText, customerRef, settingsRepo, typesSpinner, settingRepo, activity))
        .setNeutralButton("Cancel") { dialog, which -> dialog.cancel() }.setOnDismissListener {
    }

    builder.create().show()
}

private fun openViewOrdersDialog(activity: MainActivity, customer: Customer?) {
    /**
     * Display a dialog with a list of orders.
     * Layout for the dialog is R.layout.dialog_orders
     */
    var orderDialogBuilder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(activity, R.style.MaterialDialogStyle)
    val inflater = LayoutInflater.from(activity)
    // Inflate the orders layout
    val ordersLayout = inflater.inflate(R.layout.dialog_orders, null)
    // Five order slots, each listing its container, info text and load-button view ids; the query
    // below asks for the same maximum of five orders.
    val elem: Map<Int, List<Int>> = mapOf(
        0 to listOf(R.id.order_elements1, R.id.order_info1, R.id.load_cart1),
        1 to listOf(R.id.order_elements2, R.id.order_info2, R.id.load_cart2),
        2 to listOf(R.id.order_elements3, R.id.order_info3, R.id.load_cart3),
        3 to listOf(R.id.order_elements4, R.id.order_info4, R.id.load_cart4),
        4 to listOf(R.id.order_elements5, R.id.order_info5, R.id.load_cart5)
    )
    val orderRepo: OrderRepository = OrderRepository.getExisting()
    val orderlineRepo = OrderlineRepository.getExisting()
    val modifierRepo = ModifierRepository.getExisting()
    val orderlineModifierRepo = OrderlineModifierRepository.getExisting()
    val productRepository = ProductRepository.getExisting()
    // Loads a saved order's items into an existing order only when that order's total is exactly
    // zero or less; e.g. a total of 12.5 shows an error and nothing is copied.
    val cartLoader: (Order, SavedorderFullData) -> Unit = {order, orderFullData ->
        if (order.total > 0.0) {
            Utils().showAlert(
                activity,
                "Error",
                "Tried to load the cart into order with name ${order.screen_name}, but it is not empty. " +
                        "Currently, only loading into empty orders is supported."
            )
        } else {
            // itemList must be non-null; the item copy then runs on the IO dispatcher so the
            // database writes stay off the main thread.
            val cartItemList = orderFullData.itemList!!

            /**
             * Load the cart into the order
             */
            GlobalScope.launch(Dispatchers.IO) {
                loadOrderItems(
                    cartItemList,
                    orderRepo,
                    productRepository,
                    orderlineRepo,
                    order,
                    modifierRepo,
                    orderlineModifierRepo
                )
                }
        }
    }
    /**
     * Get orders from the database and fill in the dialog
     */
    GlobalScope.launch(Dispatchers.IO) {
        val savedOrderRepo = SavedorderRepository.getExisting()
        // Fetches up to five saved orders for the customer on the IO dispatcher.
        val orders = savedOrderRepo.getOrderByCustomerId(customer!!.id, 5)
        // Display the orders retrieved from the repo
        GlobalScope.launch(Dispatchers.Main) {
            // The dialog touches views, so it is built back on the main dispatcher with a fresh
            // reference that will hold the dialog once it is shown.
            showOrdersDialog(
                orders,
                elem,
                ordersLayout,
                orderDialogBuilder,
                Ref.ObjectRef<AlertDialog?>(),
                orderRepo,
                activity,
                cartLoader
            )
        }
    }
}

/**
 * Checks for a current order on the calling thread first, then reloads that order's full data on
 * the IO dispatcher before writing the customer onto it.
 */
private fun assignCustomerToOrder(activity: MainActivity, customer: Customer?) {
    val orderRepo = OrderRepository.getExisting()
    if (orderRepo.getCurrentOrderOpt() == null) {
        Utils().showAlert(activity, "Error", "No orders are selected currently to assign the customer to.")
        return
    }
    GlobalScope.launch(Dispatchers.IO) {
        val currentOrderFullData = orderRepo.selectOrderFullData(orderRepo.getCurrentOrder().id)
        // An empty lookup ends the coroutine with an alert and no update.
        if (currentOrderFullData.isEmpty()) {
            Utils().showAlert(
                activity,
                "Error",
                "No orders are selected currently to assign the customer to."
            )
            return@launch
        }
        val orderFullData = currentOrderFullData.first()
        // The order and its item list must be present in the loaded data; updateCustomer receives
        // both together with the customer.
        CustomerRepository.getExisting().updateCustomer(
            orderFullData.order!!, customer!!, orderFullData.itemList!!
        )
        Utils().showSuccess(
            activity,
            "Success",
            "Assigned customer to order '${Utils().formatScreen(orderFullData.order!!.screen_name)}'"
        )
    }
}

/**
 * "Save" of the new-customer dialog: stores the caller as a pending customer, syncs customers and
 * shows the new customer in the call dialog.
 */
fun onCreateDialogSave(
    input: EditText,
    activity: MainActivity,
    phoneInput: EditText,
    customer: Ref.ObjectRef<Customer?>,
    newCustomerContainer: View,
    existingCustomerContainer: View,
    existingCustomerContainer2: View,
    settingRepo: SettingRepository,
    customerInfo: TextView,
    dialog: DialogInterface?,
    which: Int
) {
    // Phone is checked before name, and either failure shows an alert and saves nothing;
    // whitespace-only text passes both checks.
    if (phoneInput.text.toString().isEmpty()) {
    Utils().showAlert(
        activity,
        "Error",
        "Phone is empty"
    )
    return
    }
    if (input.text.isEmpty()) {
    Utils().showAlert(
        activity,
        "Error",
        "Please enter the name"
    )
    return
    }
    // Keeps only the digits, e.g. "(555) 010-1234" becomes "5550101234".
    val phoneGood = phoneInput.text.filter { it.isDigit() }.toString()
    GlobalScope.launch(Dispatchers.IO) {
        /**
         * Creating a new customer object
         */
        val temp_customer = CustomerRepository.getExisting().createNew()
        temp_customer.customer_name = input.text.toString()
        temp_customer.phone_number = phoneGood
        temp_customer.guid = UUID.randomUUID().toString()
        // A fresh random guid and the "pending" status mark a customer created on this device.
        temp_customer.status = "pending"
        /**
         * Insert the customer, then sync down
         */
        temp_customer.id = CustomerRepository.getExisting().insert(temp_customer).toInt()
        Loader.getExisting().standardSync("customers")
        /**
         * Use the new customer for this call
         */
        customer.element = temp_customer
        GlobalScope.launch(Dispatchers.Main) {
            showCustomerInfo(newCustomerContainer, existingCustomerContainer, existingCustomerContainer2, settingRepo, customer, customerInfo)
        }
    }
}

/**
 * "Ok" of the new-tab dialog: creates the caller's tab as the current order.
 */
fun onCreateDialogOk(
    editText: EditText,
    customerRef: Ref.ObjectRef<Customer?>,
    settingsRepo: SettingRepository,
    typesSpinner: Ref.ObjectRef<Spinner?>,
    settingRepo: SettingRepository,
    activity: MainActivity,
    dialog: DialogInterface?,
    which: Int
) {
    // The dialog is only opened for a known customer.
    val customer = customerRef.element!!
    // The label text is read here, on the calling thread, before the background work starts.
    val screenName = editText.text.toString()
    GlobalScope.launch(Dispatchers.IO) {
        val orderRepo = OrderRepository.getExisting()
        var order = orderRepo.createNew()
        // The order type from assignOrderType stays unless the spinner is enabled; the placeholder
        // item gives an empty type.
        orderRepo.assignOrderType(order)
        order.screen_name = screenName
        order.label = screenName
        order.customer_id = customer.id
        order.customer_name = customer.customer_name
        order.customer_guid = customer.guid

        if (settingsRepo.getSetting("allow_order_type") == "true") {
            order.order_type = (typesSpinner.element!!.selectedItem as OrderType).type
        }
        /**
         * If open order synchronization is enabled, then
         */
        if (settingRepo.getSetting("sync_open_orders") == "true") {
            // With open-order sync on, screen_name becomes "seat-", the TOGO_TABLE value, "-" and
            // the typed name, while label keeps the typed name.
            val tableName = "seat-" + Utils().TOGO_TABLE + "-" + screenName
            order.screen_name = tableName
            val employee = EmployeeRepository.getExisting().getCurrentEmployee()!!
            val shift = ShiftRepository.getExisting().getCurrentShift()
            val seat = Seat(999999, "999999", tableName)
            // The order is pulled through the open-order service with the seat built from
            // tableName, the current employee and shift, the order type and the customer's
            // identity; the current employee must exist.
            val result = OpenorderService.getInstance()
                .pullOrder(
                    seat,
                    employee,
                    shift,
                    screenName,
                    order.order_type,
                    "",
                    customer.id,
                    customer.guid,
                    customer.customer_name
                )
            // On any result other than "success" the service message is shown and no order is made
            // current.
            if (result.result != "success") {
                Utils().showAlert(activity, "Error", result.message)
                return@launch
            }
            // In this branch the order is made current without a local insert, so its id is not
            // set here.
            OrderRepository.getExisting().setCurrentOrder(order)
        } else {
            /**
             * When we are not using open order synchronization: insert locally and select order
             */
            val newOrderId = OrderRepository.getExisting().insert(order)
            order.id = newOrderId.toInt()
            OrderRepository.getExisting().setCurrentOrder(order)
        }

    }
}
