/*
 * Provides Room access to savedorderline rows, the items of a saved order linked by orderId, with
 * print bookkeeping updated per line.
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
import com.evvitor.mobilepos.db.entity.Savedorderline
import com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers

@Dao
interface SavedorderlineDao {
    @Insert
    fun insert(orderline: Savedorderline): Long

    @Query("select * from savedorderline where id = :entityId")
    fun load(entityId: Int): List<Savedorderline>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(orderline: Savedorderline): Int

    /**
     * Observable: re-emits after any write to savedorderline, including lines of other orders.
     */
    @Transaction
    @Query("SELECT * FROM savedorderline where orderId = :orderId")
    fun getOrderItems(orderId: Int): LiveData<List<Savedorderline>>

    @Transaction
    @Query("SELECT * FROM savedorderline where orderId = :orderId")
    fun getOrderItemsWithModifiers(orderId: Int): List<SavedorderlineAndModifiers>

    /**
     * Only lines added within the last ten days, local time, match; the sku comparison is exact.
     */
    @Query("SELECT * FROM savedorderline where sku = :sku and date_added > datetime( 'now', '-10 days', 'localtime')")
    fun getBySKU(sku: String): List<Savedorderline>

    @Query("SELECT * FROM savedorderline")
    fun getAll(): LiveData<List<Savedorderline>>

    @Delete
    fun delete(orderline: Savedorderline)

    @Query("DELETE FROM savedorderline")
    fun deleteAll()

    @Query("DELETE FROM savedorderline WHERE id = :entityId")
    fun deleteById(entityId:Int)

    /**
     * Records print outcome text on one line by id.
     */
    @Query("UPDATE savedorderline SET printResult = :printResult WHERE id = :lineId")
    fun setPrintResult(lineId: Int, printResult: String)

    /**
     * Overwrites the stored printer id text for one line.
     */
    @Query("UPDATE savedorderline SET printerIds = :printerIds WHERE id = :itemId")
    fun updatePrinterIds(itemId: Int, printerIds: String)
}
