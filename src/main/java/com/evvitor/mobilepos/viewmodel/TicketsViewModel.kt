/*
 * Exposes every order with its full data to the UI. The repository's LiveData is fetched once in
 * init, and that same object is returned on every getAll call.
 */
package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.OrderRepository

class TicketsViewModel(application: Application) : AndroidViewModel(application){

        private val repository: OrderRepository = OrderRepository.getInstance(application)!!
        // A LiveData object that holds the list of all orders
        private var allOrdersObservable: LiveData<List<OrderFullData>>


    init {

            // This runs once per ViewModel instance, so all observers share one query.
            allOrdersObservable = repository.getAllFull()
    }

    fun getAll(): LiveData<List<OrderFullData>> {
            return allOrdersObservable
    }


}
