/*
 * Wraps the Room DAO for crypto payments behind the shared repository interface. It adds lookups
 * by id and by order, a status update, and a JSON upsert that inserts first and updates on a -1
 * insert result. getUnpaidPayment returns LiveData, so observers receive new lists as the table
 * changes, while getById reads once. One instance is shared through the companion object and must
 * be built by getInstance before getExisting or existing is used.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.CryptopaymentDao
import com.evvitor.mobilepos.db.entity.Cryptopayment

import org.json.JSONObject

class CryptopaymentRepository(context: Context) :
    EntityRepositoryInterface<Cryptopayment> {
    private var cryptopaymentDao: CryptopaymentDao

    init {
        val db: PosDatabase = PosDatabase.getInstance(context.applicationContext)!!
        cryptopaymentDao = db.cryptopaymentDao()
    }

    override fun createNew(): Cryptopayment {
        return Cryptopayment()
    }

    /**
     * Returns the DAO's load result as a list, so an unknown id gives an empty list rather than an
     * error.
     */
    fun getById(id: Int): List<Cryptopayment> {
        return cryptopaymentDao.load(id)
    }

    override fun insert(entity: Cryptopayment): Long {
        return cryptopaymentDao.insert(entity)
    }

    override fun delete(entity: Cryptopayment) {
        return cryptopaymentDao.delete(entity)
    }

    override fun update(entity: Cryptopayment): Int {
        return cryptopaymentDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Throws when no payment has this id, because [0] is taken from the loaded list. fromJSON
        // edits that row before the update.
        val local = cryptopaymentDao.load(id)[0]
        local.fromJSON(entity)
        return cryptopaymentDao.update(local)
    }

    /**
     * Returns the inserted row id, or the updated row count after a -1 insert. Zero updated rows
     * are reported as -1.
     */
    override fun upsert(entity: JSONObject): Long {
        val newCryptopayment = createNew().fromJSON(entity)
        var result = insert(newCryptopayment)
        if (result.toInt() == -1) {
            result = updateFromJson(newCryptopayment.id, entity).toLong()
            if (result.toInt() == 0) {
                result = -1
            }
        }
        return result
    }

    fun updateStatus(entityId: Int, status: String) {
        // Writes the given status string for one payment id through the DAO, without loading the
        // row first.
        return cryptopaymentDao.updateStatus(entityId, status)
    }

    override fun deleteById(entityId: Int) {
        return cryptopaymentDao.deleteById(entityId)
    }

    override fun deleteAll() {
    }

    override fun getAll(): LiveData<List<Cryptopayment>> {
        return cryptopaymentDao.getAll()
    }

    override fun getPendingData(): List<Cryptopayment> {
        return emptyList()
    }

    override fun markAsSynced(entityid: Int) {
    }

    fun getUnpaidPayment(orderId: Int): LiveData<List<Cryptopayment>> {
        return cryptopaymentDao.getUnpaidPayment(orderId)
    }

    companion object {
        private var instance: CryptopaymentRepository? = null

        fun getInstance(context: Context): CryptopaymentRepository {
            // Later calls ignore their context and return the first instance.
            if (instance == null) {
                instance = CryptopaymentRepository(context)
            }
            return instance!!
        }

        /**
         * Java sees this getter as existingCryptopaymentRepository, and it throws like getExisting
         * when no instance exists.
         */
        val existing: CryptopaymentRepository @JvmName("existingCryptopaymentRepository") get() = getExisting()
        fun getExisting(): CryptopaymentRepository {
            return instance!! // Will throw exception if null
        }
    }
}
