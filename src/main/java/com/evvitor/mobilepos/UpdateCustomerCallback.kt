/*
 * Wraps updateCustomer as a (Boolean)->Unit callback with the same shape as the confirmation
 * callbacks. The showConfirm flag is ignored, so each call updates the order's customer and items
 * on the calling thread.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.repo.CustomerRepository

class UpdateCustomerCallback (
        private val customerRepo: CustomerRepository,
        private val currentOrderOpt: Order,
        private val customer: Customer,
        private val items: List<OrderlineAndModifiers>,
): (Boolean)->Unit {
    override  fun invoke(showConfirm: Boolean) {
        customerRepo.updateCustomer(currentOrderOpt, customer, items)
    }
}
