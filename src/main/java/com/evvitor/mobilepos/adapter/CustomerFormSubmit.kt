/*
 * Turns the create or edit form into a Customer and rejects it with an alert on a parse failure,
 * blank name, missing required birth date or an email held by another customer. Only after these
 * checks is the record written. Assignment is then either deferred to the age check or done at
 * once.
 */
package com.evvitor.mobilepos.adapter

import android.widget.RelativeLayout
import android.widget.TextView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.FormManager
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Customerattribute
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Saves the customer from the create form, assigns it to the order, refreshes the customer list and syncs customers.
 */
fun submitCustomerForm(customerCreateForm: RelativeLayout, attributes: List<Customerattribute>, context: MainActivity, validateCustomer: (customer: Customer, onCompleted: () -> Unit) -> Unit, updateCustomer: (order: Order, customer: Customer) -> Unit, cartAdapter : CartAdapter, assignState : (Boolean, String?, Customer?) -> Unit, adapter : CustomerAssignAdapter) {
    var customer: Customer
    val guidInputView = customerCreateForm.findViewById<TextView>(R.id.customerassign_form_guid)
    var customerExdisting: Customer? = null
    val utils = Utils()
    // a filled guid field means an existing customer is being edited
    if (guidInputView.text.isNotEmpty()) {
        // The !! throws when no stored customer has this guid, so the field must only hold guids
        // of saved customers.
        customerExdisting = CustomerRepository.existing.getByGuid(guidInputView.text.toString())!!
    }

    try {
        // Any exception from form processing ends the submit with an alert before anything is
        // stored.
        customer = FormManager().processCustomerCreate(customerExdisting, customerCreateForm, attributes)
    } catch (e: Exception) {
        utils.showAlert(context, "Error", e.message ?: "Error processing customer form")
        return;
    }

    if (customer.customer_name.isNullOrBlank()) {
        utils.showAlert(context, "Error", "Customer name is mandatory.")
        return;
    }

    val settingRepository = SettingRepository.existing
    // Elvis binds tighter than ==, so this reads (dob ?: 0) == 0. Both a null and a zero dob count
    // as missing, e.g. a null dob gives 0 == 0.
    if (customer.dob ?: 0 == 0 && settingRepository.getSetting("dob_mandatory") == "true") {
        utils.showAlert(context, "Error", "Birth date is configured to be mandatory. Please, enter birth date.")
        return;
    }

    val customerRepo = CustomerRepository.existing
    val settingsRepo = SettingRepository.existing

    // email validation
    var existing: Customer?
    val email = customer?.email
    if (!email.isNullOrEmpty()) {
        existing = customerRepo.getByEmail(email)
        // A match passes only when it is the record being edited, compared by guid. Editing A
        // while the email lookup returns A passes, but returning B fails.
        if (existing != null && (customerExdisting == null || customerExdisting?.guid != existing.guid)) {
            val message = "Email ${customer?.email} already exists, customer id: ${existing.id}, name: ${existing.customer_name}"
            utils.showAlert(context, "Customer validation failed", message)
            return;
        }
    }
    if (customerExdisting == null) {
        customerRepo.insert(customer)
    } else {
        customerRepo.update(customer)
    }

    // validate age restriction
    if (settingsRepo.getSetting("validate_age") == "warning_21" && customer.dob != null) {
        // Unlike assignCustomer, this branch starts the check on the caller's thread; assignment
        // waits until onCompleted is called.
        validateCustomer(customer, AssignCustomerCallback(updateCustomer, cartAdapter, customer, assignState))
    } else {
        updateCustomer(cartAdapter.order, customer)
        assignState(false, customer.customer_name, null)
    }

    // The list is read before the launch, and the Main coroutine only updates the adapter. The
    // refresh and the sync run even while the age check is still pending.
    val elements = CustomerRepository.existing.allWithLimit(30) ?: emptyList()
    GlobalScope.launch(Dispatchers.Main) {
        RefreshCustomerListAction(adapter, elements).invoke()
    }

    // sync
    Loader.existing.standardSync("customers")
}
