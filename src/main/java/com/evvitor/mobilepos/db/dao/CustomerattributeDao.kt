/*
 * Room access to customerattribute with basic operations only: a LiveData list, lookup and delete
 * by entityId, and insert, update and delete of one entity.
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
import com.evvitor.mobilepos.db.entity.Customerattribute

@Dao
interface CustomerattributeDao {

    @Query("SELECT * FROM customerattribute")
    public fun getAll(): LiveData<List<Customerattribute>>

    @Query("SELECT * FROM customerattribute WHERE customerattribute.entityId = :id")
    public fun load(id: Int): List<Customerattribute>

    @Query("DELETE FROM customerattribute WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(customerattribute: Customerattribute):Long

    /**
     * IGNORE skips an update that would break a constraint instead of failing. The Int is the
     * number of rows changed, which is 0 when no row has the entity's key.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(customerattribute: Customerattribute): Int

    @Delete
    public fun delete(customerattribute: Customerattribute)

}
