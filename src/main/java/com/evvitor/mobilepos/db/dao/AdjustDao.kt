/*
 * Room access to the adjust table: a LiveData list sorted newest first by ordered_at, lookups by
 * entityId or payment_entityId, single-row insert, update and delete, and an upload queue of rows
 * whose is_synced is 0.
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
import com.evvitor.mobilepos.db.entity.Adjust

@Dao interface AdjustDao {

    @Query("SELECT * FROM adjust ORDER BY ordered_at DESC")
    public fun getAllAdjusts(): LiveData<List<Adjust>>

    @Query("SELECT * FROM adjust WHERE adjust.entityId = :id")
    public fun load(id: Int): List<Adjust>

    @Query("DELETE FROM adjust WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public fun insert(adjust: Adjust):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(adj: Adjust): Int

    @Delete
    public fun delete(adj: Adjust)

    @Query("DELETE FROM adjust")
    public fun deleteAllAdjusts()

    /**
     * Returns at most 50 unsynced rows in no set order. Flag each one with markAsSynced after it
     * is sent, or the same rows come back on the next call.
     */
    @Query("SELECT * FROM adjust WHERE is_synced = 0 LIMIT 50")
    public fun getPendingAdjusts(): List<Adjust>

    @Query("UPDATE adjust SET is_synced = 1 WHERE entityId = :entityId")
    public fun markAsSynced(entityId: Int)

    @Query("SELECT * from adjust WHERE payment_entityId = :paymentId")
    public fun getPaymentAdjusts(paymentId: Int): List<Adjust>
}
