/*
 * Stores payment records of the Paxpayment type through PaxpaymentDao. Unlike the attribute and
 * modifier repositories, it keeps no LiveData field and asks the DAO for a fresh observable on
 * each call. upsert inserts first and falls back to updating the row by its parsed id. deleteAll
 * clears the table, and per-order reads are keyed by order id.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.PaxpaymentDao
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Paxpayment

import org.json.JSONObject

class PaxpaymentRepository(val context: Context) : EntityRepositoryInterface<Paxpayment> {

    companion object {
        private var instance : PaxpaymentRepository? = null

        fun getInstance(context: Context): PaxpaymentRepository? {

            if (instance == null) {
                instance = PaxpaymentRepository(context)
            }

            return instance
        }

        val existing: PaxpaymentRepository @JvmName("existingPaxpaymentRepository") get() = getExisting()
        fun getExisting() : PaxpaymentRepository {
            // Throws NullPointerException if getInstance has not yet created the instance.
            return instance!!
        }
    }
    private val paxpaymentDao : PaxpaymentDao

    init{
        //get the dao from the database.
        val database : PosDatabase = PosDatabase.getInstance(context.applicationContext)!!
        paxpaymentDao =  database.paxpaymentDao()
    }

    override fun createNew(): Paxpayment {
        return Paxpayment()
    }

    override fun insert(entity: Paxpayment): Long {
        return paxpaymentDao.insert(entity)
    }

    override fun delete(entity: Paxpayment) {
        paxpaymentDao.delete(entity)
    }

    override fun update(entity: Paxpayment): Int {
        return paxpaymentDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Expects a row with this id; an empty load result throws.
        val paxPayment = paxpaymentDao.load(id)[0]
        paxPayment.fromJSON(entity)
        return paxpaymentDao.update(paxPayment)
    }

    override fun upsert(entity: JSONObject): Long {
        val paxPayment = createNew().fromJSON(entity)
        // -1 from insert triggers updateFromJson. An update of 0 rows maps back to -1, so -1 means
        // the payment was neither inserted nor updated.
        var result = insert(paxPayment)
        if(result.toInt() == -1) {
            result = updateFromJson(paxPayment.id, entity).toLong()
            if(result.toInt() == 0) {
                result = -1
            }
        }
        return result

    }

    override fun deleteById(entityId: Int) {
        paxpaymentDao.deleteById(entityId)
    }

    override fun deleteAll() {
        // Removes every stored payment of this type.
        paxpaymentDao.deleteAllPaxpayments()
    }

    override fun getAll(): LiveData<List<Paxpayment>> {
        // Each call returns a new observable from the DAO rather than a shared one.
        return paxpaymentDao.getAllPaxpaymentsObservable()
    }

    override fun getPendingData(): List<Paxpayment> {
        return emptyList()
    }

    override fun markAsSynced(entityid: Int) {
    }

    /**
     * Same query as getByOrderId, keyed by the order's id.
     */
    fun getByOrder(order: Order): LiveData<List<Paxpayment>> {
        return paxpaymentDao.getByOrderObservable(order.id)
    }

    fun getByOrderId(orderId: Int): LiveData<List<Paxpayment>> {
        return paxpaymentDao.getByOrderObservable(orderId)
    }
}
