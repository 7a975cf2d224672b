/*
 * Gives Room-generated insert, lookup, update and delete access to the orderattribute table, with
 * getAll exposed as LiveData that re-emits after each write.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Orderattribute

@Dao
interface OrderattributeDao {
    @Insert
    fun insert(orderattribute: Orderattribute): Long

    @Query("select * from orderattribute where id = :id")
    fun load(id: Int): List<Orderattribute>

    /**
     * Returns the number of rows changed; a missing id or an ignored conflict gives 0.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(orderattribute: Orderattribute): Int

    @Query("SELECT * FROM orderattribute")
    fun getAll(): LiveData<List<Orderattribute>>

    @Delete
    fun delete(orderattribute: Orderattribute)

    @Query("DELETE FROM orderattribute WHERE id = :entityId")
    fun deleteById(entityId: Int)
}
