/*
 * Function object that keeps the assignment dependencies and, for each chosen customer, starts
 * assignCustomer on an IO coroutine, so the setting lookups run off the caller's thread.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CustomerPicked(private val updateCustomer: (order: Order, customer: Customer) -> Unit, private val cartAdapter : CartAdapter, private val assignState : (Boolean, String?, Customer?) -> Unit, private val validateCustomer: (customer: Customer, onCompleted: () -> Unit) -> Unit) : (Customer) -> Unit {
    override fun invoke(customer: Customer) {
        // In assignCustomer's direct branch, updateCustomer and assignState therefore run on an IO
        // thread.
        GlobalScope.launch (Dispatchers.IO) {
            assignCustomer(
                customer,
                updateCustomer,
                cartAdapter,
                assignState,
                validateCustomer
            )
        }
    }
}
