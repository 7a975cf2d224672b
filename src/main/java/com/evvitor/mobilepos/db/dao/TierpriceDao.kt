/*
 * Room access to tier prices, the per-product quantity ranges with their own rows. Rows are looked
 * up and deleted by id or by product, and getQtyPrice picks the tiers whose range covers a given
 * quantity.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evvitor.mobilepos.db.entity.Tierprice

/**
 * The Data Access Object for the Tierprice class.
 */
@Dao
interface TierpriceDao {

    @Insert
    fun insert(tierprice: Tierprice):Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(tierprice: Tierprice):Int

    @Delete
    fun delete(tierprice: Tierprice)

    @Query("SELECT * FROM tierprices")
    fun getAllTierprices(): LiveData<List<Tierprice>>

    @Query("SELECT * FROM tierprices WHERE id = :entityId")
    fun load(entityId: Int): List<Tierprice>

    @Query("SELECT * FROM tierprices WHERE id = :entityId")
    fun getById(entityId: Int): Tierprice

    @Query("SELECT * FROM tierprices WHERE product_id = :productId")
    fun getByProductId(productId: Int): List<Tierprice>

    @Query("DELETE FROM tierprices where id = :entityId")
    fun deleteById(entityId: Int)

    /**
     * Clears every tier of one product at once, for example before storing a fresh set for it.
     */
    @Query("DELETE FROM tierprices where product_id = :productId")
    fun deleteByProductId(productId: Int)

    /**
     * Both bounds are inclusive: a tier with min 1 and max 10 matches qty 1 and qty 10, but not
     * 10.5. Overlapping tiers give several rows. A null min or max excludes the row.
     */
    @Query("SELECT * FROM tierprices WHERE product_id = :productId AND min <= :qty AND max >= :qty")
    fun getQtyPrice(productId:Int, qty:Double): List<Tierprice>

    @Query("DELETE FROM tierprices")
    fun deleteAllTierpricees()

}
