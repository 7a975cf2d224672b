/*
 * Provides Room access to savedorderlineModifier rows, each attached to a saved order line through
 * orderItemId.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.SavedorderlineModifier

@Dao
interface SavedorderlineModifierDao {

    @Insert()
    fun insert(modifier: SavedorderlineModifier): Long

    @Query("select * from savedorderlineModifier where id = :entityId")
    fun load(entityId: Int): List<SavedorderlineModifier>

    /**
     * Returns 0 when no row has the id or a conflict is ignored.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(modifier: SavedorderlineModifier): Int

    /**
     * LiveData for one line's modifiers. Room re-runs it after any write to the table, so writes
     * for other lines also cause a fresh emission.
     */
    @Transaction
    @Query("SELECT * FROM savedorderlineModifier where orderItemId = :orderItemId")
    fun getItemModifiers(orderItemId: Int): LiveData<List<SavedorderlineModifier>>

    @Query("SELECT * FROM savedorderlineModifier")
    fun getAll(): LiveData<List<SavedorderlineModifier>>

    @Delete
    fun delete(modifier: SavedorderlineModifier)

    @Query("DELETE FROM savedorderlineModifier")
    fun deleteAll()

    @Query("DELETE FROM savedorderlineModifier WHERE id = :entityId")
    fun deleteById(entityId:Int)
}
