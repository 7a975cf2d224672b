/*
 * Provides Room access to the payment_method table. Methods are looked up by id or by code, and
 * disabling marks rows by code without deleting them.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.PaymentMethod

@Dao
interface PaymentMethodDao {
    @Insert
    fun insert(tax: PaymentMethod): Long

    @Query("select * from payment_method where id = :entityId")
    fun load(entityId: Int): List<PaymentMethod>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(tax: PaymentMethod): Int

    @Query("SELECT * FROM payment_method")
    fun getAllPaymentMethods(): LiveData<List<PaymentMethod>>

    @Delete
    fun delete(tax: PaymentMethod)

    @Query("DELETE FROM payment_method")
    fun deleteAllPaymentMethods()

    /**
     * Sets status 'disabled' on every row with that code; an unknown code changes nothing.
     */
    @Query("UPDATE payment_method set status = 'disabled' where code = :code")
    fun disableMethod(code: String)

    @Query("DELETE FROM payment_method WHERE id = :entityId")
    fun deleteById(entityId:Int)

    /**
     * Returns every row with that code, or an empty list.
     */
    @Query("SELECT * FROM payment_method WHERE code = :code")
    fun selectByCode(code:String): List<PaymentMethod>
}
