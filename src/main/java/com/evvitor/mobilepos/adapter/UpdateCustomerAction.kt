/*
 * Saves the customer against the order through the customer repository, passing the adapter's
 * current cart items along with them.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.CustomerRepository

internal class UpdateCustomerAction(private val cartAdapter: CartAdapter) : (Order, Customer) -> Unit {
    override fun invoke(order: Order, customer: Customer) {
        val customerRepo = CustomerRepository.getExisting()
        customerRepo.updateCustomer(order, customer, cartAdapter.cartItems)
    }
}
