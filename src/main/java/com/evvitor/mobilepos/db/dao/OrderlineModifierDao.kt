/*
 * Provides Room access to orderlineModifier rows, each tied to an order line through orderItemId,
 * and reads and bulk-deletes them per line by that key.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.OrderlineModifier

@Dao
interface OrderlineModifierDao {
    @Insert
    fun insert(modifier: OrderlineModifier): Long

    /**
     * ABORT throws on a constraint clash instead of skipping the row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertWithAbort(modifier: OrderlineModifier): Long

    @Query("select * from orderlineModifier where id = :entityId")
    fun load(entityId: Int): List<OrderlineModifier>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(modifier: OrderlineModifier): Int

    @Transaction
    @Query("SELECT * FROM orderlineModifier where orderItemId = :orderItemId")
    fun getItemModifiers(orderItemId: Int): List<OrderlineModifier>

    /**
     * Re-emits after any write to orderlineModifier, including writes to rows of other lines.
     */
    @Transaction
    @Query("SELECT * FROM orderlineModifier where orderItemId = :orderItemId")
    fun getItemModifiersObservable(orderItemId: Int): LiveData<List<OrderlineModifier>>

    @Query("SELECT * FROM orderlineModifier")
    fun getAll(): LiveData<List<OrderlineModifier>>

    @Delete
    fun delete(modifier: OrderlineModifier)

    @Query("DELETE FROM orderlineModifier WHERE orderItemId = :orderItemId")
    fun deleteByOrderItemId(orderItemId:Int)

    @Query("DELETE FROM orderlineModifier")
    fun deleteAll()

    /**
     * Changes only the price column and leaves the rest of the modifier row as stored.
     */
    @Query("UPDATE orderlineModifier SET price = :price WHERE id = :entityId")
    fun updatePrice(entityId: Int, price:Double)

    @Query("DELETE FROM orderlineModifier WHERE id = :entityId")
    fun deleteById(entityId:Int)
}
