/*
 * Supplies tables to screens: all tables as LiveData loaded once when created, and tables by room,
 * with or without orders, as plain lists.
 */
package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Table
import com.evvitor.mobilepos.db.repo.TableRepository

class TableViewModel(application: Application) : AndroidViewModel(application) {

    private var repository: TableRepository
    private var allTables: LiveData<List<Table>>?


    init {
        repository = TableRepository.getInstance(application)!!
        // Queried once here, so getAll returns this same instance every time.
        allTables = repository.getAll()

    }

    fun getAll(): LiveData<List<Table>>? {
        return allTables
    }

    /**
     * These return plain Lists rather than LiveData, so the result is not observed for later
     * changes.
     */
    fun getByRoomId(roomId: Int): List<Table> {
        return repository.getByRoomId(roomId)
    }

    fun getByRoomIdWithOrders(roomId: Int): List<Table> {
        return repository.getByRoomIdWithOrders(roomId)
    }
    fun getByRoomIdWithoutOrders(
        roomId: Int
    ): List<Table> {
        return repository.getByRoomIdWithoutOrders(roomId)
    }
}
