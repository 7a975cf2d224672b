package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.repo.CustomerRepository

/**
 * Looks up a customer by its GUID and passes it on through [assignState].
 */
class AssignCustomerByGuidAction(
    private val customerGuid: String?,
    private val assignState: (assign: Boolean, name: String?, customer: Customer?) -> Unit
) {
    fun invoke() {
        // A null GUID throws. The lookup result is passed on as is.
        val customer = CustomerRepository.getExisting().getByGuid(customerGuid!!)

        assignState(true, null, customer)
    }
}
