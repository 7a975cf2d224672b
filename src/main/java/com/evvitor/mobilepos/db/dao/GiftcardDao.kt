/*
 * Room access to the giftcard table: a LiveData list, lookups by entityId, by owning customer and
 * by card number, single-row writes and a full clear.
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
import com.evvitor.mobilepos.db.entity.Giftcard

@Dao
interface GiftcardDao {

    @Query("SELECT * FROM giftcard")
    public fun getAllGiftcards(): LiveData<List<Giftcard>>

    @Query("SELECT * FROM giftcard WHERE giftcard.entityId = :entityId")
    fun load(entityId: Int): List<Giftcard>

    /**
     * Returns all cards of one customer, or an empty list when the customer has none.
     */
    @Query("SELECT * FROM giftcard WHERE giftcard.customer_entityId = :customerId")
    public fun getByCustomerId(customerId: Int): List<Giftcard>

    /**
     * Exact match on column no, using SQLite's default case-sensitive comparison. The result is a
     * list, empty when no card has that number.
     */
    @Query("SELECT * FROM giftcard WHERE giftcard.no = :giftcardNo")
    public fun getByNo(giftcardNo: String): List<Giftcard>
    @Query("DELETE FROM giftcard WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(giftcard: Giftcard):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(gc: Giftcard): Int

    @Delete
    public fun delete(gc: Giftcard)

    @Query("DELETE FROM giftcard")
    public fun deleteAllGiftcards()

}
