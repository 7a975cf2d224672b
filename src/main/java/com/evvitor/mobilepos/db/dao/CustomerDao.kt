/*
 * Room access to the customer table. It provides an alphabetical LiveData list, lookups by card
 * number, guid, email, phones and name, and column updates keyed by guid. It also has an upload
 * queue that reads up to 30 rows with is_synced 0 until markAsSynced flags them.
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
import com.evvitor.mobilepos.db.entity.Customer
import java.util.Date

@Dao public interface CustomerDao {

    @Query("SELECT * FROM customer ORDER BY customer.last_name COLLATE NOCASE ASC, customer.first_name COLLATE NOCASE ASC")
    public fun getAllCustomers(): LiveData<List<Customer>>

    /**
     * Only enabled customers match. Returns null when none does.
     */
    @Query("SELECT * FROM customer WHERE card_no = :cardNo and enabled = 1")
    public fun getByMembershipNo(cardNo: String): Customer?

    @Query("SELECT * FROM customer WHERE entityId = :id LIMIT 1")
    public fun load(id: Int): List<Customer>

    @Query("DELETE FROM customer WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(u: Customer):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(customer: Customer): Int

    @Delete
    public fun delete(customer: Customer)

    // Get pending not synced with the server customers
    @Query("SELECT * FROM customer WHERE is_synced = 0 LIMIT 30")
    public fun getPendingCustomers(): List<Customer>

    @Query("SELECT * FROM customer WHERE guid = :guid LIMIT 1")
    public fun getByGuid(guid: String): Customer?

    @Query("UPDATE customer SET mc_email = :email WHERE guid = :guid")
    fun updateEmailByGuid(guid: String, email: String)

    /**
     * Compares with LOWER on both sides, so the match ignores case. LIMIT 1 keeps the list to at
     * most one element.
     */
    @Query("SELECT * FROM customer WHERE LOWER(mc_email) = LOWER(:email) LIMIT 1")
    public fun getByEmail(email: String): List<Customer>

    @Query("UPDATE customer SET card_no = :cardNo WHERE guid = :guid")
    fun updateCardNo(guid: String, cardNo: String)

    @Query("SELECT * FROM customer WHERE is_synced = 1 LIMIT :limit")
    fun allWithLimit(limit: Int): List<Customer>

    @Query("DELETE FROM customer")
    fun deleteAllCustomers()

    /**
     * Matches a substring of 'first last' in lower case, so 'n sm' finds a first name ending in n
     * followed by a last name starting with sm. Returns at most 10 rows. A NULL first or last name
     * makes the joined text NULL, so that row never matches.
     */
    @Query("SELECT * FROM customer WHERE LOWER(first_name) || ' ' || LOWER(last_name) LIKE '%' || LOWER(:query) || '%'LIMIT 10 /* just showing 10 for now */")
    public fun search(query: String): List<Customer>

    /**
     * Strips spaces from the stored phones but not from the given ones, so pass numbers without
     * spaces. A row matches when any of its three phones is in the list.
     */
    @Query("SELECT * FROM customer WHERE " +
            "REPLACE(phone1, ' ', '') IN (:phones) OR " +
            "REPLACE(phone2, ' ', '') IN (:phones) OR " +
            "REPLACE(phone3, ' ', '') IN (:phones)")
    public fun getByPhones(phones: List<String>): List<Customer>

    @Query("SELECT * FROM customer WHERE first_name || ' ' || last_name  LIKE '%' || :name || '%' AND birthdate = :bd LIMIT 10 /* just showing 10 for now */")
    public fun getByNameAndBirthdate(name: String, bd: Date): List<Customer>

    // Mark customer as synced
    @Query("UPDATE customer SET is_synced = 1 WHERE entityId = :entityId")
    public fun markAsSynced(entityId: Int)
}
