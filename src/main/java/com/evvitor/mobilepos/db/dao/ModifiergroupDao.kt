/*
 * Room access to the modifiergroup table: LiveData and list reads of plain rows or of
 * ModifiergroupFullData, name-sorted and counted feeds, and single-row writes.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomWarnings
import androidx.room.Transaction
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Modifiergroup
import com.evvitor.mobilepos.db.entity.ModifiergroupFullData

@Dao
interface ModifiergroupDao {

    @Transaction
    @Query("SELECT * FROM modifiergroup")
    public fun getAllModifiergroups(): LiveData<List<Modifiergroup>>

    @Transaction
    @Query("SELECT * FROM modifiergroup WHERE modifiergroup.entityId = :entityId")
    fun load(entityId: Int): List<Modifiergroup>

    @Query("DELETE FROM modifiergroup WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public fun insert(modifiergroup: Modifiergroup):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(adj: Modifiergroup): Int

    @Delete
    public fun delete(adj: Modifiergroup)

    /**
     * [Composex] Queries
     */
    @Query("DELETE FROM modifiergroup")
    public fun deleteAllModifiergroups()

    /**
     * Builds each ModifiergroupFullData from a group row and its related data, all read in the
     * same transaction. The list is empty when no group has this id.
     */
    @Transaction
    @Query("SELECT * FROM modifiergroup WHERE modifiergroup.entityId = :modifierGroupId")
    fun get(modifierGroupId: Int): List<ModifiergroupFullData>

    @Transaction
    @Query("SELECT * FROM modifiergroup WHERE modifiergroup.entityId = :modifierGroupId")
    fun getObservable(modifierGroupId: Int): LiveData<List<ModifiergroupFullData>>

    /**
     * Works like getObservable for several ids at once. An empty id list gives an empty result.
     */
    @Transaction
    @Query("SELECT * FROM modifiergroup WHERE modifiergroup.entityId in (:modifierGroupIds)")
    fun getGroupsObservable(modifierGroupIds: List<Int>): LiveData<List<ModifiergroupFullData>>

    @Query("SELECT * FROM modifiergroup ORDER BY `name` COLLATE NOCASE ASC")
    public fun getAllModifiergroupsSortedByName(): LiveData<List<Modifiergroup>>

    /**
     * LiveData count of all rows, re-emitted whenever the modifiergroup table changes.
     */
    @Query("SELECT COUNT(*) FROM modifiergroup")
    public fun countModGroups(): LiveData<Int>


}
