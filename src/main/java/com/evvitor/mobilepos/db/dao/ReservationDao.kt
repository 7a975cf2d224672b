/*
 * Provides Room access to reservation rows, including a query for those that do not yet hold a
 * webId.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Reservation

@Dao
interface ReservationDao {
    @Insert
    fun insert(reservation: Reservation): Long

    @Query("select * from reservation where id = :entityId")
    fun load(entityId: Int): List<Reservation>

    /**
     * Returns 0 for a missing id or an ignored conflict.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(reservation: Reservation): Int

    @Query("SELECT * FROM reservation")
    fun getAllReservations(): LiveData<List<Reservation>>

    /**
     * Selects rows whose webId is NULL; once webId is filled in, a row drops out of this list.
     */
    @Query("SELECT * FROM reservation where webId is null")
    fun getPendingReservations(): List<Reservation>

    @Delete
    fun delete(reservation: Reservation)

    @Query("DELETE FROM reservation")
    fun deleteAllReservations()

    @Query("DELETE FROM reservation WHERE id = :entityId")
    fun deleteById(entityId:Int)
}
