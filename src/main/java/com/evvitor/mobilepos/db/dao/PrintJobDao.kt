/*
 * Provides Room access to print_job rows, with trimming by id range as well as single-row deletes.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.PrintJob

@Dao
interface PrintJobDao {
    @Insert
    fun insert(job: PrintJob): Long

    @Query("select * from print_job where id = :entityId")
    fun load(entityId: Int): List<PrintJob>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(job: PrintJob): Int

    @Query("SELECT * FROM print_job")
    fun getAll(): LiveData<List<PrintJob>>

    @Delete
    fun delete(job: PrintJob)

    @Query("DELETE FROM print_job")
    fun deleteAll()

    /**
     * Deletes every job with a smaller id; cutoff 100 keeps ids 100 and above.
     */
    @Query("DELETE FROM print_job where id < :cutoff")
    fun deleteCutoff(cutoff: Int)

    /**
     * MAX over an empty table is NULL, hence the nullable return.
     */
    @Query("SELECT max(id) FROM print_job")
    fun getMaxId(): Int?

    @Query("DELETE FROM print_job WHERE id = :entityId")
    fun deleteById(entityId: Int)
}
