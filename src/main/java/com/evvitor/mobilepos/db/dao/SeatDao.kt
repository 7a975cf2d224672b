/*
 * Provides Room insert, lookup, update and delete access to seat rows, with getAllSeats as
 * LiveData that re-emits after writes to the table.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Seat

@Dao
interface SeatDao {
    @Insert
    fun insert(seat:Seat): Long

    @Query("select * from seat where id = :id")
    fun load(id: Int): List<Seat>

    /**
     * Returns rows changed, or 0 for a missing id.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(seat: Seat):Int

    @Query("SELECT * FROM seat")
    fun getAllSeats(): LiveData<List<Seat>>

    @Delete
    fun delete(seat: Seat)

    /**
     * Removes every seat row in one statement.
     */
    @Query("DELETE FROM seat")
    fun deleteAllSeats()

    @Query("DELETE FROM seat WHERE id = :entityId")
    fun deleteById(entityId:Int)
}
