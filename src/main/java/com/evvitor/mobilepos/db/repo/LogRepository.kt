/*
 * Stores log entries through the database's log DAO and keeps one shared repository instance,
 * which getInstance must create before getExisting or existing are used. A LiveData list of all
 * logs is observed forever, so an in-memory copy stays current for lookups by id. Plain insert,
 * update, delete and JSON upsert calls go straight to the DAO. addLog and writeLog build a pending
 * entry on an IO coroutine, then insert it, run the "logs" sync and wipe the local table under one
 * mutex.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.LogDao
import com.evvitor.mobilepos.db.entity.Log
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class LogRepository(val context: Context) : EntityRepositoryInterface<Log> {
    companion object {
        /**
         * Created on the first getInstance call; the context passed on later calls is ignored.
         */
        private var instance: LogRepository? = null

        fun getInstance(context: Context): LogRepository {
            if (instance == null) {
                instance = LogRepository(context)
            }
            return instance as LogRepository
        }

        /**
         * JvmName gives the getter its own JVM name, so it does not clash with the getExisting()
         * function's signature.
         */
        val existing: LogRepository @JvmName("existingLogRepository") get() = getExisting()
        fun getExisting(): LogRepository {
            // Throws NullPointerException if getInstance has not run yet.
            return instance!!

        }
    }

    /**
     * Null until the LiveData first emits; until then getLogFromCache throws.
     */
    private var LogsCache: List<Log>? = null
    private val LogsCacheObserver = Observer<List<Log>> { t ->
        LogsCache = t
    }
    internal var LogDao: LogDao

    private var allLogs: LiveData<List<Log>>

    init {
        // The application context keeps the database from holding on to a shorter-lived context.
        val posDatabase = PosDatabase.getInstance(context.applicationContext)!!
        @Suppress("LeakingThis")
        LogDao = posDatabase.logDao()
        @Suppress("LeakingThis")
        allLogs = LogDao.getAllLogs()
        // getInstance first runs on the main thread (MainApplication), as observeForever needs.
        allLogs.observeForever(LogsCacheObserver)
    }

    override fun createNew(): Log {
        return Log()
    }

    override fun insert(entity: Log): Long {
        return LogDao.insert(entity)
    }

    override fun delete(entity: Log) {
        return LogDao.delete(entity)
    }
    override fun update(entity: Log): Int {
        return LogDao.update(entity)
    }

    /**
     * Loads the stored row, merges the JSON fields into it and writes it back, returning the count
     * of updated rows. Indexing with [0] throws when no row has this id.
     */
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val existingData = LogDao.load(id)[0]
        existingData.fromJSON(entity)
        return LogDao.update(existingData)
    }

    /**
     * A -1 from insert sends the entity to updateFromJson instead. For example, insert -1 and
     * update 1 returns 1, while insert -1 and update 0 returns -1. Otherwise the inserted row id
     * is returned.
     */
    override fun upsert(entity: JSONObject): Long {
        val localData = createNew().fromJSON(entity)
        var result = insert(localData)
        if(result.toInt() == -1) {
            result = updateFromJson(localData.id,entity).toLong()
            if(result.toInt() == 0) result = -1
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        LogDao.deleteById(entityId)
    }

    override fun deleteAll() {
        LogDao.deleteAllLogs()
    }

    override fun getAll(): LiveData<List<Log>> {
        return allLogs
    }
    override fun getPendingData(): List<Log> {
        return LogDao.getPending()
    }fun getLogFromCache(LogId: Int): Log? {
        return LogsCache!!.find { it.id == LogId }
    }
    override fun markAsSynced(entityid: Int) {
        LogDao.markAsSynced(entityid)
    }

    lateinit var shiftRepository: ShiftRepository
    /**
     * Shared by every coroutine from addLog and writeLog, so each insert, sync and delete sequence
     * finishes before the next one starts.
     */
    private val logLock = Mutex()
    fun addLog(action: String, entityType: String, entityId: Int, trace: String, skipSync: Boolean = false){
        //log shift and drawer events
        val extendedLogging = SettingRepository.getExisting().getSetting("extended_logging")
        if(extendedLogging == "drawer_tracking" && action == "shift_close") {
            GlobalScope.launch(Dispatchers.IO) {
                val currentlog = Log()
                currentlog.action = action
                currentlog.entity_type = entityType
                currentlog.entity_id = entityId
                currentlog.status = "pending"
                val location = LocationRepository.getExisting()
                val employee = EmployeeRepository.getExisting()
                // Falls back to 0 when there is no current location or employee.
                currentlog.location_id = location.getCurrentLocation()?.id ?: 0
                currentlog.employee_id = employee.getCurrentEmployee()?.id ?: 0
                // Locale.US keeps the digits and format the same whatever the device locale.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                val currentDateandTime = sdf.format(Date())
                currentlog.timestamp = currentDateandTime
                currentlog.trace = trace
                currentlog.device_id = Utils.getDeviceId(context.applicationContext)
                // The local log table is cleared only when every result from the "logs" sync
                // succeeded. With skipSync the entry stays pending for a later sync. The lock
                // keeps another entry from being written between the sync and the clearing.
                logLock.withLock {
                    LogDao.insert(currentlog)
                    // find returns null when no result failed, which includes an empty result
                    // list. Only then is the whole local table deleted.
                    if(!skipSync && Loader.getExisting().standardSync("logs").find { !it.result } == null){
                        LogRepository.getExisting().deleteAll()

                    }
                }
            }
        }
        if(extendedLogging == "true" || action == "notify_support"){
            GlobalScope.launch(Dispatchers.IO) {
                val currentlog = Log()
                currentlog.action = action
                currentlog.entity_type = entityType
                currentlog.entity_id = entityId
                currentlog.status = "pending"
                val location = LocationRepository.getExisting()
                val employee = EmployeeRepository.getExisting()
                currentlog.location_id = location.getCurrentLocation()?.id ?: 0
                currentlog.employee_id = employee.getCurrentEmployee()?.id ?: 0
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                val currentDateandTime = sdf.format(Date())
                currentlog.timestamp = currentDateandTime
                currentlog.trace = trace
                currentlog.device_id = Utils.getDeviceId(context.applicationContext)
                logLock.withLock {
                    LogDao.insert(currentlog)
                    if(!skipSync && Loader.getExisting().standardSync("logs").find { !it.result } == null){
                        LogRepository.getExisting().deleteAll()

                    }
                }
            }
        }

    }

    /**
     * Records the entry on every call, whatever the extended_logging setting, using the same
     * insert, sync and clear steps as addLog.
     */
    fun writeLog(action: String, entityType: String, entityId: Int, trace: String, skipSync: Boolean = false){
        GlobalScope.launch(Dispatchers.IO) {
            val currentlog = Log()
            currentlog.action = action
            currentlog.entity_type = entityType
            currentlog.entity_id = entityId
            currentlog.status = "pending"
            val location = LocationRepository.getExisting()
            val employee = EmployeeRepository.getExisting()
            currentlog.location_id = location.getCurrentLocation()?.id ?: 0
            currentlog.employee_id = employee.getCurrentEmployee()?.id ?: 0
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val currentDateandTime = sdf.format(Date())
            currentlog.timestamp = currentDateandTime
            currentlog.trace = trace
            currentlog.device_id = Utils.getDeviceId(context.applicationContext)
            logLock.withLock {
                LogDao.insert(currentlog)
                if(!skipSync && Loader.getExisting().standardSync("logs").find { !it.result } == null){
                    LogRepository.getExisting().deleteAll()

                }
            }
        }
    }
    fun clearLogs() {
        // A table with no rows gives a null max, which counts as 0.
        val max = LogDao.getMaxId() ?: 0
        // Calls deleteCutoff with an id 10000 below the highest. For example, max 25000 gives
        // cutoff 15000, while max 10000 or less makes no call.
        if(max > 0 && (max - 10000) > 0) LogDao.deleteCutoff(max - 10000)
    }

}
