/*
 * Gives gift cards the shared repository contract by passing each call to GiftcardDao from the
 * PosDatabase instance. upsert parses JSON into a new entity and tries an insert first, then
 * updates the existing row when insert reports -1. Gift cards keep no sync state: getPendingData
 * is always empty and markAsSynced does nothing. Extra lookups find cards by number or by
 * customer, and the companion holds one shared instance.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.GiftcardDao
import com.evvitor.mobilepos.db.entity.Giftcard

import java.text.ParseException

import org.json.JSONException
import org.json.JSONObject

class GiftcardRepository(val context: Context) :
    EntityRepositoryInterface<Giftcard> {
    private val giftcardDao: GiftcardDao

    init {
        val pdb = PosDatabase.getInstance(context.applicationContext)!!
        giftcardDao = pdb.giftcardDao()
    }

    override fun createNew(): Giftcard {
        return Giftcard()
    }

    override fun insert(entity: Giftcard): Long {
        return this.giftcardDao.insert(entity)
    }

    override fun delete(entity: Giftcard) {
        this.giftcardDao.delete(entity)
    }

    override fun update(entity: Giftcard): Int {
        return this.giftcardDao.update(entity)
    }

    @Throws(ParseException::class, JSONException::class)
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Expects load to return at least one row; an empty result throws on the [0] index.
        val existing = this.giftcardDao.load(id)[0]
        existing.fromJSON(entity)
        return this.giftcardDao.update(existing)
    }

    @Throws(ParseException::class, JSONException::class)
    override fun upsert(entity: JSONObject): Long {
        // Returns the new row id after an insert or the update count after an update. It returns
        // -1 when the row exists and the update touched 0 rows, so -1 covers both "exists" from
        // insert and "nothing changed".
        val newEntity = this.createNew().fromJSON(entity)
        var result = this.insert(newEntity)
        if (result.toInt() == -1) {
            //already exists, need to update
            result = this.updateFromJson(newEntity.id, entity).toLong()
            if (result.toInt() == 0) {
                // exists and has not been changed, "safe" result
                result = -1
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        this.giftcardDao.deleteById(entityId)
    }

    override fun deleteAll() {
        this.giftcardDao.deleteAllGiftcards()
    }

    override fun getAll(): LiveData<List<Giftcard>> {
        return this.giftcardDao.getAllGiftcards()
    }

    override fun getPendingData(): List<Giftcard> {
        return emptyList()
    }

    override fun markAsSynced(entityid: Int) {

    }

    /**
     * Returns a list rather than a single card, so callers handle zero or several matches
     * themselves.
     */
    fun getGiftcardByNo(giftcardNo: String): List<Giftcard> {
        return this.giftcardDao.getByNo(giftcardNo)
    }

    fun getGiftcardsByCustomerId(customerId: Int): List<Giftcard> {
        return this.giftcardDao.getByCustomerId(customerId)
    }

    companion object {
        private var instance: GiftcardRepository? = null
        /**
         * Creates the repository on the first call only, and later contexts are ignored.
         * getExisting throws if this has never run.
         */
        fun getInstance(context: Context): GiftcardRepository? {
            if (instance == null) {
                instance = GiftcardRepository(context)
            }
            return instance
        }

        val existing: GiftcardRepository @JvmName("existingGiftcardRepository") get() = getExisting()
        fun getExisting(): GiftcardRepository {
            return this.instance!!
        }
    }





}
