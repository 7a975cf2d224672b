/*
 * Wraps OrderattributeDao for order attribute rows and keeps an in-memory copy of all of them. The
 * constructor takes the DAO's observable list of every row. getInstance attaches a permanent
 * observer that copies each emitted list into attributesCache, and cache reads that copy without a
 * database call. upsert tries insert first and falls back to updateFromJson.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.OrderattributeDao
import com.evvitor.mobilepos.db.entity.Orderattribute

import org.json.JSONObject

class OrderattributeRepository(context: Context) : EntityRepositoryInterface<Orderattribute> {

    companion object {
        private var instance : OrderattributeRepository? = null

        fun getInstance(context: Context): OrderattributeRepository? {

            if (instance == null) {
                instance = OrderattributeRepository(context)
            }

            // This runs on every getInstance call. LiveData ignores a second observeForever with
            // the same observer, and it asserts the main thread, so callers must be on it.
            instance!!.observeAllAttributes()
            return instance
        }

        val existing: OrderattributeRepository @JvmName("existingOrderattributeRepository") get() = getExisting()
        /**
         * Throws NullPointerException if getInstance has not yet created the instance.
         */
        fun getExisting() : OrderattributeRepository {
            return instance!!
        }
    }

    private val orderattributeDao : OrderattributeDao
    private val allAttributes: LiveData<List<Orderattribute>>
    /**
     * Stays null until the observed list emits for the first time.
     */
    var attributesCache: List<Orderattribute>?= null
    private val currentAttributesObserver = Observer<List<Orderattribute>> { orderAttr -> attributesCache = orderAttr }

    init{
        //get the dao from the database.
        val database : PosDatabase = PosDatabase.getInstance(context.applicationContext)!!
        orderattributeDao =  database.orderattributeDao()

        allAttributes = orderattributeDao.getAll()
    }

    fun observeAllAttributes(){
        allAttributes.observeForever(currentAttributesObserver)
    }

    /**
     * Returns an empty list before the first emission rather than null.
     */
    val cache: List<Orderattribute>
        get() {
            if(attributesCache == null)
                return emptyList()
            return attributesCache!!
        }

    override fun createNew(): Orderattribute {
        return Orderattribute()
    }

    fun getById(id: Int): List<Orderattribute> {
        return orderattributeDao.load(id)
    }

    override fun insert(entity: Orderattribute): Long {
        return orderattributeDao.insert(entity)
    }

    override fun delete(entity: Orderattribute) {
        orderattributeDao.delete(entity)
    }

    override fun update(entity: Orderattribute): Int {
        return orderattributeDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Expects a row with this id; an empty load result throws.
        val orderattr = orderattributeDao.load(id)[0]
        orderattr.fromJSON(entity)
        return orderattributeDao.update(orderattr)
    }

    override fun upsert(entity: JSONObject): Long {
        val orderAttribute = createNew().fromJSON(entity)
        // An insert result of -1 is taken as an existing row. For example, insert -1 then update 1
        // gives 1, a row count rather than a row id. Update 0 gives -1, meaning neither write
        // succeeded.
        var result = insert(orderAttribute)
        if(result.toInt() == -1) {
            result = updateFromJson(orderAttribute.id, entity).toLong()
            if(result.toInt() == 0) {
                result = -1
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        orderattributeDao.deleteById(entityId)
    }

    override fun deleteAll() {
    }

    override fun getAll(): LiveData<List<Orderattribute>> {
        return allAttributes
    }

    override fun getPendingData(): List<Orderattribute> {
        return emptyList()
    }

    override fun markAsSynced(entityid: Int) {
    }
}
