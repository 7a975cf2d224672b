/*
 * Provides Room access to paxpayment rows, read per order either once or as LiveData that re-emits
 * after any write to the table.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Paxpayment

@Dao
interface PaxpaymentDao {
    @Insert
    fun insert(paxpayment: Paxpayment): Long

    @Query("select * from paxpayment where id = :entityId")
    fun load(entityId: Int): List<Paxpayment>

    /**
     * Returns rows changed; an id with no row or an ignored conflict gives 0.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(paxpayment: Paxpayment): Int

    /**
     * An order with no rows gives an empty list.
     */
    @Query("SELECT * FROM paxpayment where orderId = :orderId")
    fun getByOrder(orderId: Int): List<Paxpayment>

    @Query("SELECT * FROM paxpayment where orderId = :orderId")
    fun getByOrderObservable(orderId: Int): LiveData<List<Paxpayment>>

    @Query("SELECT * FROM paxpayment")
    fun getAllPaxpaymentsObservable(): LiveData<List<Paxpayment>>

    @Delete
    fun delete(paxpayment: Paxpayment)

    /**
     * Empties the whole table regardless of order.
     */
    @Query("DELETE FROM paxpayment")
    fun deleteAllPaxpayments()

    @Query("DELETE FROM paxpayment WHERE id = :entityId")
    fun deleteById(entityId:Int)
}
