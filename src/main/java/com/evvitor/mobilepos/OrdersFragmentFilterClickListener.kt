/*
 * Wires a filter button to reload the orders table. The spinner's filter type and the text field's
 * value are read when the click happens. The view model's cell list is then reset and reloaded on
 * the IO dispatcher. Only after that load is the display step, showFilterResults, posted to the
 * main thread.
 */
package com.evvitor.mobilepos

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Spinner

import com.evvitor.mobilepos.viewmodel.OrdersViewModel

import unnamed.OrderViewAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OrdersFragmentFilterClickListener(
    private val spinner: Spinner,
    private val editText: EditText,
    private val ordersViewModel: OrdersViewModel,
    private val context: Context,
    private val adapter: OrderViewAdapter
) : View.OnClickListener {

    override fun onClick(view: View) {
        onFilterClicked(spinner, editText, ordersViewModel, context, adapter, view)
    }
}

// Filter button: queries the orders with the chosen filter and redraws the table
internal fun onFilterClicked(spinner: Spinner, editText: EditText, ordersViewModel: OrdersViewModel, context: Context, adapter: OrderViewAdapter, view: View) {
    // Both inputs are read before the coroutine starts, so the query uses what was on screen at
    // the click; the cast expects the spinner to hold strings.
    val filterType = spinner.selectedItem as String
    val value = editText.text.toString()
    GlobalScope.launch(Dispatchers.IO) {
        ordersViewModel.resetCellList()
        ordersViewModel.getOrdersData(filterType, value)
        GlobalScope.launch(Dispatchers.Main) {
            showFilterResults(ordersViewModel, context, adapter)
        }
    }
}
