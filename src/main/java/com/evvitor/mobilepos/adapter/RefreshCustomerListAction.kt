package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Customer

/**
 * Replaces the customer list shown by [adapter] with [updateCustomers].
 */
class RefreshCustomerListAction(
    private val adapter: CustomerAssignAdapter,
    private val updateCustomers: List<Customer>
) {
    fun invoke() {
        // The list is fixed at construction and is applied only when invoked.
        adapter.updateData(updateCustomers)
    }
}
