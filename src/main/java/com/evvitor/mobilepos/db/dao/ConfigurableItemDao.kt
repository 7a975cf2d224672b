/*
 * Room access to product_configurable_item. Rows are keyed by unq and grouped under a configurable
 * product by product_entityId. load and getById run the same query.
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
import com.evvitor.mobilepos.db.entity.ConfigurableItem

@Dao interface ConfigurableItemDao {

    @Query("SELECT * FROM product_configurable_item")
    public fun getAll(): LiveData<List<ConfigurableItem>>

    @Query("SELECT * FROM product_configurable_item WHERE unq = :id")
    public fun getById(id:Int): List<ConfigurableItem>

    @Query("SELECT * FROM product_configurable_item WHERE product_entityId = :productId")
    public fun getByProductId(productId: Int): List<ConfigurableItem>

    @Query("SELECT * FROM product_configurable_item WHERE unq = :entityId")
    public fun load(entityId: Int): List<ConfigurableItem>

    @Query("DELETE FROM product_configurable_item WHERE unq = :entityId")
    public fun deleteById(entityId: Int)

    /**
     * Deletes the items of productId whose product_id is not in itemIds, so only the listed
     * children remain. For example, [12] keeps rows with product_id 12. An empty list removes all
     * of them, as deleteProductConfigurableItems does without a list.
     */
    @Query("DELETE FROM product_configurable_item WHERE product_entityId =:productId AND product_id NOT IN (:itemIds)")
    public fun deleteExcept(productId: Int, itemIds: List<Int>)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(modifier: ConfigurableItem):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(mod: ConfigurableItem): Int

    @Delete
    public fun delete(mod: ConfigurableItem)

    @Query("DELETE FROM product_configurable_item WHERE product_entityId =:productId")
    public fun deleteProductConfigurableItems(productId:Int)

}
