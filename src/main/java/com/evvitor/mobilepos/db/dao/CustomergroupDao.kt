/*
 * Room access to customergroup: a LiveData list, lookup and delete by entityId, and single-entity
 * insert, update and delete.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomWarnings
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Customergroup

@Dao
interface CustomergroupDao {

    @Query("SELECT * FROM customergroup")
    public fun getAll(): LiveData<List<Customergroup>>

    @Query("SELECT * FROM customergroup WHERE customergroup.entityId = :id")
    public fun load(id: Int): List<Customergroup>

    @Query("DELETE FROM customergroup WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    /**
     * ABORT makes inserting an existing key throw rather than overwrite. The returned Long is the
     * new row's rowid.
     */
    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(customergroup: Customergroup):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(customergroup: Customergroup): Int

    @Delete
    public fun delete(customergroup: Customergroup)

}
