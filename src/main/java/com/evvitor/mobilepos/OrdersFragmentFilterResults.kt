/*
 * Pushes the view model's column headers, row headers and cells into the grid adapter, or shows an
 * error alert and leaves the grid as it was when the cell list is null or empty.
 */
package com.evvitor.mobilepos

import android.content.Context

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.viewmodel.OrdersViewModel

import unnamed.OrderViewAdapter

internal fun showFilterResults(ordersViewModel: OrdersViewModel, context: Context, adapter: OrderViewAdapter) {
    if (ordersViewModel.mCellList == null || ordersViewModel.mCellList!!.isEmpty()) {
        Utils().showAlert(context, "Error", "Filter results empty")
        return
    }

    // update grid
    adapter.setAllItems(ordersViewModel.mColumnHeaderList, ordersViewModel.mRowHeaderList, ordersViewModel.mCellList)
}
