/*
 * Wraps the Room tier-price DAO as a lazily created single instance with no in-memory cache, so
 * every read and write goes straight to the DAO. JSON payloads are applied through upsert, which
 * inserts first and falls back to updating the row with the JSON's id. Besides lookups by id and
 * by product, it picks the tier that applies to a quantity, either from a supplied list or through
 * a DAO query.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.TierpriceDao
import com.evvitor.mobilepos.db.entity.Tierprice
import org.json.JSONObject

class TierpriceRepository(context: Context) : EntityRepositoryInterface<Tierprice> {
    
    private var TierpriceDao: TierpriceDao
    
    companion object {
        private var instance: TierpriceRepository? = null
        
        /**
         * Unlike the table and tax repositories, it attaches no observer here, so there is nothing
         * to fill before reads.
         */
        fun getInstance(context: Context): TierpriceRepository {
            if (instance == null) {
                instance = TierpriceRepository(context)
            }
            return instance as TierpriceRepository
        }
        
        fun getExisting(): TierpriceRepository {
            return instance!!
        }
    }
    
    init {
        val application = context.applicationContext
        val appDatabase = PosDatabase.getInstance(application)!!
        TierpriceDao = appDatabase.tierpriceDao()
    }
    
    override fun createNew(): Tierprice {
        return Tierprice()
    }
    
    override fun insert(entity: Tierprice): Long {
        return TierpriceDao.insert(entity)
    }
    
    override fun delete(entity: Tierprice) {
        TierpriceDao.delete(entity)
    }
    
    override fun update(entity: Tierprice): Int {
        return TierpriceDao.update(entity)
    }
    
    /**
     * Loads the stored row, overlays the JSON fields and writes the row back; an id with no row
     * makes the [0] lookup throw.
     */
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val tax = TierpriceDao.load(id)[0]
        tax.fromJSON(entity)
        return TierpriceDao.update(tax)
    }
    
    /**
     * Returns the insert result, or the update count when insert gives -1; a count of 0 updated
     * rows is turned into -1.
     */
    override fun upsert(entity: JSONObject): Long {
        val tier = createNew().fromJSON(entity)
        var id = insert(tier)
        if(id.toInt() == -1){
            id = updateFromJson(tier.id, entity).toLong()
            if (id.toInt() == 0) id = -1
        }
        return id
    }
    
    override fun deleteById(entityId: Int) {
        TierpriceDao.deleteById(entityId)
    }
    
    override fun deleteAll() {
        TierpriceDao.deleteAllTierpricees()
    }
    
    override fun getAll(): LiveData<List<Tierprice>> {
        return TierpriceDao.getAllTierprices()
    }
    
    override fun markAsSynced(entityid: Int) {
    }
    
    override fun getPendingData(): List<Tierprice> {
        return emptyList()
    }
    
    fun getById(id: Int): Tierprice? {
        return TierpriceDao.getById(id)
    }
    
    fun deleteByProductId(productId: Int) {
        TierpriceDao.deleteByProductId(productId)
    }
    
    fun getByProductId(productId: Int): List<Tierprice> {
        return TierpriceDao.getByProductId(productId)
    }
    /**
     * Returns the first tier whose qty is at or below the requested qty, so the list's order
     * decides the match. With tiers ordered 10, 5, 1 and qty 7, tier 10 fails and tier 5 is
     * returned; ordered 1, 5, 10, the same call returns tier 1. Returns null when every tier needs
     * more than qty.
     */
    fun findTier(qty: Double, tiers: List<Tierprice>): Tierprice? {
        return tiers.firstOrNull { it.qty <= qty }
    }
    /**
     * Keeps only the first row of the DAO result, or null when the result is empty.
     */
    fun getQtyPrice(productId: Int, qty: Double): Tierprice? {
        return TierpriceDao.getQtyPrice(productId, qty).firstOrNull()
    }
}
