package com.evvitor.mobilepos

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Spinner

import com.evvitor.mobilepos.viewmodel.OrdersViewModel

import unnamed.OrderViewAdapter

/**
 * Holds the filter inputs, view model and grid adapter so a click can run onFilterClicked.
 */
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
