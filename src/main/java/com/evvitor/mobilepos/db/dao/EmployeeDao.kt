/*
 * Room access to the employee table. It provides LiveData lists by first name or by id, lookups by
 * entityId and by the PIN in column ns, a count of PIN holders and a location's drivers. A
 * current_employee flag marks the logged-in user; resetCurrentEmployee clears it before
 * setCurrentEmployee raises it on one row.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomWarnings
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Employee

@Dao public interface EmployeeDao {
    /**
     * [Entity] CRUD queries
     */
    @Query("SELECT * FROM employee ORDER BY first_name COLLATE NOCASE")
    public fun getAllObservable(): LiveData<List<Employee>>

    /**
     * Sorts by the id column, which is a different column from the entityId used by every lookup
     * here.
     */
    @Query("SELECT * FROM employee ORDER BY id")
    public fun getAllSortedByIdObservable(): LiveData<List<Employee>>

    @Query("SELECT * FROM employee ORDER BY first_name COLLATE NOCASE")
    public fun getLocationEmployeesObservable(locationId: Int): LiveData<List<Employee>>

    // Number of employees that have a PIN set
    @Query("SELECT COUNT(ns) FROM employee WHERE ns IS NOT NULL")
    public fun getEmployeesWithPinsCnt(): Int

    @Query("SELECT * FROM employee WHERE employee.entityId = :entityId")
    fun load(entityId: Int): List<Employee>

    @Query("DELETE FROM employee WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(employee: Employee):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(employee: Employee): Int

    @Delete
    public fun delete(employee: Employee)

    /**
     * Clears all employees, including the current one, so selectCurrentEmployeeObservable then
     * emits an empty list.
     */
    @Query("DELETE FROM employee")
    public fun deleteAllEmployees()

    @Query("SELECT * FROM employee ORDER BY first_name COLLATE NOCASE")
    public fun getAll(): List<Employee>

    /**
     * Matches ns exactly as stored text. Returns at most one row, and an empty list when no
     * employee has this PIN.
     */
    @Query("SELECT * FROM employee WHERE ns = :pin LIMIT 1")
    public fun getEmployeeByPin(pin: String, locationId: Int): List<Employee>

    @Query("SELECT * FROM employee ORDER BY first_name COLLATE NOCASE")
    public fun getLocationEmployees(locationId: Int): List<Employee>

    /**
     * Returns only the employees of the location whose is_driver is 1, sorted by first name
     * ignoring ASCII case.
     */
    @Query("SELECT * FROM employee WHERE location_entityId = :locationId AND is_driver = 1 ORDER BY first_name COLLATE NOCASE")
    public fun getLocationDriversObservable(locationId: Int): LiveData<List<Employee>>

    /**
     * User login management queries
     */
    @Query("SELECT * FROM employee WHERE entityId = :employeeId")
    public fun getEmployeeById(employeeId: Int): Employee

    //Observables
    //called when wanting to know which one is current employee
    @Query("SELECT * FROM employee WHERE current_employee = 1")
    public fun selectCurrentEmployeeObservable(): LiveData<List<Employee>>

    /*Set current employee*/
    @Query("UPDATE employee SET current_employee = 1 WHERE entityId = :employeeId")
    public fun setCurrentEmployee(employeeId: Int)

    /*Reset current employee*/
    @Query("UPDATE employee SET current_employee = 0 WHERE current_employee = 1")
    public fun resetCurrentEmployee()

    /**
     * LiveData of one employee by entityId. Room posts null while no row has that id, so observers
     * must handle null.
     */
    @Query("SELECT * FROM employee WHERE entityId = :employeeId")
    public fun getByIdObservable(employeeId: Int): LiveData<Employee>
}
