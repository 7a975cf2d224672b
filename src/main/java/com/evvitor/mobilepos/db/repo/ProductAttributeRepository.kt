/*
 * Provides one shared repository for product attribute records, forwarding writes to the Room DAO
 * and keeping an in-memory list of all attributes. getInstance creates the instance once and
 * registers a single forever-observer that replaces attributesCache with each list the LiveData
 * emits. The has* checks scan that cache for a fixed attribute code, so they reflect the database
 * only after the first emission. upsert tries an insert and falls back to a JSON-driven update of
 * the row with the same id.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.ProductattributeDao
import com.evvitor.mobilepos.db.entity.Productattribute
import org.json.JSONObject

class ProductAttributeRepository(val context: Context): EntityRepositoryInterface<Productattribute> {
    companion object{
        private var instance: ProductAttributeRepository? = null

        fun getInstance(context: Context): ProductAttributeRepository {
            if (instance == null) {
                instance = ProductAttributeRepository(context)
                // The observer is added only when the instance is first built, so repeated
                // getInstance calls attach no further observers; this must run on the main thread
                // because observeForever requires it.
                instance!!.observeAttributes()
            }
            return instance!!
        }

        val existing: ProductAttributeRepository @JvmName("existingProductAttributeRepository") get() = getExisting()
        /**
         * Throws a NullPointerException if getInstance has not run yet.
         */
        fun getExisting(): ProductAttributeRepository {
            return instance!!
        }
    }

    /**
     * Starts as an empty list, so every has* check returns false until the LiveData first delivers
     * rows; it is public and can also be replaced from outside.
     */
    var attributesCache: List<Productattribute> = listOf()

    private val productAttributeDao: ProductattributeDao = PosDatabase.getInstance(context.applicationContext)!!.productAttributeDao()

    private val allAttributes: LiveData<List<Productattribute>> = productAttributeDao.getAll()

    /**
     * Each has* check is a linear scan that stops at the first attribute whose code matches
     * exactly, case included.
     */
    fun hasCheckCartItems(): Boolean {
        return attributesCache.any { it.code == "check_cart_item" }
    }

    fun hasAgeVerify(): Boolean {
        return attributesCache.any { it.code == "age_verify" }
    }

    fun hasPosStatus(): Boolean {
        return attributesCache.any { it.code == "pos_status" }
    }

    fun hasIsEbt(): Boolean {
        return attributesCache.any { it.code == "is_ebt" }
    }

    fun observeAttributes() {
        allAttributes.observeForever {
            attributesCache = it
        }
    }

    override fun createNew(): Productattribute {
        return Productattribute()
    }

    override fun insert(entity: Productattribute): Long {
        return productAttributeDao.insert(entity)
    }

    override fun delete(entity: Productattribute) {
        productAttributeDao.delete(entity)
    }

    override fun update(entity: Productattribute): Int {
        return productAttributeDao.update(entity)
    }

    /**
     * Throws IndexOutOfBoundsException when no row has this id, because the first loaded element
     * is used unchecked.
     */
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        //step1: load the record with id
        var request = productAttributeDao.load(id)[0];
        //step2: update
        request.fromJSON(entity)
        //step3: call update
        return productAttributeDao.update(request)
    }

    /**
     * For example, an insert that returns -1 leads to an update; an update count of 1 becomes the
     * result, while 0 is mapped to -1.
     */
    override fun upsert(entity: JSONObject): Long {
        //create a new object
        val newRequest = createNew().fromJSON(entity)
        //step1: check if we can insert
        var result:Long = insert(newRequest)
        //if -1 step2: then update
        if(result.toInt() == -1) {
            result = updateFromJson(newRequest.id, entity).toLong()
            if(result == 0L) {
                result = -1
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        productAttributeDao.deleteById(entityId)
    }

    override fun deleteAll() {
        productAttributeDao.deleteAll()
    }

    override fun getAll(): LiveData<List<Productattribute>> {
        return allAttributes
    }

    override fun getPendingData(): List<Productattribute> {
        return listOf()
    }

    override fun markAsSynced(entityid: Int) {

    }
}
