/*
 * Assigns a customer to the cart adapter's order, choosing by setting: when validate_age is
 * warning_21 and a birth date exists, the age check runs first; otherwise the order is updated and
 * assignState called directly.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.SettingRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun assignCustomer(customer: Customer, updateCustomer: (order: Order, customer: Customer) -> Unit, cartAdapter : CartAdapter, assignState : (Boolean, String?, Customer?) -> Unit, validateCustomer: (customer: Customer, onCompleted: () -> Unit) -> Unit) {
    val settingsRepo = SettingRepository.existing
    if (settingsRepo.getSetting("validate_age") == "warning_21" && customer.dob != null) {
        // The launch returns at once, so in this branch assignment happens later, through the
        // check's completion callback.
        GlobalScope.launch (Dispatchers.IO) {
            validateCustomerAndAssign(validateCustomer, customer, updateCustomer, cartAdapter, assignState)
        }
    } else {
        updateCustomer(cartAdapter.order, customer);
        assignState(false, customer.customer_name, null)
    }
}
