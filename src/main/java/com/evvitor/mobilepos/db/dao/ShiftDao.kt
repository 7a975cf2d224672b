/*
 * Room access to the shifts table, which tracks a shift through opening, closing and sync. Open
 * shifts are found by a null closing_at, and shifts still to send are found by is_synced =
 * 'false'. closeShift fills in the closing fields, and markAsSynced flags a row as sent. Each
 * query has a plain List form for one-off reads and a LiveData form that re-runs on table changes.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evvitor.mobilepos.db.entity.Shift

import java.sql.Date

@Dao
interface ShiftDao {

    @Insert
    fun insert(shift:Shift):Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(shift: Shift):Int

    @Delete
    fun delete(s: Shift)

    @Query("SELECT * FROM shifts")
    fun getAllShifts(): LiveData<List<Shift>>

    @Query("SELECT * FROM shifts WHERE employee_id = :employee_id order by id desc")
    fun getEmployeeShiftsObservable(employee_id: Int): LiveData<List<Shift>>

    @Query("SELECT * FROM shifts WHERE id = :entityId")
    fun load(entityId: Int): List<Shift>

    @Query("DELETE FROM shifts where id = :entityId")
    fun deleteById(entityId: Int)

    /**
     * The inner CASE sets the limit: with three or more unsynced shifts for the employee, the two
     * newest are returned. With one or two, only the newest is returned.
     */
    @Query("SELECT * FROM shifts where employee_id = :employeeId and is_synced = 'false' order by id desc limit (SELECT case when (SELECT count(*) FROM shifts where employee_id = :employeeId and is_synced = 'false') > 2 THEN 2 ELSE 1 END as count)")
    fun getEmployeeSheets(employeeId: Int):List<Shift>

    @Query("SELECT * FROM shifts where employee_id = :employeeId and is_synced = 'false' order by id desc limit (SELECT case when (SELECT count(*) FROM shifts where employee_id = :employeeId and is_synced = 'false') > 2 THEN 2 ELSE 1 END as count)")
    fun getEmployeeSheetsObservable(employeeId: Int):LiveData<List<Shift>>

    /**
     * Looks across all employees and devices, so it yields the single newest still-open shift, or
     * an empty list.
     */
    @Query("SELECT * FROM shifts where closing_at is null order by id desc limit 1")
    fun getCurrentEmployeeSheetsObservable():LiveData<List<Shift>>

    /**
     * Returns the newest unsynced shift at the location, whether or not it has been closed.
     */
    @Query("SELECT * FROM shifts where location_id = :locationId and is_synced = 'false'order by id desc limit 1")
    fun selectCurrentShift(locationId: Int):List<Shift>

    @Query("SELECT * FROM shifts where location_id = :locationId and is_synced = 'false'order by id desc limit 1")
    fun selectCurrentShiftObservable(locationId: Int):LiveData<List<Shift>>

    /**
     * Selects only an employee_id column, so the Shift rows get that value from the query alone.
     * For an open shift with a null employee_id it yields 0, and with no open shift on the device
     * the list is empty.
     */
    @Query("SELECT case when employee_id is not null then (SELECT employee_id FROM shifts WHERE device_id = :deviceId and closing_at is null limit 1) else 0 end as employee_id FROM shifts WHERE device_id = :deviceId and closing_at is null limit 1")
    fun selectCurrentDeviceShiftObservable(deviceId: String):LiveData<List<Shift>>

    @Query("SELECT * FROM shifts WHERE employee_id = :employeeId and closing_at is null order by id desc limit 1")
    fun selectCurrentSheetObservable(employeeId: Int):LiveData<List<Shift>>

    @Query("UPDATE shifts SET amount_closing=:closing_amt where id = :shiftId")
    fun updateClosingAmount(shiftId:Int, closing_amt:Double)

    @Query("UPDATE shifts SET amount_opening=:opening_amt where id = :shiftId")
    fun updateOpeningAmount(shiftId:Int, opening_amt:Double)

    /**
     * The closing_at is null guard makes this a one-time close: the returned count is 0 when the
     * shift is already closed or the id is unknown. Omitting additional overwrites it with an
     * empty string.
     */
    @Query("Update shifts set amount_closing = :amount, closing_at = :time, additional = :additional  where id =:shiftId and closing_at is null")
    fun closeShift(shiftId:Int, time: Date, amount: Double?, additional:String = ""):Int

    /**
     * Sets the ended, synced and changed flags to 1 together, and stamps sync_time from SQLite's
     * datetime('now'), which is UTC.
     */
    @Query("UPDATE shifts SET is_ended=1, is_synced=1, is_changed=1, sync_time=datetime('now')  where id = :entityId")
    fun markAsSynced(entityId: Int)

    @Query("SELECT * FROM shifts WHERE is_synced = 'false' order by id desc")
    fun getPendingShifts(): List<Shift>

    @Query("DELETE FROM shifts")
    fun deleteAllShifts()

    /**
     * Unlike getEmployeeSheets, this always allows up to two of the newest unsynced shifts.
     */
    @Query("SELECT * FROM shifts where employee_id = :employeeId and is_synced = 'false' order by id desc limit 2")
    fun getLastEmployeeSheetsObservable(employeeId: Int):LiveData<List<Shift>>

    @Query("UPDATE shifts SET additional=:additional where id = :shiftId")
    fun updateAdditional(shiftId: Int, additional:String)


}
