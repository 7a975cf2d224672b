/*
 * Creates a customer with status pending from a name, birth date and license expiration date,
 * inserts it and runs a customer sync. If an order is given, the new customer is then attached to
 * it. As a ()->Unit it can be passed as the createNewCustomer callback of the confirmation flows.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.cart.dl_parser.models.License
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.network.Loader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class CreateNewCustomerAction (
        private val customerName: String,
        private val birthDate: Date,
        private val data: License,
        private val currentOrderOpt: Order?
): ()->Unit {
    override  fun invoke() {
        val newCustomer = CustomerRepository.existing.createNew()
        newCustomer.customer_name = customerName
        newCustomer.dob = birthDate
        if (data.expirationDate != null) {
            // The expiration date is stored as an extra field in year-month-day form and is
            // skipped when the license has none.
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            val expDate = formatter.format(data.expirationDate)
            newCustomer.setAdditional("exp_date", expDate)
        }
        newCustomer.status = "pending"
        val guid = UUID.randomUUID().toString()
        newCustomer.guid = guid
        newCustomer.email = null

        CustomerRepository.existing.insert(newCustomer)
        // The sync runs after the insert so that the new row is included.
        Loader.existing.standardSync("customers")

        if (currentOrderOpt != null) {
            // The order's current lines and modifiers are loaded so that updateCustomer gets the
            // items along with the customer.
            val items = OrderlineRepository.existing.getOrderlinesAndModifiers(currentOrderOpt!!.id)
            CustomerRepository.existing.updateCustomer(currentOrderOpt, newCustomer, items)
        }
    }
}
