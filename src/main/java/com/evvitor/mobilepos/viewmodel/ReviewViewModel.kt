/*
 * Gives the review screen the current order and its order lines, both read from the order
 * repository's current order at the moment of each call.
 */
package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository

/**
 * Class for handling data that is retrieved from the DB
 */
class ReviewViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: OrderlineRepository = OrderlineRepository.getInstance(application)!!
    private val orderRepo: OrderRepository = OrderRepository.getInstance(application)!!
    private val orderpaymentsRepo: OrderpaymentRepository = OrderpaymentRepository.getInstance(
        application
    )!!

    /**
     * The order is fixed when this runs; if the current order changes later, the returned LiveData
     * still follows the old one until this is called again.
     */
    fun getCurrentOrderLines(): LiveData<List<Orderline>> {
        val order = orderRepo.currentOrder
        return repository.getOrderItemsObservable(order)
    }

    val currentOrder: Order
        get() = orderRepo.currentOrder
}
