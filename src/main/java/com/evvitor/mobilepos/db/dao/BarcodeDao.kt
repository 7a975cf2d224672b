/*
 * Room access to the barcode table, which links barcode strings to products through
 * product_entityId. Besides single-row reads, writes and deletes, it can drop every barcode of one
 * product and resolve a scanned code to its products.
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
import com.evvitor.mobilepos.db.entity.Barcode
import com.evvitor.mobilepos.db.entity.Product

@Dao
interface BarcodeDao {

    @Query("SELECT * FROM barcode")
    public fun getAllBarcodes(): LiveData<List<Barcode>>

    @Query("SELECT * FROM barcode WHERE barcode.entityId = :id")
    public fun load(id: Int): List<Barcode>

    @Query("DELETE FROM barcode WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @Query("DELETE FROM barcode WHERE product_entityId = :entityId")
    public fun deleteByProductId(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(barcode: Barcode):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(adj: Barcode): Int

    @Delete
    public fun delete(adj: Barcode)

    @Query("DELETE FROM barcode")
    public fun deleteAllBarcodes()

    /**
     * Resolves through a subquery, so one code can return several products. Each product appears
     * once even if it carries the same code twice, and an unknown code gives an empty list.
     */
    @Query("SELECT * FROM product WHERE " +
        "entityId IN (SELECT product_entityId FROM barcode WHERE barcode.barcode =:barcode)")
    fun getByBarcode(barcode: String): List<Product>

}
