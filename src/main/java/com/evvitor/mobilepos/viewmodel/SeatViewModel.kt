/*
 * Provides all seats as LiveData loaded once at construction, and finds full orders for a set of
 * tables by turning table ids into table numbers.
 */
package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Seat
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SeatRepository
import com.evvitor.mobilepos.db.repo.TableRepository

class SeatViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: SeatRepository

    val all: LiveData<List<Seat>>

    fun getOrders(tableIds: ArrayList<Int>): LiveData<List<OrderFullData>> {
        val roomTables : TableRepository = TableRepository.getExisting()
        // Tables are looked up in the repository's cache, and orders are then matched by table
        // number, not by id.
        val listTables = roomTables.getTablesFromCache(tableIds)
        val tablesNoList = listTables.map { a -> a.no }
        return OrderRepository.getExisting().getFullOrdersByTablesObservable(tablesNoList)
    }

    init {
        repository = SeatRepository.Companion.getInstance(application)!!
        all = repository.getAll()
    }
}
