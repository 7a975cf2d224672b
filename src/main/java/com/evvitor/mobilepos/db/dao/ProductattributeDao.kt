/*
 * Provides Room access to product_attribute rows, offered both as LiveData (getAll) and as a
 * one-shot list (getAttributes) over the same query.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Productattribute

@Dao
interface ProductattributeDao {
    @Insert
    fun insert(job: Productattribute): Long

    @Query("select * from product_attribute where id = :entityId")
    fun load(entityId: Int): List<Productattribute>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(job: Productattribute): Int

    @Query("SELECT * FROM product_attribute")
    fun getAll(): LiveData<List<Productattribute>>

    @Query("SELECT * FROM product_attribute")
    fun getAttributes(): List<Productattribute>

    @Delete
    fun delete(job: Productattribute)

    @Query("DELETE FROM product_attribute")
    fun deleteAll()

    /**
     * Removes rows with an id below cutoff; for example, cutoff 50 keeps ids 50 and up.
     */
    @Query("DELETE FROM product_attribute where id < :cutoff")
    fun deleteCutoff(cutoff: Int)

    /**
     * Null when the table is empty, since MAX over no rows is NULL.
     */
    @Query("SELECT max(id) FROM product_attribute")
    fun getMaxId(): Int?

    @Query("DELETE FROM product_attribute WHERE id = :entityId")
    fun deleteById(entityId: Int)

}
