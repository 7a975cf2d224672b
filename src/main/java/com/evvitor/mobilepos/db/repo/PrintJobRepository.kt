/*
 * Gives a single shared repository for print job records, passing writes straight to the Room DAO
 * and exposing the whole table as LiveData. insertPrintJob fills a new PrintJob from its arguments
 * plus a current timestamp and stores it. clearJobs trims the table relative to the highest id.
 * upsert inserts first and, when insert returns -1, updates the row with the same id from the JSON
 * instead.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.PrintJobDao
import com.evvitor.mobilepos.db.entity.PrintJob
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PrintJobRepository(val context: Context): EntityRepositoryInterface<PrintJob> {
    companion object {
        private var instance: PrintJobRepository? = null
        fun getInstance(context: Context): PrintJobRepository {
            if(instance == null) {
                instance = PrintJobRepository(context)
            }
            return instance!!
        }
        /**
         * Throws a NullPointerException if getInstance has not created the instance.
         */
        fun getExisting(): PrintJobRepository {
            return instance!!
        }
    }
    private val printJobDao: PrintJobDao = PosDatabase.getInstance(context.applicationContext)!!.printJobDao()
    private val allJobs: LiveData<List<PrintJob>> = printJobDao.getAll()

    override fun createNew(): PrintJob {
        return PrintJob()
    }

    override fun insert(entity: PrintJob): Long {
        return printJobDao.insert(entity)
    }

    override fun delete(entity: PrintJob) {
        printJobDao.delete(entity)
    }

    override fun update(entity: PrintJob): Int {
        return printJobDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        //step1: load the record with id
        var job = printJobDao.load(id)[0];
        //step2: update
        job.fromJSON(entity)
        //step3: call update
        return printJobDao.update(job)
    }

    /**
     * The result is the insert value, or the update count after a -1 insert, with a count of 0
     * reported as -1.
     */
    override fun upsert(entity: JSONObject): Long {
        val job = createNew().fromJSON(entity)
        var result = insert(job)
        //if -1 step2: then update
        if(result.toInt() == -1) {
            result = updateFromJson(job.id, entity).toLong()
            if(result == 0L) {
                result = -1
            }
        }
        return result
    }

    override fun getAll(): LiveData<List<PrintJob>> {
        return allJobs
    }

    override fun deleteById(entityId: Int) {
        printJobDao.deleteById(entityId)
    }

    override fun deleteAll() {
        printJobDao.deleteAll()
    }

    override fun getPendingData(): List<PrintJob> {
        return listOf()
    }

    override fun markAsSynced(entityid: Int) {

    }

    fun insertPrintJob(orderIds: String, orderGuids: String, lineIds: String, text: String, deviceId: Int, result: String, additional: String) {
        val job = PrintJob()
        job.order_ids = orderIds
        job.line_ids = lineIds
        job.device_id = deviceId
        job.text = text
        job.result = result
        job.additional = additional
        job.order_guids = orderGuids
        // The pattern gives 24-hour text with seconds in the device's default time zone; Locale.US
        // keeps ASCII digits whatever the device language.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val currentTs = sdf.format(Date())
        job.timestamp = currentTs
        // The value returned by insert is not passed back, so callers never get the new row id.
        insert(job)
    }

    fun clearJobs() {
        // A null max id, which the DAO's nullable return allows, leaves the table untouched.
        val maxId = printJobDao.getMaxId()
        if(maxId != null) {
            // Only a max id above 1000 leads to a delete: a max id of 1500 passes 500 as the
            // cutoff, while 1000 or less does nothing.
            if(maxId > 0 && (maxId - 1000 > 0)) {
                printJobDao.deleteCutoff(maxId - 1000)
            }
        }
    }
}
