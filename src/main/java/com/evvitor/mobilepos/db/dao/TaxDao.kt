/*
 * Room access to the tax table by id: the same lookup comes as a list, a single object or
 * LiveData, and deletes work per row or on the whole table.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evvitor.mobilepos.db.entity.Tax

/**
 * The Data Access Object for the Tax class.
 */
@Dao
interface TaxDao {

    @Insert
    fun insert(tax: Tax):Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(tax: Tax):Int

    @Delete
    fun delete(tax: Tax)

    @Query("SELECT * FROM tax")
    fun getAllTaxes(): LiveData<List<Tax>>

    @Query("SELECT * FROM tax WHERE id = :entityId")
    fun load(entityId: Int): List<Tax>

    /**
     * The LiveData re-queries on any change to the tax table, not only on changes to this id.
     */
    @Query("SELECT * FROM tax WHERE id = :id")
    fun getByIdObservable(id: Int): LiveData<Tax>

    /**
     * Declared non-null, so the caller must pass an id known to exist.
     */
    @Query("SELECT * FROM tax WHERE id = :id")
    fun getById(id: Int): Tax

    @Query("DELETE FROM tax where id = :entityId")
    fun deleteById(entityId: Int)

    @Query("DELETE FROM tax")
    fun deleteAllTaxes()

}
