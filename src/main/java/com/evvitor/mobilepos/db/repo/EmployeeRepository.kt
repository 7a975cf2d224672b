/*
 * Keeps employee records behind the shared repository contract by passing each call to
 * EmployeeDao, and tracks which employee is signed in. getInstance builds one shared instance,
 * starts observing the DAO's current-employee query with no end, and then wires in the shift
 * repository. Each non-empty emission caches the first row in currentEmployee and tells the shift
 * repository to observe its current sheet. The permission helpers read that cached employee's
 * cart_permission text. checkKitchenBlock combines those permissions with the line's print results
 * from kitchen printers and KDS devices and with a setting. getInstance must run before
 * getExisting.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.EmployeeDao
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Orderline

import org.json.JSONException
import org.json.JSONObject

class EmployeeRepository (val context: Context) :
    EntityRepositoryInterface<Employee> {
    private val employeeDao: EmployeeDao
    private val allEmployeesLive: LiveData<List<Employee>>
    /**
     * Runs a synchronous DAO query on every read, unlike allEmployeesLive, which is fetched once
     * in init and reused.
     */
    val allEmployees: List<Employee> @JvmName("allEmployeesList") get() = getAllEmployees()
    private lateinit var shiftRepo: ShiftRepository

    /**
     * Cached signed-in employee: the observer sets it, updateCurrentEmployee sets it, and
     * resetCurrentEmployee clears it; the permission checks read only this field.
     */
    var currentEmployee: Employee? = null
    @JvmName("currentEmployeeOrNull") fun getCurrentEmployee() = currentEmployee
    private lateinit var currentEmployeeObservable: LiveData<List<Employee>>

    init {
        val pdb = PosDatabase.getInstance(context.applicationContext)!!
        employeeDao = pdb.employeeDao()
        allEmployeesLive = employeeDao.getAllObservable()
    }

    /**
     * An empty list leaves currentEmployee as it was. The observer uses the lateinit shiftRepo, so
     * shiftRepo has to be assigned before the first non-empty list arrives.
     */
    private val currentEmployeeObserver = Observer<List<Employee>> { t ->
        if (t.isNotEmpty()) {
            currentEmployee = t[0]
            shiftRepo.observeCurrentSheet()
        }
    }

    /**
     * getInstance calls this once, when the shared instance is created, and the observer is never
     * removed.
     */
    fun observeCurrentEmployee() {
        this.currentEmployeeObservable =  employeeDao.selectCurrentEmployeeObservable()
        this.currentEmployeeObservable.observeForever(
            this.currentEmployeeObserver
        )
    }

    override fun createNew(): Employee {
        return Employee()
    }

    override fun insert(entity: Employee): Long {
        return this.employeeDao.insert(entity)
    }

    override fun delete(entity: Employee) {
        this.employeeDao.delete(entity)
    }

    override fun update(entity: Employee): Int {
        return this.employeeDao.update(entity)
    }

    @Throws(JSONException::class)
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Expects load to return at least one row; an empty result throws on the [0] index.
        val existing = this.employeeDao.load(id)[0]
        existing.fromJSON(entity)
        return this.employeeDao.update(existing)
    }

    @Throws(JSONException::class)
    override fun upsert(entity: JSONObject): Long {
        // Treats -1 from insert as an existing row, and then returns the update count instead. For
        // example, insert -1 then update 1 returns 1, while insert -1 then update 0 returns -1. A
        // fresh insert returns the new row id.
        val newEntity = this.createNew().fromJSON(entity)
        var result = this.insert(newEntity)
        if (result.toInt() == -1) {
           //already exists, need to update
            result = this.updateFromJson(newEntity.id, entity).toLong()
            if (result.toInt() == 0) {
                // exists and has not been changed, "safe" result
                result = -1
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        this.employeeDao.deleteById(entityId)
    }

    override fun deleteAll() {
        this.employeeDao.deleteAllEmployees()
    }

    val all: LiveData<List<Employee>> @JvmName("allLive") get() = getAll()
    val allEmployeesSortedByIdObservable: LiveData<List<Employee>> @JvmName("allEmployeesSortedByIdLive") get() = getAllEmployeesSortedByIdObservable()
    override fun getAll(): LiveData<List<Employee>> {
        return this.allEmployeesLive
    }

    fun getLocationEmployeesObservable(locationId: Int): LiveData<List<Employee>> {
        return this.employeeDao.getLocationEmployeesObservable(locationId)
    }

    fun getLocationDriversObservable(locationId: Int): LiveData<List<Employee>> {
        return this.employeeDao.getLocationDriversObservable(locationId)
    }

    fun getAllEmployees(): List<Employee> {
        return this.employeeDao.getAll()
    }

    fun getAllEmployeesSortedByIdObservable(): LiveData<List<Employee>> {
        return this.employeeDao.getAllSortedByIdObservable()
    }

    fun getLocationEmployees(locationId: Int): List<Employee> {
        return this.employeeDao.getLocationEmployees(locationId)
    }

    override fun getPendingData(): List<Employee> {
        // Employees don't need to keep track of synchronization
        return emptyList()
    }

    /**
     * Clears the flag before setting it for employee.id, so the DB marking matches the cache; the
     * field is assigned at once rather than waiting for the observer.
     */
    fun updateCurrentEmployee(employee: Employee) {
        this.employeeDao.resetCurrentEmployee()
        this.employeeDao.setCurrentEmployee(employee.id)
        currentEmployee = employee
    }

    fun resetCurrentEmployee() {
        this.employeeDao.resetCurrentEmployee()
        currentEmployee = null
    }

    override fun markAsSynced(entityid: Int) {

    }

    /**
     * Returns null when no employee at that location has this pin; if several match, the first one
     * wins.
     */
    fun getEmployeeByPin(pin: String, locationId: Int): Employee? {
        return this.employeeDao.getEmployeeByPin(pin, locationId).firstOrNull()
    }

    fun shouldUseLockScreen(): Boolean {
        val cnt = this.employeeDao.getEmployeesWithPinsCnt()
        return cnt > 0
    }

    /**
     * A plain substring test on cart_permission. With no current employee, or a null permission
     * string, the result is false. For example, "daily_reports,cash_report" passes the check for
     * "cash_report".
     */
    fun checkPermission(permission: String) : Boolean {
        return this.currentEmployee != null &&
                (this.currentEmployee?.cart_permission ?: "").contains(
            permission
        )
    }

    class CheckPrintResult(
        val printed: Boolean = false,
        val cartLocked: Boolean = false
    )
    /**
     * A line counts as printed when any kitchen printer or KDS device has a "success" or "pending"
     * result for it. The line is locked only if the setting "printitems_block_update" is "true"
     * and the line is printed, unless the employee holds override_printitems_block. Setting
     * doNotUsePermission to true ignores that override, so a printed line with the setting on and
     * the override held is locked only when doNotUsePermission is true.
     */
    fun checkKitchenBlock(checkItem: Orderline, doNotUsePermission: Boolean = false) : CheckPrintResult {
        val allKitchenPrinters = DeviceRepository.getExisting().allKitchenPrinters()
        val checkPrinters = allKitchenPrinters.any { p ->
                checkItem.getPrintResult(p.id)?.result == "success" ||
                        checkItem.getPrintResult(p.id)?.result == "pending"
            }
        val allKds = DeviceRepository.getExisting().allKds()
        val checkKds = allKds.any { p ->
            checkItem.getPrintResult(p.id)?.result == "success" ||
                    checkItem.getPrintResult(p.id)?.result == "pending"
        }
        val printed = checkPrinters || checkKds
        val cartLocked = (SettingRepository.getExisting().getSetting("printitems_block_update") == "true" &&
                printed && !(this.checkPermission("override_printitems_block") && !doNotUsePermission))
        return  CheckPrintResult(
            printed,
            cartLocked
        )
    }

    fun fullReportEnabled(): Boolean {
        return this.checkPermission("daily_reports")
    }

    fun cashReportEnabled(): Boolean {
        return this.checkPermission("cash_report")
    }

    fun tipReportEnabled(): Boolean {
        return this.checkPermission("tip_report")
    }

    fun printAnyReports(): Boolean {
        return fullReportEnabled() || cashReportEnabled() || tipReportEnabled()
    }

    fun drawerButton(): Boolean {
        return this.checkPermission("drawer_button")
    }

    fun employeeReportEnabled(): Boolean {
        return this.checkPermission("employee_report")
    }

    /**
     * getInstance uses its context only on the first call and returns the same instance
     * afterwards. getExisting throws if getInstance has never run.
     */
    companion object {
        private var instance: EmployeeRepository? = null
        fun getInstance(context: Context): EmployeeRepository? {
            if (instance == null) {
                instance = EmployeeRepository(context)
                instance!!.observeCurrentEmployee()
                instance!!.shiftRepo = ShiftRepository.getInstance(context.applicationContext)!!
            }
            return instance
        }

        val existing: EmployeeRepository @JvmName("existingEmployeeRepository") get() = getExisting()
        fun getExisting(): EmployeeRepository {
            return this.instance!!
        }
    }

    /**
     * Each call gets a new LiveData from the DAO, separate from the one observed in
     * observeCurrentEmployee.
     */
    fun getCurrentEmployeeObservable(): LiveData<List<Employee>> {
        return this.employeeDao.selectCurrentEmployeeObservable()
    }

    fun getById(employeeId: Int): Employee {
        return employeeDao.getEmployeeById(employeeId)
    }
    fun getByIdObservable(employeeId: Int): LiveData<Employee> {
        return employeeDao.getByIdObservable(employeeId)
    }
}
