/*
 * Seat rows are handled by one lazily created repository that hands each call to the SeatDao of
 * the shared PosDatabase. Upsert builds a Seat from JSON and tries an insert; when that reports -1
 * it reloads the row by id, applies the JSON and updates it. The sync hooks do nothing.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.SeatDao
import com.evvitor.mobilepos.db.entity.Seat

import org.json.JSONObject

class SeatRepository(val context: Context): EntityRepositoryInterface<Seat> {
    private var seatDao: SeatDao = PosDatabase.getInstance(context.applicationContext)!!.seatDao()

    companion object {
        private var instance: SeatRepository? = null
        fun getInstance(context: Context): SeatRepository {
            if (instance == null) {
                instance= SeatRepository(context)
            }
            return instance!!
        }
    }
    override fun createNew(): Seat {
        return Seat()
    }

    override fun insert(entity: Seat): Long {
        return seatDao.insert(entity)
    }

    override fun delete(entity: Seat) {
        return seatDao.delete(entity)
    }

    override fun update(entity: Seat): Int {
        return seatDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Expects a stored row with this id; an empty result makes the [0] lookup throw before
        // anything is written.
        var data = seatDao.load(id)[0]
        data.fromJSON(entity)
        return seatDao.update(data)
    }

    override fun upsert(entity: JSONObject): Long {
        val data = createNew().fromJSON(entity)
        var ret = insert(data)
        // Example: insert gives -1 and the update touches 1 row, so 1 is returned; if the update
        // touches 0 rows the result is -1 again.
        if (ret.toInt() == -1)
            ret = updateFromJson(data.id, entity).toLong()
                .let {
                    if(it == 0L) -1L
                    else it
                }
        return ret
    }

    override fun deleteById(entityId: Int) {
        seatDao.deleteById(entityId)
    }

    override fun deleteAll() {
        seatDao.deleteAllSeats()
    }

    override fun getAll(): LiveData<List<Seat>> {
        return seatDao.getAllSeats()
    }

    override fun markAsSynced(entityId: Int) {}

    override fun getPendingData(): List<Seat> {
        return listOf()
    }
}
