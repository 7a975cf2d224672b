/*
 * Declares the Room queries and writes for the `order` table, and Room generates the
 * implementation. List-returning calls run once on the caller's thread. LiveData-returning calls
 * are re-run by Room and re-emit whenever the tables they read are written. Most reads filter on
 * the status text ('Pending', 'Current', 'Submitted') and on customSeat, and the update methods
 * move rows between those statuses. Relation results such as OrderAndItems, OrderFullData and
 * OrderAndPayments are read under @Transaction, so an order and its child rows come from one
 * consistent read.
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
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderAndItems
import com.evvitor.mobilepos.db.entity.OrderAndPayments
import com.evvitor.mobilepos.db.entity.OrderFullData

@Dao
interface OrderDao {
    /**
     * Returns the SQLite rowid of the new row. With the default conflict strategy, a constraint
     * clash aborts the statement and throws.
     */
    @Insert
    fun insert(order: Order): Long

    @Query("select * from `order` where id = :entityId")
    fun load(entityId: Int): List<Order>

    /**
     * Matches on the primary key and returns the number of rows changed. IGNORE makes a constraint
     * conflict return 0 instead of throwing, and an id with no row also gives 0.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(order: Order): Int

    @Query("SELECT * FROM `order` where status = 'Pending'")
    fun getPendingOrders(): List<Order>

    @Query("SELECT * FROM `order` where status = 'Current' and customSeat = :screenName")
    fun selectByScreen(screenName:String): List<Order>

    @Query("SELECT * FROM `order` where status in ('Current', 'Submitted') and customSeat = :screenName")
    fun selectByScreenInclSubmitted(screenName:String): List<Order>

    @Query("SELECT * FROM `order` where id = :orderId")
    fun getOrderWithoutItems(orderId:Int): List<Order>

    @Transaction
    @Query("SELECT * FROM `order`")
    fun selectOrderAndItems(): LiveData<List<OrderAndItems>>

    @Transaction
    @Query("SELECT * FROM `order` where status = 'Current' and customSeat = :screenName")
    fun selectOrderAndItemsByScreen(screenName:String): List<OrderAndItems>

    /**
     * CAST makes orderType sort as a number. As text, '10' would sort before '9', but the cast
     * values put 9 before 10, and text that is not a number casts to 0 and sorts first. Ties fall
     * back to lastUpdate, then customerName.
     */
    @Transaction
    @Query("SELECT * FROM `order` where id in (:table_nos) and status in ('Current', 'Submitted') order by CAST(orderType AS INTEGER) ASC, lastUpdate ASC, customerName ASC")
    fun selectFullOrdersByTableNosObservable(table_nos:List<String>): LiveData<List<OrderFullData>>

    @Transaction
    @Query("SELECT * FROM `order` where status in ('Current', 'Submitted') order by CAST(orderType AS INTEGER) ASC, lastUpdate ASC, customerName ASC")
    fun getAllFullObservable(): LiveData<List<OrderFullData>>

    @Transaction
    @Query("SELECT * FROM `order`")
    fun getAllFull(): List<OrderFullData>

    @Query("SELECT * FROM `order`")
    fun getAll(): List<Order>

    @Query("SELECT * FROM `order` where customSeat <> 'default'")
    fun getAllExclDefault(): List<Order>

    @Query("SELECT * FROM `order` where status in ('Current', 'Submitted') ORDER BY CAST(orderType AS INTEGER) ASC, lastUpdate ASC")
    fun getAllObservable(): LiveData<List<Order>>

    /**
     * Adds a location filter to the table-number query. An empty locationIds list matches no row.
     */
    @Transaction
    @Query("SELECT * FROM `order` where id in (:table_nos) and status in ('Current', 'Submitted') and locationID in (:locationIds) ORDER BY CAST(orderType AS INTEGER) ASC, lastUpdate ASC")
    fun selectLocationFullOrdersByTableNosObservable(table_nos:List<String>, locationIds: List<Int>): LiveData<List<OrderFullData>>

    @Transaction
    @Query("SELECT * FROM `order` where id in (:table_nos) and status in ('Current', 'Submitted') and locationID in (:locationIds) and employeeId = :employeeId ORDER BY CAST(orderType AS INTEGER) ASC, lastUpdate ASC")
    fun selectLocationFullOrdersByTableNosObservable(table_nos:List<String>, locationIds: List<Int>, employeeId: Int): LiveData<List<OrderFullData>>

    @Query("SELECT * FROM `order` where id in (:table_nos) and status in ('Current', 'Submitted') order by CAST(orderType AS INTEGER) ASC, lastUpdate ASC, customerName ASC")
    fun selectOrdersByTableNosObservable(table_nos:List<String>): LiveData<List<Order>>

    /**
     * Loads by id whatever the status. selectOrderFullData and selectPendingOrderFullData add a
     * status condition and return an empty list when the order is in another state.
     */
    @Transaction
    @Query("SELECT * FROM `order` where id = :orderId")
    fun getOrder(orderId:Int): List<OrderFullData>

    @Transaction
    @Query("SELECT * FROM `order` where id = :orderId and status = 'Current'")
    fun selectOrderFullData(orderId:Int): List<OrderFullData>

    @Transaction
    @Query("SELECT * FROM `order` where id = :orderId and status = 'Pending'")
    fun selectPendingOrderFullData(orderId:Int): List<OrderFullData>

    @Transaction
    @Query("SELECT * FROM `order` where customSeat = :screenName and status = 'Current'")
    fun getOrderByScreen(screenName:String): List<OrderFullData>

    /**
     * The != test also drops rows whose customerName is NULL, because comparing with NULL yields
     * NULL rather than true.
     */
    @Transaction
    @Query("SELECT * FROM `order` where customSeat = :screenName and status = 'Current' and customerName != 'Pending Payment'")
    fun getOrderByScreenExclPending(screenName:String): List<OrderFullData>

    @Query("SELECT * FROM `order` where customSeat = :screenName and status = 'Current'")
    fun getOrderWithoutItemsByScreen(screenName:String): List<Order>

    @Delete
    fun delete(order: Order)

    @Query("DELETE FROM `order`")
    fun deleteAll()

    @Query("UPDATE `order` set invoiceId = :invoiceId where id = :orderId")
    fun updateInvoiceId(orderId:Int, invoiceId:Int?)

    /**
     * Besides demoting the row to 'Pending', this overwrites orderType with '0', so the earlier
     * order type is not kept.
     */
    @Query("UPDATE `order` SET status = 'Pending', orderType = '0' where id = :entityId")
    fun markAsPending(entityId:Int)

    /**
     * Only promotes a row that is currently 'Pending', and it does not demote other 'Current'
     * rows. Calling resetCurrentOrder first is what leaves the chosen order as the only 'Current'
     * one.
     */
    @Query("UPDATE `order` SET status = 'Current' where id = :orderId and status = 'Pending'")
    fun setCurrentOrder(orderId:Int)

    /**
     * Turns every 'Current' row into 'Pending' in one statement. Pair it with setCurrentOrder when
     * switching the active order.
     */
    @Query("UPDATE `order` SET status = 'Pending' where status = 'Current'")
    fun resetCurrentOrder()

    @Query("UPDATE `order` SET employeeId = :employeeId, employeeName = :employeeName where id = :orderId")
    fun updateOrderEmployee(orderId:Int, employeeId:Int, employeeName:String)

    @Query("UPDATE `order` SET label = :label where id = :orderId")
    fun updateOrderLabel(orderId:Int, label:String)

    @Query("UPDATE `order` SET orderNote = :note where id = :orderId")
    fun updateOrderNote(orderId:Int, note:String)

    @Query("UPDATE `order` SET tags = :additional where id = :orderId")
    fun updateOrderAdditional(orderId:Int, additional:String)

    @Query("UPDATE `order` SET status = :status where id = :orderId")
    fun updateOrderStatus(orderId:Int, status:String)

    @Query("UPDATE `order` set customerName = :customerName, customerId = :customerId, customerGuid = :customerGuid, customerGroup = :customerGroup where id = :orderId")
    fun updateOrderCustomer(orderId:Int, customerName:String, customerGuid:String, customerId:Int?, customerGroup:Int?)

    /**
     * Bulk write: stamps location and shift onto every 'Current' or 'Pending' order, not onto a
     * single id.
     */
    @Query("UPDATE `order` set locationID = :locationId, locationName = :locationName, shiftId = :shiftId where status = 'Current' OR status = 'Pending'")
    fun assignOrderLocationAndShift(locationId:Int, locationName:String, shiftId:Int)

    @Query("UPDATE `order` set employeeId = :employeeId, employeeName = :employeeName where status = 'Current' OR status = 'Pending'")
    fun assignOrderEmployee(employeeId:Int, employeeName:String)

    @Query("UPDATE `order` SET orderType = :orderType where id = :orderId")
    fun updateOrderType(orderId:Int, orderType:String)

    @Query("UPDATE `order` SET lastUpdate = :lastUpdate where id = :orderId")
    fun updateLastUpdate(orderId:Int, lastUpdate:String)

    /**
     * Keeps only the listed ids. With an empty list, NOT IN () is true for every row, so the whole
     * table is emptied.
     */
    @Query("DELETE FROM `order` WHERE id NOT IN (:orderIds)")
    fun deleteNotInIds(orderIds:List<Int>)

    @Query("DELETE FROM `order` WHERE id = :orderId")
    fun deleteById(orderId:Int)

    /**
     * Skips the row when customerName is 'Pending Payment' or NULL, so the delete can affect
     * nothing without any error.
     */
    @Query("DELETE FROM `order` WHERE id = :orderId and customerName != 'Pending Payment'")
    fun deleteByIdExclPending(orderId:Int)

    @Query("SELECT * FROM `order` where status in ('Current', 'Submitted') ORDER BY CAST(orderType AS INTEGER) ASC, lastUpdate ASC")
    fun selectCurrentOrderObservable(): LiveData<List<Order>>

    @Query("SELECT * FROM `order` where status = 'Current'")
    fun getRegisterModeOrder(): List<Order>

    @Transaction
    @Query("SELECT * FROM `order` where status = 'Current'")
    fun selectCurrentOrderAndItems(): List<OrderAndItems>

    @Transaction
    @Query("SELECT * FROM `order` where status in ('Current', 'Submitted') ORDER BY CAST(orderType AS INTEGER) ASC, lastUpdate ASC, customerName ASC")
    fun selectCurrentOrderAndItemsObservable(): LiveData<List<OrderAndItems>>

    @Transaction
    @Query("SELECT * FROM `order` where status = 'Current'")
    fun selectCurrentOrderFullData(): List<OrderFullData>

    /**
     * For a LiveData of a single object, Room emits null when no row is 'Current' and takes the
     * first row when several are.
     */
    @Transaction
    @Query("SELECT * FROM `order` where status = 'Current'")
    fun selectCurrentOrderFullDataObservable(): LiveData<OrderFullData>

    @Transaction
    @Query("SELECT * FROM `order` where status = 'Current'")
    fun selectCurrentOrderAndPaymentsObservable(): LiveData<List<OrderAndPayments>>

    /**
     * Matches an orderType that contains '#Table' anywhere, a label equal to the table number, and
     * any status except 'Submitted'; rows with a NULL status are excluded too.
     */
    @Query("SELECT * FROM `order` where orderType LIKE '%#Table%' and label = :tableNo and status != 'Submitted'")
    fun selectByTable(tableNo:String): List<Order>

    /**
     * Steps to the neighbouring id regardless of status. With ids 5, 7 and 9, getNext(7) gives 9
     * and getPrev(7) gives 5; past either end the list is empty.
     */
    @Query("SELECT * FROM `order` where id > :id order by id asc limit 1")
    fun getNext(id:Int): List<Order>

    @Query("SELECT * FROM `order` where id < :id order by id desc limit 1")
    fun getPrev(id:Int): List<Order>

    /**
     * Like getNext, but limited to table orders with the same label. A null tableNo makes label =
     * NULL never true, so the result is empty.
     */
    @Query("SELECT * FROM `order` where orderType LIKE '%#Table%' and label = :tableNo and id > :id order by id asc limit 1")
    fun getNextTable(id:Int, tableNo:String?): List<Order>

    @Query("SELECT * FROM `order` where orderType LIKE '%#Table%' and label = :tableNo and id < :id order by id desc limit 1")
    fun getPrevTable(id:Int, tableNo:String?): List<Order>

    /**
     * Sorts by label as text, so label '10' comes before '2'.
     */
    @Query("SELECT * FROM `order` where orderType LIKE '%#Table%' order by label")
    fun getTableOrders(): List<Order>

    @Query("SELECT * FROM `order` where orderType = '3'")
    fun getTabs(): List<Order>

    @Transaction
    @Query("SELECT * FROM `order` where status in ('Current', 'Submitted') and customSeat = :screenName order by id asc")
    fun selectByScreenInclSubmittedWithPayments(screenName:String): List<OrderAndPayments>

    /**
     * AND binds tighter than OR, so this reads as employeeId matching with a status of 'Current'
     * or 'Pending'.
     */
    @Query("SELECT * FROM `order` where employeeId = :employeeId and status = 'Current' OR employeeId = :employeeId and status = 'Pending'")
    fun getEmployeeOrders(employeeId:Int): List<Order>

    @Transaction
    @Query("SELECT * FROM `order` WHERE id = :orderId")
    fun getOrderAndPayments(orderId: Int): List<OrderAndPayments>

    /**
     * Rewrites label with its own value so Room's invalidation tracker sees a write to `order` and
     * observers re-query. If no row has that customSeat, nothing is written and no refresh
     * happens.
     */
    @Query("UPDATE `order` SET label = label WHERE customSeat = :screenName")
    fun fakeUpdateForRefresh(screenName: String)
}
