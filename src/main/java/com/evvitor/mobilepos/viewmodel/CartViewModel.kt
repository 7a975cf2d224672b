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
 * repository once and then reused.
 */
class CartViewModel(application: Application) : AndroidViewModel(application) {
    private var orderAndItemsObservable: LiveData<List<OrderAndItems>>? = null
    private var totalPaidObservable: LiveData<Double>? = null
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
     * Only the first orderId is queried. Later calls return that same observable whatever id they
     * pass.
     */
    fun getTotalPaidObservable(orderId: Int): LiveData<Double> {
        if (totalPaidObservable == null) { totalPaidObservable = orderpaymentRepo.getTotalPaidObservable(orderId) }
        return totalPaidObservable!!
    }
}
