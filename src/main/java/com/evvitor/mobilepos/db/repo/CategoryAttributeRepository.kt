/*
 * Keeps one shared repository over the category attribute DAO, plus an in-memory copy of every
 * attribute. The constructor takes a LiveData of all attributes from the DAO. getInstance
 * registers an observer that writes each emitted list into attributesCache. hasAgeVerify then
 * answers from that cache without a query, so it depends on the observer having received at least
 * one list. Writes and upsert go to the DAO as in the other repositories.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.CategoryattributeDao
import com.evvitor.mobilepos.db.entity.CategoryAttribute
import org.json.JSONObject

class CategoryAttributeRepository(context: Context): EntityRepositoryInterface<CategoryAttribute> {

    private var CategoryattributeDao: CategoryattributeDao

    private var allAttributes: LiveData<List<CategoryAttribute>>

    /**
     * Stays null until the first emission; hasAgeVerify reads it.
     */
    var attributesCache: List<CategoryAttribute>? = null

    private val currentGroupsObserver = Observer<List<CategoryAttribute>> { v ->
        attributesCache = v
    }
    init {
        val app = context.applicationContext
        val db = PosDatabase.getInstance(app)!!
        CategoryattributeDao = db.categoryattributeDao()
        allAttributes = CategoryattributeDao.getAll()
    }

    /**
     * Returns false while the cache is null or empty, and true once any cached attribute has the
     * code age_verify.
     */
    fun hasAgeVerify(): Boolean = (attributesCache
        ?: listOf()).isNotEmpty() && attributesCache?.firstOrNull { it.code == "age_verify" } != null

    fun observeAllAttributes() {
        // observeForever must run on the main thread. LiveData ignores a second registration of
        // the same observer, so repeat calls add nothing.
        allAttributes.observeForever(currentGroupsObserver)
    }

    override fun createNew() = CategoryAttribute()

    fun getById(id: Int) = CategoryattributeDao.load(id)

    override fun insert(entity: CategoryAttribute) : Long {
        return CategoryattributeDao.insert(entity)
    }

    override fun delete(entity: CategoryAttribute) {
        CategoryattributeDao.delete(entity)
    }

    override fun update(entity: CategoryAttribute): Int {
        return CategoryattributeDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val data = CategoryattributeDao.load(id)[0]
        data.fromJSON(entity)
        return CategoryattributeDao.update(data)
    }

    override fun upsert(entity: JSONObject): Long {

        val data = createNew().fromJSON(entity)
        var result = insert(data)
        if(result.toInt() == -1){
            result = updateFromJson(data.id, entity).toLong()
            if(result.toInt() == 0){
                result = (-1).toLong()
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        CategoryattributeDao.deleteById(entityId)
    }

    override fun deleteAll() {
    }

    /**
     * Returns the same LiveData that feeds the cache, not a new query.
     */
    override fun getAll(): LiveData<List<CategoryAttribute>> = allAttributes

    override fun getPendingData(): List<CategoryAttribute> = listOf()

    override fun markAsSynced(entityid: Int) {}

    companion object{
        private var instance: CategoryAttributeRepository? = null
        fun getInstance(context: Context): CategoryAttributeRepository{
            if(instance == null){
                instance = CategoryAttributeRepository(context)
            }
            // Runs on every call, not only the first, so getInstance must be called from the main
            // thread.
            instance!!.observeAllAttributes()
            return instance!!
        }

        val existing: CategoryAttributeRepository @JvmName("existingCategoryAttributeRepository") get() = getExisting()
        fun getExisting() = instance!!
    }
}
