/*
 * Serves customer attributes from the DAO and keeps an in-memory copy of all rows. The DAO's
 * LiveData query for all attributes is created once at construction, and an observer copies each
 * emission into attributesCache. getInstance builds the singleton and registers that observer on
 * every call, while getExisting only returns the instance.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.CustomerattributeDao
import com.evvitor.mobilepos.db.entity.Customerattribute

import org.json.JSONException
import org.json.JSONObject

class CustomerattributeRepository(context: Context) :
    EntityRepositoryInterface<Customerattribute> {
    private val allAttributes: LiveData<List<Customerattribute>>
    /**
     * Stays null until the LiveData delivers its first value after observeAllAttributes has been
     * called.
     */
    var attributesCache: List<Customerattribute>? = null

    private var customerattributeDao: CustomerattributeDao

    /**
     * Replaces the whole cache with each emitted list rather than merging into it.
     */
    private val currentGroupsObserver = Observer<List<Customerattribute>> {
            t -> attributesCache = t
    }

    init {
        val db = PosDatabase.getInstance(context.applicationContext)!!
        customerattributeDao = db.customerattributeDao()
        // getAll hands out this same LiveData, so every caller shares one query.
        allAttributes = customerattributeDao.getAll()
    }

    fun observeAllAttributes() {
        // observeForever has no lifecycle owner, so the observer stays active until it is removed.
        // LiveData ignores a second registration of the same observer. It also requires the main
        // thread, so getInstance must be called there.
        allAttributes.observeForever(currentGroupsObserver)
    }

    override fun createNew(): Customerattribute {
        return Customerattribute()
    }

    fun getById(id: Int): List<Customerattribute> {
        return customerattributeDao.load(id)
    }

    override fun insert(entity: Customerattribute): Long {
        return customerattributeDao.insert(entity)
    }

    override fun delete(entity: Customerattribute) {
        return customerattributeDao.delete(entity)
    }

    override fun update(entity: Customerattribute): Int {
        return customerattributeDao.update(entity)
    }

    @Throws(JSONException::class)
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val d = customerattributeDao.load(id)
        // A missing id throws, because index 0 is read without a check.
        d[0].fromJSON(entity)
        return customerattributeDao.update(d[0])
    }

    @Throws(JSONException::class)
    override fun upsert(entity: JSONObject): Long {
        val r = createNew().fromJSON(entity)
        // As with customers, an insert result of -1 falls back to an update, and an update of zero
        // rows is returned as -1.
        var afectedrows = insert(r)
        if (afectedrows.toInt() == -1) {
            afectedrows = updateFromJson(r.id, entity).toLong()
            if (afectedrows.toInt() == 0) {
                afectedrows = -1
            }
        }
        return afectedrows
    }

    override fun deleteById(entityId: Int) {
        return customerattributeDao.deleteById(entityId)
    }

    override fun deleteAll() {
    }

    override fun getAll(): LiveData<List<Customerattribute>> {
        return allAttributes
    }

    override fun getPendingData(): List<Customerattribute> {
        return emptyList()
    }

    override fun markAsSynced(entityid: Int) {
    }

    companion object {
        private var instance: CustomerattributeRepository? = null

        fun getInstance(context: Context) : CustomerattributeRepository {
            if (instance == null) {
                instance = CustomerattributeRepository(context)
            }
            // Runs on every getInstance call, not only the first, so the cache starts filling
            // whenever getInstance is used.
            instance!!.observeAllAttributes()
            return instance!!
        }

        val existing: CustomerattributeRepository @JvmName("existingCustomerattributeRepository") get() = getExisting()
        fun getExisting(): CustomerattributeRepository {
            return instance!!
        }
    }
}
