/*
 * Room access to the cryptopayment table: single-row reads and writes, a status setter, and a
 * LiveData feed of an order's payments that are not yet paid.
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
import com.evvitor.mobilepos.db.entity.Cryptopayment

@Dao interface CryptopaymentDao {
    @Query("SELECT * FROM cryptopayment")
    public fun getAll(): LiveData<List<Cryptopayment>>

    @Query("SELECT * FROM cryptopayment WHERE cryptopayment.entityId = :id")
    public fun load(id: Int): List<Cryptopayment>

    @Query("DELETE FROM cryptopayment WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(payment: Cryptopayment):Long

    /**
     * Returns the order's payments whose status is not the literal 'PAID'. A row with NULL status
     * is left out as well, because NULL != 'PAID' is not true in SQL. The feed re-emits when
     * updateStatus changes a row.
     */
    @Query("SELECT * from cryptopayment WHERE order_entityId = :orderId AND status != 'PAID'")
    public fun getUnpaidPayment(orderId: Int): LiveData<List<Cryptopayment>>

    @Query("UPDATE cryptopayment SET status = :status WHERE entityId = :entityId")
    public fun updateStatus(entityId: Int, status: String)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(payment: Cryptopayment): Int

    @Delete
    public fun delete(payment: Cryptopayment)
}
