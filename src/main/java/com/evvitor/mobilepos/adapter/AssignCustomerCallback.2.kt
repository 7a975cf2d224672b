package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order

/**
 * Completion callback for age validation that assigns the captured customer.
 */
class AssignCustomerCallback(private val updateCustomer: (order: Order, customer: Customer) -> Unit, private val cartAdapter : CartAdapter, private val customer: Customer, private val assignState : (Boolean, String?, Customer?) -> Unit) : () -> Unit {
    override fun invoke() {
        // cartAdapter.order is read when the callback runs, not when it is built.
        updateCustomer(cartAdapter.order, customer)
        assignState(false, customer.customer_name, null)
    }
}
