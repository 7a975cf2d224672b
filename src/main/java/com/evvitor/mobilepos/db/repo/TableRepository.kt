/*
 * Wraps the Room table DAO as a single shared instance and keeps an in-memory copy of all tables
 * for synchronous lookups. getInstance creates that instance on its first call and then attaches a
 * permanent observer. The observer copies every list emitted by the DAO's all-tables query into
 * tablesCache. Writes, deletes and room-based queries go straight to the DAO, while the cache
 * getters read the last emitted list. The cache stays null until the first emission, so
 * getInstance must have run and the query must have delivered before any cache getter is used.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.TableDao
import com.evvitor.mobilepos.db.entity.Table
import org.json.JSONObject

class TableRepository (val context: Context) : EntityRepositoryInterface<Table> {
    
    private var tableDao: TableDao
    private var allTables: LiveData<List<Table>>
    
    companion object {
        private var instance: TableRepository? = null
        
        // The observer is attached only on the call that creates the instance, so repeated calls
        // never register it a second time.
        fun getInstance(context: Context): TableRepository {
            if (instance == null) {
                instance = TableRepository(context)
                instance!!.observeAllTables()
            }
            return instance as TableRepository
        }
        // Throws if getInstance has not been called yet.
        fun getExisting(): TableRepository {
            return instance!!
        }
    }
    
    init {
        val appContext = context.applicationContext
        val appDatabase = PosDatabase.getInstance(appContext)!!
        tableDao = appDatabase.tableDao()
        allTables = tableDao.getAllTables()
    }
    
    /**
     * Holds the last list emitted by allTables; null until the first emission arrives.
     */
    private var tablesCache: List<Table>? = null
    /**
     * observeForever keeps the observer active without a lifecycle owner, so it stays registered
     * for the life of the instance; LiveData requires this call on the main thread.
     */
    fun observeAllTables() {
        allTables.observeForever(tablesCacheObserver)
    }
    private val tablesCacheObserver = Observer<List<Table>> { tablesCache = it }
    
    override fun createNew(): Table {
        return Table()
    }
    
    override fun insert(entity: Table): Long {
        return tableDao.insert(entity)
    }
    
    override fun delete(entity: Table) {
        tableDao.delete(entity)
    }
    
    override fun update(entity: Table): Int {
        return tableDao.update(entity)
    }
    
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Expects a stored row for id; an empty result makes the [0] lookup throw.
        val table = tableDao.load(id)[0]
        table.fromJSON(entity)
        return tableDao.update(table)
    }
    
    /**
     * Inserts first. If insert returns -1, it updates the existing row with the id parsed from the
     * JSON. The result is then the update count, not a row id: a count of 1 is returned as 1, and
     * a count of 0 becomes -1, so -1 means neither step changed a row.
     */
    override fun upsert(entity: JSONObject): Long {
        val table = createNew().fromJSON(entity)
        var id = insert(table)
        if(id.toInt() == -1){
            id = updateFromJson(table.id, entity).toLong()
            if (id.toInt() == 0) id = -1
        }
        return id
    }
    
    override fun deleteById(entityId: Int) {
        tableDao.deleteById(entityId)
    }
    
    override fun deleteAll() {
        tableDao.deleteAllTables()
    }
    
    /**
     * Each read calls the DAO again and returns a new LiveData, not the observed allTables.
     */
    val all: LiveData<List<Table>> @JvmName("allLive") get() = getAll()
    override fun getAll(): LiveData<List<Table>> {
        return tableDao.getAllTables()
    }
    
    override fun getPendingData(): List<Table> {
        return emptyList()
    }
    
    override fun markAsSynced(entityId: Int) {
    }
    
    fun getTables(tableIds: List<Int>): List<Table> {
        return tableDao.getTablesByIds(tableIds)
    }
    
    /**
     * Filters the cached list and throws if no list has been cached yet.
     */
    fun getTablesFromCache(tableIds: List<Int>): List<Table> {
        return tablesCache!!.filter { tableIds.contains(it.id) }
    }
    
    fun getTableFromCache(tableNo: String): Table? {
        return tablesCache!!.find { it.no == tableNo }
    }
    fun getByRoomId(roomId: Int): List<Table> {
        return tableDao.getByRoomId(roomId)
    }
    
    fun getByRoomIdWithOrders(roomId: Int): List<Table> {
        return tableDao.getByRoomIdWithOrders(roomId)
    }
    
    fun getByRoomIdWithoutOrders(roomId: Int): List<Table> {
        return tableDao.getByRoomIdWithoutOrders(roomId)
    }
}
