/*
 * Room access to the inventory table, whose stock rows are keyed by product_entityId and
 * warehouse_entityId and carry a qty column. It reads one product's stock in one warehouse or in
 * all of them, and several products in one warehouse, optionally only those with qty above zero.
 * It also writes single rows.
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
import com.evvitor.mobilepos.db.entity.Inventory

@Dao public interface InventoryDao {

    @Query("SELECT * FROM inventory")
    fun getAllInventories(): LiveData<List<Inventory>>

    @Query("SELECT * FROM inventory WHERE inventory.entityId = :entityId")
    fun load(entityId: Int): List<Inventory>

    @Query("DELETE FROM inventory WHERE entityId = :entityId")
    fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    fun insert(inventory: Inventory):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(inv: Inventory): Int

    @Delete
    fun delete(inv: Inventory)

    @Query("DELETE FROM inventory")
    fun deleteAllInventories()

    /**
     * Takes any one row of the product, from no particular warehouse, because LIMIT 1 has no ORDER
     * BY.
     */
    @Query("SELECT * from inventory WHERE product_entityId = :productId LIMIT 1")//it should be only one
    fun getProductInventoriesObservable(productId: Int): LiveData<List<Inventory>>

    @Query("SELECT * from inventory WHERE product_entityId = :productId AND warehouse_entityId = :warehouseId")//it should be only one
    fun getProductInventory(productId: Int, warehouseId: Int): List<Inventory>

    /**
     * LIMIT 1 caps the list at one row, so if a product and warehouse pair has several rows, only
     * one shows.
     */
    @Query("SELECT * from inventory WHERE product_entityId = :productId AND warehouse_entityId = :warehouseId LIMIT 1")//it should be only one
    fun getProductInventoryObservable(productId: Int, warehouseId: Int): LiveData<List<Inventory>>

    @Query("SELECT * from inventory WHERE product_entityId IN (:productIds) AND warehouse_entityId = :warehouseId")
    fun getInventories(productIds: List<Int>, warehouseId: Int): List<Inventory>

    /**
     * qty > 0 drops zero, negative and NULL stock. For example, a qty of 3 stays, while 0 and -2
     * are dropped.
     */
    @Query("SELECT * from inventory WHERE product_entityId IN (:productIds) AND " +
            "warehouse_entityId = :warehouseId AND qty > 0")
    fun getPositiveInventories(productIds: List<Int>, warehouseId: Int): List<Inventory>

    @Query("SELECT * from inventory WHERE product_entityId = :productId")
    public fun getInventories(productId: Int): List<Inventory>
}
