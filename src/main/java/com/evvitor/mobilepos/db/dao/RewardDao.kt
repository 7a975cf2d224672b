/*
 * Provides Room insert, lookup, update and delete access to reward rows, with getAllRewards as
 * LiveData that re-emits after writes to the table.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Reward

@Dao
interface RewardDao {
    @Insert
    fun insert(reward: Reward): Long

    @Query("select * from reward where id = :entityId")
    fun load(entityId: Int): List<Reward>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(reward: Reward): Int

    @Query("SELECT * FROM reward")
    fun getAllRewards(): LiveData<List<Reward>>

    @Delete
    fun delete(reward: Reward)

    @Query("DELETE FROM reward")
    fun deleteAllRewards()

    /**
     * Deleting an absent id changes nothing and does not throw.
     */
    @Query("DELETE FROM reward WHERE id = :entityId")
    fun deleteById(entityId:Int)
}
