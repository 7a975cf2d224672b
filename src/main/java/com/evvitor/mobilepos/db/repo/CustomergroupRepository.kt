/*
 * Gives the app create, read, update and JSON-upsert access to customer groups through the
 * customer group DAO, and keeps the latest list of all groups in memory. The constructor asks the
 * DAO once for a LiveData of every group. getInstance then attaches a forever observer that copies
 * each emitted list into groupsCache, which the cache accessors and hasWholesalePricing read
 * without touching the database.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.CustomergroupDao
import com.evvitor.mobilepos.db.entity.Customergroup

import org.json.JSONException
import org.json.JSONObject

class CustomergroupRepository(context: Context):
    EntityRepositoryInterface<Customergroup> {
    private var customergroupDao: CustomergroupDao
    private var allGroups: LiveData<List<Customergroup>>

    /**
     * Runs on each emission of allGroups; until the first one arrives, groupsCache stays null.
     */
    private val groupsObserver = Observer<List<Customergroup>> {
        groupsCache = it
    }
    init{
        val database = PosDatabase.getInstance(context.applicationContext)!!
        customergroupDao = database.customergroupDao()
        allGroups = customergroupDao.getAll()
    }

    /**
     * LiveData accepts observeForever only on the main thread, so every caller of getInstance must
     * be on it. Registering the same observer again is ignored rather than doubled.
     */
    fun observeAllGroups() {
        allGroups.observeForever(groupsObserver)
    }

    var groupsCache : List<Customergroup>? = null
    /**
     * The JVM getter is renamed because its default name, getCache, would clash with the
     * getCache() function below.
     */
    val cache: List<Customergroup>? @JvmName("cacheGroups") get() = groupsCache

    override fun createNew(): Customergroup = Customergroup()

    fun getById(id: Int): List<Customergroup> = customergroupDao.load(id)

    override fun insert(entity: Customergroup): Long {
        return customergroupDao.insert(entity)
    }

    override fun delete(entity: Customergroup) {
        customergroupDao.delete(entity)
    }

    override fun update(entity: Customergroup): Int {
        return customergroupDao.update(entity)
    }

    @Throws(JSONException::class)
    override fun updateFromJson(id: Int, entity: JSONObject):Int {
        // load returns a list, so an id with no stored row makes the [0] access throw.
        val customergroups = customergroupDao.load(id)
        customergroups[0].fromJSON(entity)

        return customergroupDao.update(customergroups[0])
    }

    @Throws(JSONException::class)
    override fun upsert(entity: JSONObject): Long {
        // An insert result of -1 is taken to mean the row exists, and the same JSON is then
        // applied to the stored row. For id 5 already stored, insert gives -1 and the update
        // touches 1 row, so 1 is returned, not a row id; 0 rows updated maps back to -1.
        val e = createNew().fromJSON(entity)

        var insertResult = insert(e)

        if(insertResult.toInt() == -1) {
            insertResult = updateFromJson(e.id, entity).toLong()

            if(insertResult.toInt() == 0) {
                insertResult = -1;
            }
        }

        return insertResult
    }

    override fun deleteById(entityId: Int) {
        customergroupDao.deleteById(entityId)
    }

    override fun deleteAll() {
    }

    override fun getAll(): LiveData<List<Customergroup>> {
        return allGroups
    }

    override fun getPendingData(): List<Customergroup> {
        return emptyList()
    }

    override fun markAsSynced(entityid: Int) {
    }

    fun getCache(): List<Customergroup>? {
        return groupsCache
    }

    /**
     * Answers from the cache only. A null cache counts as no groups, so this is false before the
     * first emission, and wholesale_pricing must be exactly the string "true".
     */
    fun hasWholesalePricing(): Boolean {
        var wholesalePricing: Boolean = false
        val groups = groupsCache ?: emptyList()

        for(g in groups) {
            if(g.wholesale_pricing == "true") {
                wholesalePricing = true
                break
            }
        }

        return wholesalePricing
    }

    companion object {
        private var instance: CustomergroupRepository? = null

        fun getInstance(context: Context): CustomergroupRepository? {
            if (instance == null) {
                instance = CustomergroupRepository(context)
            }
            instance!!.observeAllGroups()
            return instance
        }

        /**
         * Throws if getInstance has never run.
         */
        fun getExisting(): CustomergroupRepository {
            return instance!!
        }
    }
}
