/*
 * Fills the customer picker with up to 30 customers from the repository and wires its click and
 * edit handlers. The repository read runs on the caller's thread before the main-thread block, and
 * a null result becomes an empty list. Row picks go to CustomerPicked with the order-update,
 * assign-state and validation callbacks, and edits go to CustomerForwarder, which receives the
 * create-form opener.
 */
package com.evvitor.mobilepos.adapter

import android.widget.ListView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.CustomerRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun loadCustomers(adapter: CustomerAssignAdapter, context: MainActivity, customerList: ListView,
                  updateCustomer: (order: Order, input: Customer?) -> Unit, cartAdapter: CartAdapter,
                  assignState: (newState: Boolean, oldName: String?, customer: Customer?) -> Unit,
                  validateCustomer: (customer: Customer, callback: () -> Unit) -> Unit,
                  openCreateCustomer: (customer: Customer) -> Unit) {
val allCustomers = CustomerRepository.existing.allWithLimit(30) ?: emptyList()

// bind the loaded customers to the list on the main thread
GlobalScope.launch(Dispatchers.Main) {
adapter.updateData(allCustomers)
context.searchCustomersAdapter = adapter
customerList.adapter = adapter
customerList.itemsCanFocus = false
adapter.setOnItemClick(CustomerPicked(
        updateCustomer, cartAdapter, assignState, validateCustomer))

adapter.setOnEditItem(CustomerForwarder(openCreateCustomer))

adapter.notifyDataSetChanged()
}
}
