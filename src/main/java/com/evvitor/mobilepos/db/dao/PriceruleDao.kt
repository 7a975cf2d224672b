/*
 * Provides Room insert, lookup, update and delete access to pricerule rows, with getAllPricerules
 * as LiveData that re-emits after writes to the table.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Pricerule

@Dao
interface PriceruleDao {
    @Insert
    fun insert(pricerule: Pricerule): Long

    @Query("select * from pricerule where id = :entityId")
    fun load(entityId: Int): List<Pricerule>

    /**
     * Returns 0 when the id has no row or a conflict is ignored.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(pricerule: Pricerule): Int

    @Query("SELECT * FROM pricerule")
    fun getAllPricerules(): LiveData<List<Pricerule>>

    @Delete
    fun delete(pricerule: Pricerule)

    @Query("DELETE FROM pricerule")
    fun deleteAllPricerules()

    @Query("DELETE FROM pricerule WHERE id = :entityId")
    fun deleteById(entityId:Int)
}
