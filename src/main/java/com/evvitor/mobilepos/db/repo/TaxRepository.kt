/*
 * Wraps the Room tax DAO as a single shared instance and keeps the most recent non-empty tax list
 * in memory for synchronous lookups. getInstance creates the instance once and attaches a
 * permanent observer to the DAO's all-taxes LiveData, which fills taxesCache. getAll hands out
 * that same LiveData. Inserts, updates, deletes and by-id queries go straight to the DAO. The
 * cache getters assume that a non-empty list has already arrived, and they throw otherwise.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.TaxDao
import com.evvitor.mobilepos.db.entity.Tax
import org.json.JSONObject

class TaxRepository(context: Context) : EntityRepositoryInterface<Tax> {
    private var allTaxes: LiveData<List<Tax>>
    private var TaxDao: TaxDao
    
    companion object {
        private var instance: TaxRepository? = null
        
        fun getInstance(context: Context): TaxRepository {
            if (instance == null) {
                instance = TaxRepository(context)
                instance!!.observeAllTaxRates()
            }
            return instance as TaxRepository
        }
        
        /**
         * Java callers see this getter as existingTaxRepository(); like getExisting, it throws
         * when no instance exists.
         */
        val existing: TaxRepository @JvmName("existingTaxRepository") get() = getExisting()
        fun getExisting(): TaxRepository {
            return instance!!
        }
    }
    
    init {
        val application = context.applicationContext
        val appDatabase = PosDatabase.getInstance(application)!!
        TaxDao = appDatabase.taxDao()
        allTaxes = TaxDao.getAllTaxes()
    }
    
    fun observeAllTaxRates() {
        // observeForever has no lifecycle owner, so the observer stays registered for the life of
        // the instance and must be attached on the main thread.
        allTaxes.observeForever(currentTaxesObserver)
    }
    
    private var taxesCache: List<Tax>? = null
    /**
     * Empty emissions are ignored, so after deleteAll the cache still holds the previous list
     * rather than an empty one.
     */
    private val currentTaxesObserver = Observer<List<Tax>> {
        if(it.isNotEmpty()) {
            this.taxesCache = it
        }
    }
    
    override fun createNew(): Tax {
        return Tax()
    }
    
    override fun insert(entity: Tax): Long {
        return TaxDao.insert(entity)
    }
    
    override fun delete(entity: Tax) {
        TaxDao.delete(entity)
    }
    
    override fun update(entity: Tax): Int {
        return TaxDao.update(entity)
    }
    
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val tax = TaxDao.load(id)[0]
        tax.fromJSON(entity)
        return TaxDao.update(tax)
    }
    
    /**
     * Uses the same insert-then-update flow as the table repository. A -1 from insert triggers an
     * update by the JSON's id, a count of 0 updated rows is returned as -1, and any other count is
     * returned as is.
     */
    override fun upsert(entity: JSONObject): Long {
        val tax = createNew().fromJSON(entity)
        var id = insert(tax)
        if(id.toInt() == -1){
            id = updateFromJson(tax.id, entity).toLong()
            if (id.toInt() == 0) id = -1
        }
        return id
    }
    
    override fun deleteById(entityId: Int) {
        TaxDao.deleteById(entityId)
    }
    
    override fun deleteAll() {
        TaxDao.deleteAllTaxes()
    }
    
    val allCached: List<Tax> @JvmName("allCachedList") get() = getAllCached()
    override fun getAll(): LiveData<List<Tax>> {
        return allTaxes
    }
    
    override fun markAsSynced(entityid: Int) {
    
    }
    
    /**
     * Always empty, so no tax is ever reported as pending, and markAsSynced has nothing to change.
     */
    override fun getPendingData(): List<Tax> {
        return emptyList()
    }
    
    fun getById(id: Int): Tax? {
        return TaxDao.getById(id)
    }
    
    fun getByIdObservable(id: Int): LiveData<Tax> {
        return TaxDao.getByIdObservable(id)
    }
    
    fun getAllCached(): List<Tax> {
        return taxesCache!!
    }
    
    /**
     * Searches the cached list in order and returns null when no tax has the id. It throws if no
     * non-empty list has been cached.
     */
    fun getFromCache(id: Int): Tax? {
        return taxesCache!!.find { it.id == id }
    }
}
