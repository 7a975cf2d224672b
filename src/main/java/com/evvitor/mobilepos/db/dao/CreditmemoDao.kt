/*
 * Room access to the creditmemo table with an upload queue. getPendingCreditmemos returns every
 * row with is_synced 0, and markAsSynced flags one row after it has been sent.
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
import com.evvitor.mobilepos.db.entity.Creditmemo

@Dao
interface CreditmemoDao {

    @Query("SELECT * FROM creditmemo")
    public fun getAllCreditmemos(): LiveData<List<Creditmemo>>

    @Query("SELECT * FROM creditmemo WHERE creditmemo.entityId = :id")
    public fun load(id: Int): List<Creditmemo>

    @Query("DELETE FROM creditmemo WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(creditmemo: Creditmemo):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(memo: Creditmemo): Int

    @Delete
    public fun delete(memo: Creditmemo)

    @Query("DELETE FROM creditmemo")
    public fun deleteAllCreditmemos()

    // Mark creditmemo as synced
    @Query("UPDATE creditmemo SET is_synced = 1 WHERE entityId = :memoId")
    public fun markAsSynced(memoId: Int): Int

    /**
     * Unlike the adjust and customer queues there is no LIMIT, so all unsynced memos load in one
     * call.
     */
    @Query("SELECT * FROM creditmemo WHERE is_synced = 0")
    public fun getPendingCreditmemos(): List<Creditmemo>

}
