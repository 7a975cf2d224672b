/*
 * Wraps the Adjust DAO in one shared repository that callers reach through getInstance or
 * existing. Writes pass straight to the DAO. upsert builds an Adjust from JSON and tries an
 * insert; if that fails, it updates the stored row with the same JSON. Pending rows come from
 * getPendingData and are flagged one at a time through markAsSynced.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.AdjustDao
import com.evvitor.mobilepos.db.entity.Adjust
import org.json.JSONObject

class AdjustRepository(val context: Context): EntityRepositoryInterface<Adjust> {

    private var AdjustDao: AdjustDao

    /**
     * The application context keeps the singleton from holding an Activity; the !! throws if no
     * database instance is returned.
     */
    init {
        val app = context.applicationContext
        val db = PosDatabase.getInstance(app)!!
        AdjustDao = db.adjustDao()
    }


    override fun createNew() = Adjust()

    override fun insert(entity: Adjust) : Long {
        return AdjustDao.insert(entity)
    }

    override fun delete(entity: Adjust) {
        AdjustDao.delete(entity)
    }

    override fun update(entity: Adjust): Int {
        return AdjustDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val data = AdjustDao.load(id)[0]
        data.fromJSON(entity)
        return AdjustDao.update(data)
    }

    /**
     * Returns the new row id when the insert succeeds. After an insert result of -1 it returns the
     * update count for the JSON's id, such as 1, and an update that touches 0 rows yields -1.
     */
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
        AdjustDao.deleteById(entityId)
    }

    override fun deleteAll() {
        AdjustDao.deleteAllAdjusts()
    }

    override fun getAll(): LiveData<List<Adjust>> {
        return AdjustDao.getAllAdjusts()
    }

    override fun getPendingData(): List<Adjust> = AdjustDao.getPendingAdjusts()

    override fun markAsSynced(entityId: Int) {
        AdjustDao.markAsSynced(entityId)
    }
    fun getPaymentAdjusts(paymentId: Int): List<Adjust> = AdjustDao.getPaymentAdjusts(paymentId)

    companion object{
        private var instance: AdjustRepository? = null
        fun getInstance(context: Context): AdjustRepository{
            if(instance == null){
                instance = AdjustRepository(context)
            }
            return instance!!
        }

        // Both existing and getExisting throw until getInstance has created the instance.
        val existing: AdjustRepository @JvmName("existingAdjustRepository") get() = getExisting()
        fun getExisting() = instance!!
    }
}
