/*
 * Provides Room access to orderpayment rows, attached to an order by orderId. Besides row lookups,
 * it offers aggregate reads: a running paid total, the cash rows and counts by a method pattern.
 * LIKE matching in these queries ignores case for ASCII letters, so 'cash' and 'Cash' are treated
 * alike.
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
import com.evvitor.mobilepos.db.entity.Orderpayment

@Dao
interface OrderpaymentDao {
    @Insert
    fun insert(orderpayment:Orderpayment): Long

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertWithAbort(orderpayment: Orderpayment): Long

    @Query("select * from orderpayment where id = :entityId")
    fun load(entityId:Int): List<Orderpayment>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(orderpayment: Orderpayment):Int

    @Query("SELECT * FROM orderpayment where orderId = :orderId")
    fun getOrderPayments(orderId:Int): List<Orderpayment>

    @Query("SELECT * FROM orderpayment where orderId = :orderId")
    fun getOrderPaymentsObservable(orderId:Int): LiveData<List<Orderpayment>>

    /**
     * SUM skips rows whose label contains 'Change'. With no qualifying rows SUM yields NULL, so
     * the observed value can be null. IN with a single id acts as equality.
     */
    @Transaction
    @Query("SELECT SUM(amount) FROM orderpayment where orderId IN(:orderId) AND label not like '%Change%'")
    fun getTotalPaidObservable(orderId:Int): LiveData<Double>

    @Transaction
    @Query("SELECT * FROM orderpayment where orderId IN(:orderId) AND method like '%Cash%'")
    fun getCashObservable(orderId:Int): LiveData<List<Orderpayment>>

    @Transaction
    @Query("SELECT * FROM orderpayment where orderId = :orderId")
    fun getOrderPaymentsInclAuth(orderId:Int): List<Orderpayment>

    /**
     * Exact, case-sensitive comparison on method, unlike the LIKE filters around it.
     */
    @Query("SELECT * FROM orderpayment where orderId IN(:orderId) AND method = :method")
    fun getOrderPaymentsMethod(orderId:Int, method: String): List<Orderpayment>

    @Query("DELETE FROM orderpayment WHERE orderId = :orderId")
    fun deleteOrderPayments(orderId: Int)

    /**
     * methodCode is a LIKE pattern that the caller supplies. Without % it must match the whole
     * method text; for example, 'card%' counts methods that start with card.
     */
    @Query("SELECT count(*) FROM orderpayment where orderId = :orderId AND method like :methodCode")
    fun countOrderPayments(orderId:Int, methodCode: String): Int

    @Query("SELECT * FROM orderpayment where id = :paymentId")
    fun getById(paymentId: Int): List<Orderpayment>

    @Query("SELECT * FROM orderpayment where id = :paymentId")
    fun getByIdObservable(paymentId: Int): LiveData<List<Orderpayment>>

    @Query("SELECT * FROM orderpayment")
    fun getAll(): LiveData<List<Orderpayment>>

    @Delete
    fun delete(orderpayment: Orderpayment)

    @Query("DELETE FROM orderpayment")
    fun deleteAll()

    @Query("UPDATE orderpayment SET additional = :additional WHERE id = :paymentId")
    fun updateAdditional(paymentId: Int, additional: String)

    @Query("DELETE FROM orderpayment WHERE id = :entityId")
    fun deleteById(entityId:Int)

    /**
     * Reassigns one payment to another order.
     */
    @Query("UPDATE orderpayment SET orderId = :orderId WHERE id = :paymentId")
    fun updateOrderId(paymentId:Int, orderId:Int)
}
