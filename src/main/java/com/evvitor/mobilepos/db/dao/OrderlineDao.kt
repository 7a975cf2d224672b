/*
 * Provides Room access to orderline rows, the items of an order linked by orderId. The update
 * methods change flag columns one row at a time: isCurrent marks the selected line, and printed,
 * printResult and printerIDs hold print state. Merging moves lines between orders by rewriting
 * orderId. The modifiers in OrderlineModifierDao are keyed by orderItemId, the line id, so they
 * stay with their line when it moves.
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
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers

@Dao
interface OrderlineDao {
    @Insert
    fun insert(orderline: Orderline): Long

    /**
     * ABORT makes a constraint clash roll back the statement and throw, so the caller sees the
     * failure.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertWithAbort(orderline: Orderline): Long

    @Query("select * from orderline where id = :entityId")
    fun load(entityId: Int): List<Orderline>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(orderline: Orderline): Int

    @Transaction
    @Query("SELECT * FROM orderline where orderId = :orderId")
    fun getOrderItems(orderId: Int): List<Orderline>

    @Transaction
    @Query("SELECT * FROM orderline where orderId = :orderId")
    fun getOrderItemsObservable(orderId: Int): LiveData<List<Orderline>>

    @Transaction
    @Query("SELECT * FROM orderline where orderId = :orderId")
    fun getOrderItemsWithModifiers(orderId: Int): List<OrderlineAndModifiers>

    /**
     * Can return several lines when the same product was added to the order more than once.
     */
    @Query("SELECT * FROM orderline where orderId = :orderId AND productId = :productId")
    fun getOrderLineByProductId(orderId: Int, productId: Int): List<OrderlineAndModifiers>

    @Query("SELECT * FROM orderline")
    fun getAll(): LiveData<List<Orderline>>

    @Delete
    fun delete(orderline: Orderline)

    @Query("DELETE FROM orderline")
    fun deleteAll()

    /**
     * LIMIT 1 picks one line even when several have isCurrent = 1. If no line is current, the list
     * is empty.
     */
    @Query("SELECT * FROM orderline WHERE isCurrent = 1 LIMIT 1")
    fun getCurrentLine(): List<OrderlineAndModifiers>

    @Transaction
    @Query("SELECT * FROM orderline WHERE isCurrent = 1 LIMIT 1")
    fun getCurrentLineObservable(): LiveData<List<OrderlineAndModifiers>>

    /**
     * Clears the flag on every line of every order. Call it before setCurrentOrderline, which sets
     * one row without clearing the others.
     */
    @Query("UPDATE orderline SET isCurrent = 0")
    fun resetCurrentOrderline()

    @Query("UPDATE orderline SET isCurrent = 1 WHERE id = :lineId")
    fun setCurrentOrderline(lineId: Int)

    @Query("UPDATE orderline SET printed = 1 WHERE id = :lineId")
    fun setPrint(lineId: Int)

    @Query("UPDATE orderline SET printed = 0 WHERE id = :lineId")
    fun setNotPrint(lineId: Int)

    @Query("UPDATE orderline SET printNote = :note WHERE id = :lineId")
    fun setPrintNote(lineId: Int, note: String)

    /**
     * Moves a single line to another order by rewriting its orderId.
     */
    @Query("UPDATE orderline SET orderId = :mergeToOrderId WHERE id = :lineId")
    fun mergeOrderLine(mergeToOrderId:Int, lineId:Long)

    @Query("UPDATE orderline SET qty = :qty WHERE id = :lineId")
    fun updateQty(lineId:Int, qty:Double)

    @Query("UPDATE orderline SET printResult = :printResult WHERE id = :lineId")
    fun setPrintResult(lineId:Int, printResult:String)

    /**
     * Overload addressed by guid instead of id; every line sharing that guid is updated.
     */
    @Query("UPDATE orderline SET printResult = :printResult WHERE guid = :lineGuid")
    fun setPrintResult(lineGuid: String, printResult: String)

    @Query("UPDATE orderline SET rewardId = null, additional = null WHERE id = :lineId")
    fun clearLineReward(lineId: Int)

    @Query("SELECT * FROM orderline WHERE orderId = :orderID AND parentId = :parentID")
    fun getByParentID(orderID:Int, parentID: Int): List<Orderline>

    /**
     * Also sets priceOverride = 1. total is stored as passed and is not recomputed from qty.
     */
    @Query("UPDATE orderline SET price = :price, total = :total, priceOverride = 1 WHERE id = :lineId")
    fun updatePriceAndTotal(lineId:Int, price:Double, total:Double)

    @Query("UPDATE orderline SET printerIDs = :printerIds WHERE id = :lineId")
    fun setPrinterIds(lineId:Int, printerIds:String)

    /**
     * Moves every line of the listed orders in one statement; the emptied orders themselves are
     * not deleted here.
     */
    @Query("UPDATE orderline SET orderId = :mergeOrderId WHERE orderId IN (:mergeIds)")
    fun mergeOrderLines(mergeOrderId:Int, mergeIds:List<Int>)

    @Query("DELETE FROM orderline WHERE orderId = :orderId")
    fun deleteByOrderId(orderId:Int)

    @Query("DELETE FROM orderline WHERE id = :entityId")
    fun deleteById(entityId:Int)

    @Query("SELECT * FROM orderline WHERE id = :id")
    fun getById(id:Int): List<OrderlineAndModifiers>
}
