/*
 * Gives access to saved order lines stored in PosDatabase through the shared entity-repository
 * interface, plus queries by order, printer assignment and print results. A single lazily built
 * instance lives in the companion object, and construction caches the all-rows LiveData that
 * getAll returns. JSON records enter through upsert, which inserts first and updates the existing
 * row by id only when the insert returns -1. assignPrinterIds reads from CategoryRepository, so
 * that repository must already be instantiated.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.SavedorderlineDao
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Savedorderline

import org.json.JSONException
import org.json.JSONObject

class SavedorderlineRepository(context: Context) : EntityRepositoryInterface<Savedorderline> {

    private lateinit var savedorderlineDao: SavedorderlineDao
    private lateinit var allSavedOrderline: LiveData<List<Savedorderline>>

    init {
        val database = PosDatabase.getInstance(context.applicationContext)!!
        savedorderlineDao = database.savedorderlineDao()
        allSavedOrderline = savedorderlineDao.getAll()
    }

    fun getOrderItems(order: Order): LiveData<List<Savedorderline>> {
        return savedorderlineDao.getOrderItems(order.id)
    }

    override fun delete(savedorderline: Savedorderline) {
        savedorderlineDao.delete(savedorderline)
    }

    override fun deleteById(entityId: Int) {
        savedorderlineDao.deleteById(entityId)
    }

    override fun createNew(): Savedorderline {
        return Savedorderline()
    }

    override fun insert(entity: Savedorderline): Long {
        return savedorderlineDao.insert(entity)
    }

    override fun update(entity: Savedorderline): Int {
        return savedorderlineDao.update(entity)
    }

    @Throws(JSONException::class)
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // load(id) must yield a row, because indexing an empty result throws
        // IndexOutOfBoundsException.
        val orderLine = savedorderlineDao.load(id)[0]
        orderLine.fromJSON(entity)
        return savedorderlineDao.update(orderLine)
    }

    @Throws(JSONException::class)
    override fun upsert(entity: JSONObject): Long {
        val newEntity = createNew().fromJSON(entity)
        var insertResult = insert(newEntity)
        // A -1 from insert sends the same JSON to updateFromJson for newEntity.id. An update that
        // changes 0 rows is turned back into -1, so callers see a single failure value.
        if (insertResult.toInt() == -1) {
            insertResult = updateFromJson(newEntity.id, entity).toLong()
            if (insertResult == 0.toLong()) insertResult = -1
        }
        return insertResult
    }


    override fun deleteAll() {
        savedorderlineDao.deleteAll()
    }

    override fun getAll(): LiveData<List<Savedorderline>> {
        return allSavedOrderline
    }

    override fun markAsSynced(entityid: Int) {

    }

    override fun getPendingData(): List<Savedorderline> {
        return emptyList()
    }


    fun assignPrinterIds(item: Savedorderline, categoryId: Int){

        // getExisting needs CategoryRepository.getInstance to have run earlier. A missing
        // category, or one with empty printer_ids, leaves the line unchanged.
        var category = CategoryRepository.getExisting().getById(categoryId).firstOrNull()
        if (category != null){
            if (category.printer_ids.isNotEmpty()){
                // Each comma-separated id is parsed to Int and joined again, so "4,7" stays "4,7"
                // and "04,7" becomes "4,7". A piece that is not a plain integer, such as " 7",
                // throws NumberFormatException before anything is written.
                item.printer_ids = category.printer_ids.split(",").map{
                    it.toInt()
                }.joinToString(",")
                // The new value is set both on the passed item and, through the DAO, on the row
                // with item.id.
                savedorderlineDao.updatePrinterIds(item.id, item.printer_ids)
            }
        }
    }


    fun setPrintResult(lineId: Int, printResult: String) {
        savedorderlineDao.setPrintResult(lineId, printResult)
    }

    companion object {
        private var instance: SavedorderlineRepository? = null
        fun getInstance(context: Context): SavedorderlineRepository {
            if (instance == null) {
                instance = SavedorderlineRepository(context)
            }
            return instance as SavedorderlineRepository
        }

        fun getExisting(): SavedorderlineRepository {
            return instance as SavedorderlineRepository
        }
    }


}
