/*
 * Holds one shared repository over the BundleItem DAO, created on the first getInstance call.
 * Besides the generic write methods, it offers product-scoped reads and deletes that take a
 * product id and pass it to the DAO. upsert parses a BundleItem from JSON and tries an insert; on
 * -1 it applies the JSON to the stored row with that id. getPendingData returns an empty list and
 * markAsSynced does nothing.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.BundleItemDao
import com.evvitor.mobilepos.db.entity.BundleItem
import org.json.JSONObject

class BundleItemRepository(val context: Context): EntityRepositoryInterface<BundleItem> {

    private var bundleItemDao: BundleItemDao

    init {
        val app = context.applicationContext
        val db = PosDatabase.getInstance(app)!!
        bundleItemDao = db.bundleItemDao()
    }


    override fun createNew() = BundleItem()

    override fun insert(entity: BundleItem) : Long {
        return bundleItemDao.insert(entity)
    }

    override fun delete(entity: BundleItem) {
        bundleItemDao.delete(entity)
    }

    override fun update(entity: BundleItem): Int {
        return bundleItemDao.update(entity)
    }

    /**
     * Indexing [0] throws when load returns nothing, whereas load below returns null instead.
     */
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val data = bundleItemDao.load(id)[0]
        data.fromJSON(entity)
        return bundleItemDao.update(data)
    }

    /**
     * Example: insert gives -1 and the update changes 1 row, so 1 is returned; had the update
     * changed 0 rows, -1 would be returned.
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
        bundleItemDao.deleteById(entityId)
    }

    override fun deleteAll() {
    }

    override fun getAll(): LiveData<List<BundleItem>> = bundleItemDao.getAll()

    override fun getPendingData(): List<BundleItem> = listOf()

    override fun markAsSynced(entityId: Int) {}

    /**
     * Passes its argument as the product id for the DAO query.
     */
    fun getByProductId(bundleItemId: Int): List<BundleItem> = bundleItemDao.getByProductId(bundleItemId)

    fun deleteProductBundleItems(productId: Int) {
        bundleItemDao.deleteProductBundleItems(productId)
    }

    /**
     * Hands the product id and the id list to the DAO in one call; which rows are removed is
     * decided there.
     */
    fun deleteExcept(productId: Int, except: List<Int>) {
        bundleItemDao.deleteExcept(productId, except)
    }

    fun load(selectionId: Int) = bundleItemDao.load(selectionId).firstOrNull()

    companion object{
        private var instance: BundleItemRepository? = null
        fun getInstance(context: Context): BundleItemRepository{
            if(instance == null){
                instance = BundleItemRepository(context)
            }
            return instance!!
        }

        val existing: BundleItemRepository @JvmName("existingBundleItemRepository") get() = getExisting()
        // Throws if getInstance has not created the instance.
        fun getExisting() = instance!!
    }
}
