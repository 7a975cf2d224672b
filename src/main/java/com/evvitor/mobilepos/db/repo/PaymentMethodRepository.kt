/*
 * Keeps one shared repository for payment methods that passes writes to the Room DAO and holds an
 * in-memory copy of the table for quick lookup by code. getInstance builds the instance on first
 * use and hooks a forever-observer onto the all-methods LiveData, which writes each emitted list
 * into the cache. The cache readers depend on that observer having run and on at least one
 * emission. upsert tries an insert first and falls back to a JSON update of the row with the same
 * id.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.PaymentMethodDao
import com.evvitor.mobilepos.db.entity.PaymentMethod
import org.json.JSONObject

class PaymentMethodRepository(context: Context): EntityRepositoryInterface<PaymentMethod> {
    companion object {
        private var instance: PaymentMethodRepository? = null

        fun getInstance(context: Context): PaymentMethodRepository {
            if(instance == null) {
                instance = PaymentMethodRepository(context)
            }
            // observePaymentMethods runs on every call, not only the first, so each call attaches
            // one more observer; observeForever must be called on the main thread.
            instance!!.observePaymentMethods()
            return instance!!
        }

        val existing: PaymentMethodRepository @JvmName("existingPaymentMethodRepository") get() = getExisting()
        /**
         * Throws a NullPointerException if getInstance has not run yet.
         */
        fun getExisting(): PaymentMethodRepository {
            return instance!!
        }
    }

    private val paymentMethodDao: PaymentMethodDao = PosDatabase.getInstance(context.applicationContext)!!.paymentMethodsDao()

    private val allPaymentMethods: LiveData<List<PaymentMethod>> = paymentMethodDao.getAllPaymentMethods()

    /**
     * Reading this before the LiveData first emits throws UninitializedPropertyAccessException, so
     * both cache readers fail until then.
     */
    private lateinit var paymentMethodsCache: List<PaymentMethod>

    fun observePaymentMethods() {
        allPaymentMethods.observeForever {
            paymentMethodsCache = it
        }
    }

    override fun createNew(): PaymentMethod {
        return PaymentMethod()
    }

    override fun insert(entity: PaymentMethod): Long {
        return paymentMethodDao.insert(entity)
    }

    override fun delete(entity: PaymentMethod) {
        paymentMethodDao.delete(entity)
    }

    override fun update(entity: PaymentMethod): Int {
        return paymentMethodDao.update(entity)
    }

    /**
     * Throws IndexOutOfBoundsException when no row has the given id, since the first loaded
     * element is taken without a check.
     */
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        //step1: load the record with id
        var paymentMethod = paymentMethodDao.load(id)[0];
        //step2: update
        paymentMethod.fromJSON(entity)
        //step3: call update
        return paymentMethodDao.update(paymentMethod)
    }

    /**
     * When insert returns -1 the row with the parsed id is updated instead, and the update count
     * becomes the result, e.g. 1 for one row; a count of 0 is turned into -1, so the caller sees
     * -1 for failure either way.
     */
    override fun upsert(entity: JSONObject): Long {
        //create a new object
        val newPaymethod = createNew().fromJSON(entity)
        //step1: check if we can insert
        var result:Long = insert(newPaymethod)
        //if -1 step2: then update
        if(result.toInt() == -1) {
            result = updateFromJson(newPaymethod.id, entity).toLong()
            if(result == 0L) {
                result = -1
            }
        }
        return result
    }

    val all: LiveData<List<PaymentMethod>> @JvmName("allLive") get() = getAll()
    override fun getAll(): LiveData<List<PaymentMethod>> {
        return allPaymentMethods
    }

    override fun deleteById(entityId: Int) {
        paymentMethodDao.deleteById(entityId)
    }

    override fun deleteAll() {
        paymentMethodDao.deleteAllPaymentMethods()
    }

    override fun getPendingData(): List<PaymentMethod> {
        return listOf()
    }

    override fun markAsSynced(entityid: Int) {

    }

    fun getByCode(code: String): PaymentMethod? {
        //step1: get the list from db using the code
        val methods = paymentMethodDao.selectByCode(code)
        //step2: if empty -> return null, if 1, return first, if many return first
        return methods.firstOrNull()
    }

    fun getMethodFromCache(code: String): PaymentMethod? {
        return paymentMethodsCache.find { it.code == code }
    }

    fun getMethodsFromCache(): List<PaymentMethod> {
        return paymentMethodsCache
    }

    fun disableMethod(code:String){
        paymentMethodDao.disableMethod(code)
    }
}
