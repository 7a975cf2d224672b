/*
 * Room access to the room table, where rooms belong to a location and may nest under a parent
 * through parent_id. It reads, writes and clears rows.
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
import com.evvitor.mobilepos.db.entity.DbRoom

@Dao
interface DbRoomDao {

    @Query("SELECT * FROM room")
    public fun getAllRooms(): LiveData<List<DbRoom>>

    @Query("SELECT * FROM room WHERE room.entityId = :id")
    public fun load(id: Int): List<DbRoom>

    /**
     * Both filters must match, so this returns the children of one parent inside one location.
     * Rows whose parent_id is NULL never match an Int argument.
     */
    @Query("SELECT * FROM room WHERE location_entityId = :locationId AND parent_id = :parentId")
    public fun getRoomByLocation(locationId: Int, parentId: Int): List<DbRoom>

    @Query("DELETE FROM room WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(room: DbRoom):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(room: DbRoom): Int

    @Delete
    public fun delete(room: DbRoom)

    @Query("DELETE FROM room")
    public fun deleteAllRooms()

}
