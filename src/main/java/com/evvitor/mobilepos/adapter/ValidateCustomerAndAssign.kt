/*
 * Starts the age check for a customer with an AssignCustomerCallback, so the order update and
 * assignState happen only once validateCustomer calls onCompleted.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order

fun validateCustomerAndAssign(validateCustomer: (customer: Customer, onCompleted: () -> Unit) -> Unit, customer : Customer, updateCustomer: (order: Order, customer: Customer) -> Unit, cartAdapter : CartAdapter, assignState : (Boolean, String?, Customer?) -> Unit ) {
    validateCustomer(customer, AssignCustomerCallback(updateCustomer, cartAdapter, customer, assignState))
}
