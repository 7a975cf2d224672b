/*
 * Requests order data from the view model, filtered by customer when an id is given. It then
 * pushes the view model's column, row and cell lists into the table adapter on the main thread.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.viewmodel.OrdersViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.OrderViewAdapter

class OrdersDataLoader (
    private val customerId: Int?,
    private val ordersViewModel: OrdersViewModel,
    private val adapter: OrderViewAdapter
) {

    fun load() {
        // Null and 0 both mean no customer filter, so both load unfiltered orders.
        if ((customerId ?: 0) == 0) {
            ordersViewModel.getOrdersData()
        } else {
            ordersViewModel.getOrdersData("customer_id", customerId.toString())
        }

        GlobalScope.launch(Dispatchers.Main) {
            adapter.setAllItems(
                ordersViewModel.mColumnHeaderList, ordersViewModel.mRowHeaderList,
                ordersViewModel.mCellList
            )
        }
    }

}
