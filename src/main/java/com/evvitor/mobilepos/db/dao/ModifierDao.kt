/*
 * Room access to the modifier table. Modifiers are found by unq or entityId and belong to a
 * modifier group through modifiergroup_entityId and to a product through product_entityId. The
 * interface offers name-sorted reads per group or per product, single-row writes, and pruning
 * deletes that keep only the listed unq values.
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
import com.evvitor.mobilepos.db.entity.Modifier

@Dao
interface ModifierDao {

    @Query("SELECT * FROM modifier ORDER BY `name` COLLATE NOCASE")
    public fun getAllModifiers(): LiveData<List<Modifier>>

    @Query("SELECT * FROM modifier WHERE unq =:id")
    public fun getById(id: Int): List<Modifier>

    @Query("SELECT * FROM modifier WHERE modifier.entityId = :entityId")
    fun load(entityId: Int): List<Modifier>

    @Query("DELETE FROM modifier WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(modifier: Modifier):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(mod: Modifier): Int

    @Delete
    public fun delete(mod: Modifier)

    /**
     * [Complex] Queries
     */
    @Query("DELETE FROM modifier")
    fun deleteAllModifiers()

    /**
     * getGroupModifiersObservable and getGroupModifiersSortedByNameObservable run the same query,
     * both sorted by name ignoring ASCII case.
     */
    @Query("SELECT * from modifier WHERE modifiergroup_entityId = :groupId ORDER BY `name` COLLATE NOCASE")
    fun getGroupModifiersObservable(groupId: Int): LiveData<List<Modifier>>

    @Query("SELECT * from modifier WHERE modifiergroup_entityId = :groupId ORDER BY `name` COLLATE NOCASE")
    fun getGroupModifiersSortedByNameObservable(groupId: Int): LiveData<List<Modifier>>


    @Query("SELECT * from modifier WHERE modifier.product_entityId = :entityId ORDER BY `name` COLLATE NOCASE")
    fun getProductModifiers(entityId: Int): List<Modifier>

    @Query("SELECT * from modifier WHERE modifier.product_entityId = :entityId ORDER BY `name` COLLATE NOCASE")
    fun getProductModifiersObservable(entityId: Int): LiveData<List<Modifier>>

    @Query("DELETE from modifier WHERE modifier.product_entityId = :entityId")
    fun deleteProductModifiers(entityId: Int)

    /**
     * Returns the group's modifiers whose product_entityId is in ids. For example, ids [3, 7] with
     * groupId 2 give group 2's modifiers tied to product 3 or 7.
     */
    @Query("SELECT * from modifier WHERE modifiergroup_entityId = :groupId AND modifier.product_entityId IN(:ids)")
    fun filterModifiersByGroup(ids: List<Int>, groupId: Int): List<Modifier>

    /**
     * Deletes the group's modifiers whose unq is not listed, and an empty list deletes all of
     * them. A null in the list makes NOT IN yield NULL for unlisted rows, so then nothing is
     * deleted.
     */
    @Query("DELETE FROM modifier WHERE modifiergroup_entityId =:groupId AND unq NOT IN (:excluding)")
    fun deleteByGroupExcluding(groupId: Int, excluding: List<Int?>)

    @Query("DELETE FROM modifier WHERE product_entityId =:productId AND unq NOT IN (:excluding)")
    fun deleteByProductExcluding(productId: Int, excluding: List<Int?>)


}
