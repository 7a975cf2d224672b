/*
 * Provides Room access to savedorderpayment rows. Lookups search the label and additional text for
 * card payments, and the refunded amount is updated per payment.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Savedorderpayment

@Dao
interface SavedorderpaymentDao {

    @Insert
    fun insert(orderpayment: Savedorderpayment): Long

    @Query("select * from savedorderpayment where id = :entityId")
    fun load(entityId: Int): List<Savedorderpayment>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(orderpayment: Savedorderpayment): Int

    @Query("SELECT * FROM savedorderpayment where orderId = :orderId")
    fun getSavedorderpayments(orderId: Int): List<Savedorderpayment>

    @Query("SELECT * FROM savedorderpayment where orderId = :orderId")
    fun getSavedorderpaymentsObservable(orderId: Int): LiveData<List<Savedorderpayment>>

    @Query("SELECT * FROM savedorderpayment")
    fun getAll(): LiveData<List<Savedorderpayment>>

    @Delete
    fun delete(orderpayment: Savedorderpayment)

    @Query("DELETE FROM savedorderpayment")
    fun deleteAll()

    @Query("DELETE FROM savedorderpayment WHERE id = :entityId")
    fun deleteById(entityId:Int)

    /**
     * Takes the label text after the first 'Amt: ' and matches it with LIKE. For 'Card Amt:
     * 12.50', instr gives 6, the start is 11 and the tail is '12.50'. Without 'Amt: ', instr gives
     * 0 and the tail starts at character 5.
     */
    @Query("SELECT * FROM savedorderpayment where substr(label, instr(label, 'Amt: ')+5, length(label)) like :authCode and additional like '%refno%'")
    fun getByAuthCode(authCode:String): List<Savedorderpayment>

    @Query("SELECT * FROM savedorderpayment WHERE additional like '%card%' order by id desc limit 10")
    fun getLastTen(): List<Savedorderpayment>

    /**
     * cardName is a LIKE pattern, so the caller supplies any wildcards.
     */
    @Query("SELECT * FROM savedorderpayment WHERE label like :cardName and additional like '%card%' order by id desc limit 10")
    fun getByCardName(cardName:String): List<Savedorderpayment>

    @Query("SELECT * FROM savedorderpayment where orderId = :orderId and additional like '%card%' group by refNo ORDER BY id desc limit 1")
    fun getCcByOrderId(orderId:Int): List<Savedorderpayment>

    /**
     * Same filter as getLastTen, with a cap of 100.
     */
    @Query("SELECT * FROM savedorderpayment WHERE additional like '%card%' order by id desc limit 100")
    fun getLastHundredCc(): List<Savedorderpayment>

    /**
     * Stores the refunded amount as given; it is not added to any previous value.
     */
    @Query("UPDATE savedorderpayment set refunded = :refunded where id = :paymentId")
    fun updateRefunded(paymentId: Int, refunded: Double)
}
