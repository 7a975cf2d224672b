package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderAndItems
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository

/**
 * Holds the current order's lines and one order's paid total. Each observable is fetched from its
 * repository once and then reused; the paid total is fetched again when a different order is asked for.
 */
class CartViewModel(application: Application) : AndroidViewModel(application) {
    private var orderAndItemsObservable: LiveData<List<OrderAndItems>>? = null
    private var totalPaidObservable: LiveData<Double>? = null
    private var totalPaidOrderId: Int? = null
    /**
     * The !! makes construction throw NullPointerException if a repository instance comes back
     * null.
     */
    private val repository: OrderlineRepository = OrderlineRepository.getInstance(application)!!
    private val orderRepo: OrderRepository = OrderRepository.getInstance(application)!!
    private val orderpaymentRepo: OrderpaymentRepository = OrderpaymentRepository.getInstance(application)!!
    fun getCurrentOrderLines(): LiveData<List<OrderAndItems>> {
        if (orderAndItemsObservable == null) { orderAndItemsObservable = repository.currentOrderAndItemsObservable }
        return orderAndItemsObservable!!
    }
    val currentOrderLines: LiveData<List<OrderAndItems>> @JvmName("currentOrderLinesLive") get() = getCurrentOrderLines()

    val currentOrder: Order
        get() = orderRepo.currentOrder
    /**
     * The observable is reused while the same orderId is passed. A different id queries that order
     * afresh.
     */
    fun getTotalPaidObservable(orderId: Int): LiveData<Double> {
        if (totalPaidObservable == null || totalPaidOrderId != orderId) {
            totalPaidObservable = orderpaymentRepo.getTotalPaidObservable(orderId)
            totalPaidOrderId = orderId
        }
        return totalPaidObservable!!
    }
}
