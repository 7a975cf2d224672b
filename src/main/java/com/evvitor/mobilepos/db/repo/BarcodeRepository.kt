/*
 * Gives one shared repository over the Barcode DAO, created by getInstance and read back with
 * getExisting. Inserts, updates and deletes go straight to the DAO. upsert inserts a Barcode
 * parsed from JSON; on an insert result of -1 it reloads the row by id and applies the JSON to it.
 * The sync hooks are empty: getPendingData returns an empty list and markAsSynced does nothing.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.BarcodeDao
import com.evvitor.mobilepos.db.entity.Barcode
import com.evvitor.mobilepos.db.entity.Product
import org.json.JSONObject

class BarcodeRepository(context: Context): EntityRepositoryInterface<Barcode> {

    private var BarcodeDao: BarcodeDao

    init {
        val app = context.applicationContext
        val db = PosDatabase.getInstance(app)!!
        BarcodeDao = db.barcodeDao()
    }


    override fun createNew() = Barcode()

    override fun insert(entity: Barcode) : Long {
        return BarcodeDao.insert(entity)
    }

    override fun delete(entity: Barcode) {
        BarcodeDao.delete(entity)
    }

    override fun update(entity: Barcode): Int {
        return BarcodeDao.update(entity)
    }

    /**
     * Indexing [0] throws when load finds no row, unlike getById, which returns null.
     */
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val data = BarcodeDao.load(id)[0]
        data.fromJSON(entity)
        return BarcodeDao.update(data)
    }

    override fun upsert(entity: JSONObject): Long {

        val data = createNew().fromJSON(entity)
        var result = insert(data)
        // A -1 from insert leads to an update, and an update count of 0 is then also reported as
        // -1.
        if(result.toInt() == -1){
            result = updateFromJson(data.id, entity).toLong()
            if(result.toInt() == 0){
                result = (-1).toLong()
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        BarcodeDao.deleteById(entityId)
    }

    override fun deleteAll() {
        BarcodeDao.deleteAllBarcodes()
    }

    /**
     * Barcodes never report pending rows, so sync has nothing to mark here.
     */
    override fun getAll(): LiveData<List<Barcode>> = BarcodeDao.getAllBarcodes()

    override fun markAsSynced(entityid: Int) {}

    override fun getPendingData(): List<Barcode> = listOf()

    fun getById(id: Int) = BarcodeDao.load(id).firstOrNull()

    fun deleteByProductId(id: Int) = BarcodeDao.deleteByProductId(id)

    /**
     * The lookup goes through the barcode DAO but returns Product rows, possibly more than one.
     */
    fun getProductByBarcode(barcode: String): List<Product> = BarcodeDao.getByBarcode(barcode)

    companion object{
        private var instance: BarcodeRepository? = null
        fun getInstance(context: Context): BarcodeRepository {
            if(instance == null){
                instance = BarcodeRepository(context)
            }
            return instance!!
        }

        // Throws if getInstance has not run yet.
        fun getExisting() = instance!!
    }
}
