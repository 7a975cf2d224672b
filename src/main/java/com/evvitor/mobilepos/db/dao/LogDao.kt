/*
 * Room access to the log table, used as an upload queue. getPending returns all unsynced rows
 * oldest first by created_at, markAsSynced flags each sent row, and deleteCutoff prunes rows whose
 * entityId is at or below a cutoff.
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
import com.evvitor.mobilepos.db.entity.Log

@Dao
interface LogDao {

    @Query("SELECT * FROM log")
    public fun getAllLogs(): LiveData<List<Log>>

    @Query("SELECT * FROM log WHERE log.entityId = :id")
    public fun load(id: Int): List<Log>

    @Query("SELECT * FROM log WHERE is_synced = 0 ORDER BY created_at ASC")
    public fun getPending(): List<Log>

    @Query("DELETE FROM log WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(location: Log):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(location: Log): Int

    @Delete
    public fun delete(location: Log)

    @Query("DELETE FROM log")
    public fun deleteAllLogs()

    /**
     * MAX over an empty table gives NULL, which the nullable return type carries. LIMIT 1 has no
     * effect on a single aggregate row.
     */
    @Query("SELECT MAX(ID) from log LIMIT 1")
    public fun getMaxId(): Int?

    @Query("DELETE FROM log WHERE entityId <= :cutoff")
    public fun deleteCutoff(cutoff: Int)

    @Query("UPDATE log SET is_synced = 1 WHERE entityId = :entityId")
    fun markAsSynced(entityId: Int)
}
