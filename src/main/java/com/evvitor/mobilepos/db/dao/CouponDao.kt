/*
 * Room access to the coupon table: a LiveData list, lookup by entityId or by code, single-row
 * writes and a full clear.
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
import com.evvitor.mobilepos.db.entity.Coupon

@Dao
interface CouponDao {

    @Query("SELECT * FROM coupon")
    public fun getAllCoupons(): LiveData<List<Coupon>>

    @Query("SELECT * FROM coupon WHERE coupon.entityId = :id")
    public fun load(id: Int): List<Coupon>

    /**
     * The code match ignores ASCII case, so 'save10' finds 'SAVE10'. Returns null when nothing
     * matches, and Room returns the first row when several match.
     */
    @Query("SELECT * FROM coupon WHERE coupon.code COLLATE NOCASE = :code")
    public fun loadByCode(code: String): Coupon?

    @Query("DELETE FROM coupon WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(coupon: Coupon):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(adj: Coupon): Int

    @Delete
    public fun delete(adj: Coupon)

    @Query("DELETE FROM coupon")
    public fun deleteAll()

}
