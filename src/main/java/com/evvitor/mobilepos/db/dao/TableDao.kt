/*
 * Room access to the tables table, keyed by id and grouped by room_id. The free and occupied
 * lookups split a room's tables by order_count. Both also leave out rows whose qty is 2.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evvitor.mobilepos.db.entity.Table

/**
 * The Data Access Object for the Table class.
 */
@Dao
interface TableDao {

    @Insert
    fun insert(table: Table):Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(table: Table):Int

    @Delete
    fun delete(table: Table)

    @Query("SELECT * FROM tables WHERE id = :id")
    fun load(id: Int): List<Table>

    @Query("DELETE FROM tables where id = :entityId")
    fun deleteById(entityId: Int)

    @Query("SELECT * FROM tables where room_id =:roomId")
    fun getByRoomId(roomId: Int): List<Table>

    /**
     * A null order_count counts as no orders. The qty != 2 test also drops rows whose qty is null,
     * since SQL comparisons with null are not true.
     */
    @Query("SELECT * FROM tables where room_id =:roomId and (order_count < 1 or order_count is null) and qty != 2")
    fun getByRoomIdWithoutOrders(roomId: Int): List<Table>

    /**
     * Rows with a null order_count or a null qty fall into neither this list nor the one above.
     */
    @Query("SELECT * FROM tables where room_id =:roomId and (order_count > 0) and qty != 2")
    fun getByRoomIdWithOrders(roomId: Int): List<Table>

    /**
     * Room expands the list into one placeholder per id, and duplicate ids still return each row
     * once.
     */
    @Query("SELECT * FROM tables where id in (:ids)")
    fun getTablesByIds(ids: List<Int>): List<Table>

    @Query("SELECT * FROM tables")
    fun getAllTables(): LiveData<List<Table>>

    @Query("DELETE FROM tables")
    fun deleteAllTables()

}
