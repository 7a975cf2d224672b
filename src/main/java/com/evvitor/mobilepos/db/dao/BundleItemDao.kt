/*
 * Room access to product_bundle_item. Rows are keyed by unq and grouped under a bundle product by
 * product_entityId, and the interface reads and writes single items and can replace a bundle's set
 * of items.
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
import com.evvitor.mobilepos.db.entity.BundleItem

@Dao interface BundleItemDao {

    @Query("SELECT * FROM product_bundle_item")
    public fun getAll(): LiveData<List<BundleItem>>

    @Query("SELECT * FROM product_bundle_item WHERE unq = :id")
    public fun getById(id:Int): List<BundleItem>

    @Query("SELECT * FROM product_bundle_item WHERE product_entityId = :productId")
    public fun getByProductId(productId: Int): List<BundleItem>

    @Query("SELECT * FROM product_bundle_item WHERE unq = :entityId")
    public fun load(entityId: Int): List<BundleItem>

    @Query("DELETE FROM product_bundle_item WHERE unq = :entityId")
    public fun deleteById(entityId: Int)

    /**
     * Keeps only the items of productId whose product_id is listed and deletes the rest. For
     * example, itemIds [4, 9] leaves rows with product_id 4 or 9. An empty list deletes every item
     * of the bundle, because NOT IN () is true for every row in SQLite.
     */
    @Query("DELETE FROM product_bundle_item WHERE product_entityId =:productId AND product_id NOT IN (:itemIds)")
    public fun deleteExcept(productId: Int, itemIds: List<Int>)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(modifier: BundleItem):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(mod: BundleItem): Int

    @Delete
    public fun delete(mod: BundleItem)

    @Query("DELETE FROM product_bundle_item WHERE product_entityId =:productId")
    public fun deleteProductBundleItems(productId:Int)

}
