package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order

/**
 * Assigns [customer] to the adapter's order and reports the customer's name
 * through [assignState] as (assigned, text, customer).
 */
class AssignCustomerCallback(
    private val updateCustomer: (Order, Customer) -> Unit,
    private val adapter: CartAdapter,
    private val customer: Customer,
    private val assignState: (assign: Boolean, name: String?, customer: Customer?) -> Unit
) : () -> Unit {
    override fun invoke() {
        updateCustomer(adapter.order, customer)
        // Unlike the GUID lookup, this reports assign as false and passes the customer's name
        // instead of the customer object.
        assignState(false, customer.customer_name, null)
    }
}
