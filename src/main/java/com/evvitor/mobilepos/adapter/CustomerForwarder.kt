/*
 * Wraps a callback as a (Customer) -> Unit object that passes each customer straight to
 * openCreateCustomer.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Customer

class CustomerForwarder(private val openCreateCustomer : (customer: Customer) -> Unit) : (Customer) -> Unit {
    override fun invoke(customer: Customer) {
        openCreateCustomer(customer)
    }
}
