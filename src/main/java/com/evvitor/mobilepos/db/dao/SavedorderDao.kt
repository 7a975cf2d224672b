/*
 * Provides Room access to savedorder rows and their full-data relations. Reads are bounded by
 * limits, by date windows computed in SQLite, or by status and orderType text. The
 * driver-assignment queries are exposed as LiveData. Date windows use SQLite date functions with
 * the 'localtime' modifier, so they follow the device's time zone.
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
import com.evvitor.mobilepos.db.entity.Savedorder
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.entity.SavedorderFullDataWithCustomer
import java.util.Date

@Dao
interface SavedorderDao {
    /**
     * Returns at most the five newest rows, by highest id, for the reference number.
     */
    @Query("select * from savedorder where refNo = :refNo order by id DESC limit 5")
    fun getByRefNo(refNo: String): List<SavedorderFullData>

    @Transaction
    @Query("select * from savedorder where customerId = :customerId order by id desc limit :limit")
    fun getOrdersByCustomerId(customerId: Int, limit: Int): List<SavedorderFullData>

    @Insert
    fun insert(order: Savedorder): Long

    @Query("select * from savedorder where id = :entityId")
    fun load(entityId: Int): List<Savedorder>

    @Transaction
    @Query("select * from savedorder where id = :entityId")
    fun loadFull(entityId: Int): List<SavedorderFullData>

    @Query("select * from savedorder where id in (:entityIds)")
    fun loadByIds(entityIds: List<Int>): List<SavedorderFullData>

    /**
     * Matches by name only among rows without a customerId, so orders linked to a customer id are
     * not returned.
     */
    @Transaction
    @Query("select * from savedorder where customerName = :customerName and customerId is null")
    fun getOrdersByCustomer(customerName: String): List<SavedorderFullData>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(order: Savedorder): Int

    @Query("SELECT * FROM savedorder ORDER BY date_added desc limit :limit")
    fun getLastOrders(limit: Int): List<SavedorderFullData>

    /**
     * The IS NULL test keeps rows that have no additional text, which NOT LIKE alone would drop
     * because it yields NULL for them.
     */
    @Query("SELECT * FROM savedorder WHERE additional IS NULL or additional NOT LIKE '%void%' ORDER BY date_added desc limit :limit")
    fun getLastOrdersExclVoids(limit: Int): List<SavedorderFullData>

    /**
     * DATE('now', 'localtime') is today's local date, so the list holds only orders added today,
     * oldest first; getOrders returns the same set newest first.
     */
    @Transaction
    @Query("SELECT * FROM savedorder where DATE(date_added) = DATE('now', 'localtime') ORDER BY id ASC")
    fun getAll(): LiveData<List<Savedorder>>

    @Transaction
    @Query("SELECT * FROM savedorder where DATE(date_added) = DATE('now', 'localtime') ORDER BY id DESC")
    fun getOrders(): List<Savedorder>

    @Delete
    fun delete(order: Savedorder)

    @Query("DELETE FROM savedorder")
    fun deleteAll()

    @Query("DELETE FROM savedorder WHERE id = :orderId")
    fun deleteById(orderId: Int)

    @Transaction
    @Query("SELECT * FROM savedorder ORDER BY date_added DESC limit :limit")
    fun getLastOrdersObservable(limit:Int): LiveData<List<SavedorderFullData>>

    /**
     * status may be null, which clears the column.
     */
    @Query("UPDATE savedorder SET orderStatus = :status WHERE id = :orderId")
    fun updateOrderStatus(orderId:Int, status:String?)

    @Query("UPDATE savedorder SET note = :note WHERE id = :orderId")
    fun updateNote(orderId:Int, note:String?)

    @Query("UPDATE savedorder SET additional = :additional WHERE id = :orderId")
    fun updateOrderAdditional(orderId:Int, additional:String)

    @Query("UPDATE savedorder SET driverId = :driverId WHERE id = :orderId")
    fun assignDriver(orderId:Int, driverId:Int?)

    /**
     * Returns the oldest first, capped at limit, and only rows whose orderStatus is 'Submitted'.
     */
    @Query("SELECT * FROM savedorder where driverId = :driverId and orderStatus = 'Submitted' ORDER BY date_added asc limit :limit")
    fun getDriverAssignedOrdersObservable(driverId:Int, limit: Int): LiveData<List<SavedorderFullData>>

    /**
     * locationId is a single Int inside IN, so the filter acts as equality. orderType must be the
     * text '3' or '9'.
     */
    @Query("SELECT * FROM savedorder where driverId is null and orderType in ('3', '9') and orderStatus = 'Submitted' and locationId in (:locationId) ORDER BY date_added asc limit :limit")
    fun getLastUnassignedOrdersObservable(locationId:Int, limit: Int): LiveData<List<SavedorderFullDataWithCustomer>>

    @Query("SELECT * FROM savedorder where driverId is not null and orderStatus = 'Submitted' and locationId in (:locationId) ORDER BY date_added asc limit :limit")
    fun getLastAssignedOrdersObservable(locationId:Int, limit: Int): LiveData<List<SavedorderFullDataWithCustomer>>

    @Query("SELECT * FROM savedorder where id = :orderId")
    fun getOrder(orderId:Int): List<SavedorderFullData>

    /**
     * The Date is bound through the database's type converter, so the comparison relies on
     * date_added being stored in the same form.
     */
    @Query("DELETE FROM savedorder where date_added < :cutoff")
    fun clearOrders(cutoff:Date)

    @Transaction
    @Query("SELECT * FROM savedorder where locationId in (:locationId) and orderStatus = 'Unconfirmed'")
    fun getLocationUnconfirmedOrders(locationId:Int): List<SavedorderFullData>

    @Transaction
    @Query("SELECT * FROM savedorder where locationId in (:locationId) and orderStatus = 'Submitted' and orderType = '9'")
    fun getLocationWebOrders(locationId:Int): List<SavedorderFullData>

    /**
     * Substring match on employeeName; an empty name matches every row with a non-null
     * employeeName.
     */
    @Transaction
    @Query("SELECT * FROM savedorder where employeeName like '%' || :employeeName || '%'")
    fun getOrdersByEmployee(employeeName:String): List<SavedorderFullData>

    @Transaction
    @Query("SELECT * FROM savedorder where orderStatus = 'Submitted' and orderType = '9'")
    fun getWebOrders(): List<SavedorderFullData>

    /**
     * Exact equality on a Double total within the last two days, local time; returns at most five
     * rows, newest id first.
     */
    @Transaction
    @Query("SELECT * FROM savedorder where total = :total and date_added > datetime( 'now', '-2 days', 'localtime') order by id desc limit 5")
    fun getByTotal(total: Double): List<SavedorderFullData>

}
