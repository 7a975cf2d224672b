/*
 * Wraps the Room DAO for configurable items behind the shared repository interface. Most calls
 * pass straight through, and a JSON upsert tries an insert first and falls back to updating the
 * stored row. One instance is kept in the companion object, and getInstance must run before
 * getExisting. The DAO is taken from the database singleton once, when that instance is built.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.ConfigurableItemDao
import com.evvitor.mobilepos.db.entity.ConfigurableItem

import org.json.JSONObject

class ConfigurableItemRepository(val context: Context) :
    EntityRepositoryInterface<ConfigurableItem> {
    private var configurableItemDao: ConfigurableItemDao

    init {
        val db: PosDatabase = PosDatabase.getInstance(context.applicationContext)!!
        configurableItemDao = db.configurableItemDao()
    }

    override fun createNew(): ConfigurableItem {
        return ConfigurableItem(0, 0)
    }

    override fun insert(entity: ConfigurableItem): Long {
        return configurableItemDao.insert(entity)
    }

    override fun delete(entity: ConfigurableItem): Unit {
        return configurableItemDao.delete(entity)
    }

    override fun update(entity: ConfigurableItem): Int {
        return configurableItemDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // The row must already exist, because indexing [0] on the loaded list throws when no row
        // has this id. fromJSON changes the loaded row in place before it is written back.
        val local = configurableItemDao.load(id)[0]
        local.fromJSON(entity)
        return configurableItemDao.update(local)
    }

    /**
     * The result carries two meanings: the row id from a successful insert, or the updated row
     * count when insert reports -1. For example, a new id returns its row id. An existing id makes
     * insert return -1, the update then touches 1 row, and 1 is returned. If the update touches 0
     * rows, -1 is returned.
     */
    override fun upsert(entity: JSONObject): Long {
        val newConfigurableItem = createNew().fromJSON(entity)
        var result: Long = insert(newConfigurableItem)
        if (result.toInt() == -1) {
            result = updateFromJson(newConfigurableItem.id, entity).toLong()
            if (result.toInt() == 0) {
                result = -1
            }
        }
        return result
    }

    override fun deleteById(entityId: Int): Unit {
        configurableItemDao.deleteById(entityId)
    }

    override fun deleteAll(): Unit {

    }

    override fun getAll(): LiveData<List<ConfigurableItem>> {
        return configurableItemDao.getAll()
    }

    override fun getPendingData(): List<ConfigurableItem> {
        return emptyList()
    }

    override fun markAsSynced(entityId: Int) {
    }

    fun getByProductId(configurableItemId: Int): List<ConfigurableItem> {
        // The argument goes to the DAO's product-id query as it stands.
        return configurableItemDao.getByProductId(configurableItemId)
    }

    fun deleteProductConfigurableItems(productId: Int) {
        configurableItemDao.deleteProductConfigurableItems(productId)
    }

    fun deleteExcept(productId: Int, except: List<Int>) {
        return configurableItemDao.deleteExcept(productId, except)
    }

    fun load(selectionId: Int): ConfigurableItem? {
        // Unlike updateFromJson, a missing id gives null here instead of throwing.
        return configurableItemDao.load(selectionId).firstOrNull()
    }

    companion object {
        private var instance: ConfigurableItemRepository? = null

        fun getInstance(context: Context): ConfigurableItemRepository {
            // Only the first caller's context builds the instance, and later contexts are ignored.
            if (instance == null) {
                instance = ConfigurableItemRepository(context)
            }
            return instance!!
        }

        fun getExisting(): ConfigurableItemRepository {
            return instance!! // Will throw exception if null
        }
    }
}
