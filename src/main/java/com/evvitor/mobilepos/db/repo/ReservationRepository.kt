/*
 * Holds one ReservationRepository built on the shared PosDatabase and passes each call through to
 * its reservation DAO. upsert parses the JSON into a new entity and inserts it. When the insert
 * returns -1, it loads the stored row by the parsed id and applies the JSON to it instead. Pending
 * reservations come from the DAO's own query, and markAsSynced changes nothing.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.ReservationDao
import com.evvitor.mobilepos.db.entity.Reservation

import org.json.JSONObject

class ReservationRepository(val context: Context) : EntityRepositoryInterface<Reservation> {
    private val ReservationDao: ReservationDao

    companion object {
        private var instance: ReservationRepository? = null

        /**
         * Not synchronized. The first caller's context is kept, and later contexts are ignored.
         */
        fun getInstance(context: Context): ReservationRepository? {
            if(instance == null) {
                instance = ReservationRepository(context)
            }
            return instance
        }

    }

    init {
        val db = PosDatabase.getInstance(context.applicationContext)
        ReservationDao = db!!.reservationDao()
    }

    override fun createNew(): Reservation {
        return Reservation()
    }

    override fun insert(entity: Reservation): Long {
        return ReservationDao.insert(entity)
    }

    override fun delete(entity: Reservation) {
        ReservationDao.delete(entity)
    }

    override fun update(entity: Reservation): Int {
        return ReservationDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject) : Int {
        // Throws IndexOutOfBoundsException when no reservation has this id.
        val entityToUpdate = ReservationDao.load(id)[0]
        entityToUpdate.fromJSON(entity)

        return ReservationDao.update(entityToUpdate)
    }

    /**
     * Returns the insert result, or the update count after an insert result of -1. That count is
     * mapped to -1 when no row changed.
     */
    override fun upsert(entity: JSONObject) : Long {
        val newEntity = createNew().fromJSON(entity)
        var resultID = this.insert(newEntity)

        if(resultID.toInt() == -1) {
            resultID = this.updateFromJson(newEntity.id, entity).toLong()
            if(resultID.toInt() == 0) { resultID = -1 }
        }
        return resultID
    }

    override fun deleteById(entityId: Int) {
        ReservationDao.deleteById(entityId)
    }

    override fun deleteAll() {
        ReservationDao.deleteAllReservations()
    }

    override fun getAll(): LiveData<List<Reservation>> {
        return ReservationDao.getAllReservations()
    }

    /**
     * Does nothing, so markAsSynced alone does not alter what getPendingData returns.
     */
    override fun markAsSynced(entityid: Int) {
    }

    override fun getPendingData(): List<Reservation> {
        return ReservationDao.getPendingReservations()
    }

}
