package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.repo.CustomerRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun searchCustomers(activity: MainActivity, searchText: String) {
    //Slow run in this coroutine
    val customers = CustomerRepository.getExisting().search(searchText) ?: emptyList()

    //Faster execute the processing of the result in a coroutine
    GlobalScope.launch(Dispatchers.Main) {
        // The adapter is updated on the main thread.
        updateSearchCustomers(activity, customers)
    }
}
