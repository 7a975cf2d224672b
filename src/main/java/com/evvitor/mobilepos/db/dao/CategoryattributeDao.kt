/*
 * Room access to the categoryattribute table with basic operations only: a LiveData list of all
 * rows, lookup and delete by entityId, and insert, update and delete of one entity.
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
import com.evvitor.mobilepos.db.entity.CategoryAttribute

@Dao interface CategoryattributeDao {

    @Query("SELECT * FROM categoryattribute")
    public fun getAll(): LiveData<List<CategoryAttribute>>

    @Query("SELECT * FROM categoryattribute WHERE categoryattribute.entityId = :id")
    public fun load(id: Int): List<CategoryAttribute>

    @Query("DELETE FROM categoryattribute WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    /**
     * ABORT makes an insert whose key already exists throw instead of overwriting. The Long
     * returned is the new row's rowid.
     */
    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(categoryattribute: CategoryAttribute):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(categoryattribute: CategoryAttribute): Int

    @Delete
    public fun delete(categoryattribute: CategoryAttribute)

}
