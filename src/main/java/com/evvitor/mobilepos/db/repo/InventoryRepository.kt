/*
 * Gives inventory rows the shared repository contract by passing each call to InventoryDao, and
 * adds stock lookups by product and warehouse. upsert tries an insert built from JSON; when insert
 * reports -1, it applies the same JSON to the stored row with the id parsed from that JSON. There
 * is no sync tracking, so pending data is empty and markAsSynced does nothing. The lookups come as
 * one product in one warehouse, one product across warehouses, or a list of products in one
 * warehouse, with synchronous and LiveData forms.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.InventoryDao
import com.evvitor.mobilepos.db.entity.Inventory

import org.json.JSONException
import org.json.JSONObject

class InventoryRepository(val context: Context) :
    EntityRepositoryInterface<Inventory> {
    private val inventoryDao: InventoryDao

    init {
        val pdb = PosDatabase.getInstance(context.applicationContext)!!
        inventoryDao = pdb.inventoryDao()
    }

    override fun createNew(): Inventory {
        return Inventory()
    }

    override fun insert(entity: Inventory): Long {
        return this.inventoryDao.insert(entity)
    }

    override fun delete(entity: Inventory) {
        this.inventoryDao.delete(entity)
    }

    override fun update(entity: Inventory): Int {
        return this.inventoryDao.update(entity)
    }

    @Throws(JSONException::class)
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Expects load to return at least one row; an empty result throws on the [0] index.
        val existing = this.inventoryDao.load(id)[0]
        existing.fromJSON(entity)
        return this.inventoryDao.update(existing)
    }

    @Throws(JSONException::class)
    override fun upsert(entity: JSONObject): Long {
        // For example, insert -1 and update 1 return 1, while insert -1 and update 0 return -1; a
        // fresh insert returns its row id.
        val newEntity = this.createNew().fromJSON(entity)
        var result = this.insert(newEntity)
        if (result.toInt() == -1) {
            //already exists, need to update
            result = this.updateFromJson(newEntity.id, entity).toLong()
            if (result.toInt() == 0) {
                // exists and has not been changed, "safe" result
                result = -1
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        inventoryDao.deleteById(entityId)
    }

    override fun deleteAll() {
        this.inventoryDao.deleteAllInventories()
    }

    override fun getAll(): LiveData<List<Inventory>> {
        return this.inventoryDao.getAllInventories()
    }

    override fun getPendingData(): List<Inventory> {
        // Inventory does not need to keep track of synchronization
        return emptyList()
    }

    override fun markAsSynced(entityid: Int) {

    }

    /**
     * Returns a list for one product and warehouse pair, which may be empty when no stock row
     * exists.
     */
    fun getInventory(productId: Int, warehouseId: Int): List<Inventory> {
        return this.inventoryDao.getProductInventory(productId, warehouseId)
    }

    /**
     * Overload for one product across all warehouses.
     */
    fun getInventories(productId: Int): List<Inventory> {
        return this.inventoryDao.getInventories(productId)
    }

    /**
     * LiveData form of getInventory, backed by a separate DAO query that the caller observes.
     */
    fun getInventoryObservable(productId: Int, warehouseId: Int): LiveData<List<Inventory>> {
        return this.inventoryDao.getProductInventoryObservable(productId, warehouseId)
    }

    /**
     * Batch lookup over several product ids in one warehouse; the DAO query decides which rows
     * count as positive.
     */
    fun getPositiveInventories(productIds: List<Int>, warehouseId: Int): List<Inventory> {
        return this.inventoryDao.getPositiveInventories(productIds, warehouseId)
    }

    /**
     * Same batch shape as getPositiveInventories, but with no positive filter in its DAO call.
     */
    fun getInventories(productIds: List<Int>, warehouseId: Int): List<Inventory> {
        return this.inventoryDao.getInventories(productIds, warehouseId)
    }

    companion object {
        private var instance: InventoryRepository? = null
        /**
         * Builds the shared instance on the first call and returns it afterwards. getExisting
         * throws if this has never run.
         */
        fun getInstance(context: Context): InventoryRepository? {
            if (instance == null) {
                instance = InventoryRepository(
                    context
                )
            }
            return instance
        }

        val existing: InventoryRepository @JvmName("existingInventoryRepository") get() = getExisting()
        fun getExisting(): InventoryRepository {
            return this.instance!!
        }
    }
}
