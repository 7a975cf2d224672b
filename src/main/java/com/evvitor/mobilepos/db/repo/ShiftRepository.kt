/*
 * Keeps one process-wide holder for Shift records from the database's ShiftDao, and tracks the
 * open shift and the current employee's open sheet through LiveData observers. getInstance creates
 * the instance, assigns locationRepo, and then starts both observations; getExisting expects that
 * to have happened already. The open-shift query is chosen per device or per location by the
 * "shifts_per_device" setting, and its first row becomes currentShift. The sheet query, keyed by
 * the current employee, feeds currentSheet the same way. The other methods wrap DAO calls or build
 * new pending records: shifts with event "start" and employee sheets with event "employee_shift".
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.ShiftDao
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Shift
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class ShiftRepository(val context: Context) : EntityRepositoryInterface<Shift> {
    /**
     * Must be assigned before observeCurrentShift runs; getInstance does this right after
     * construction.
     */
    lateinit var locationRepo: LocationRepository
    /**
     * Resubscribes the current-shift query, removing the previous observer first so only one query
     * feeds currentShift. Does nothing while no location is current. It runs on the main
     * dispatcher because LiveData requires observeForever on the main thread.
     */
    fun observeCurrentShift() {
        GlobalScope.launch (Dispatchers.Main) {
            if (locationRepo.currentLocation != null) {
                if (currentShiftObservable != null) {
                    if (currentShiftObservable!!.hasObservers()) {
                        currentShiftObservable?.removeObserver(currentShiftObserver!!)
                    }
                }
                // Per-device mode keys the query on this device's id, so the location plays no
                // part in it.
                if (SettingRepository.getExisting().getSetting("shifts_per_device") == "true") {
                    currentShiftObservable =
                        shiftDao.selectCurrentDeviceShiftObservable(
                            Utils().getDeviceId(context.applicationContext)
                        )
                } else {
                    currentShiftObservable =
                        shiftDao.selectCurrentShiftObservable(locationRepo.currentLocation!!.id)
                }
                // Subscribing is queued as a separate main-thread coroutine, so it starts only
                // after this block finishes.
                GlobalScope.launch (Dispatchers.Main) {
                    currentShiftObservable!!.observeForever(currentShiftObserver!!)
                }
            }
        }
    }

    /**
     * Set only by currentShiftObserver, so it stays null until the first query result arrives
     * after subscribing.
     */
    var currentShift: Shift? = null
    var currentSheet: Shift? = null
    /**
     * The property already generates JVM getters with these names, so the explicit functions are
     * renamed to avoid a signature clash.
     */
    @JvmName("currentShiftOrNull") fun getCurrentShift() = currentShift
    @JvmName("currentSheetOrNull") fun getCurrentSheet() = currentSheet

    /**
     * Takes the first row of the result. An empty result yields either a built-in placeholder
     * shift or null, depending on "allow_shifts".
     */
    private val currentShiftObserver = Observer<List<Shift>> { t ->
        if (t.isNotEmpty()) {
            currentShift = t[0]
        } else {
            if (SettingRepository.getExisting().getSetting("allow_shifts") != "true") {
                // Shifts are not enabled: fall back to a fixed placeholder shift
                currentShift = Shift(
                            "start",
                            "be67597d-68bb-4907-927e-a00b3f76a6b9",
                            0,
                            "Tech shift",
                            0.0,
                            Date(),
                            null,
                            0,
                            0.0,
                            0,
                            "synced",
                            ""
                        )
                // The id is set after construction; closeCurrentShift reads this id whenever the
                // placeholder is current.
                currentShift!!.id = 1

            } else {
                // With shifts enabled and none open, callers must check for null, because
                // closeCurrentShift dereferences currentShift with !!.
                currentShift = null
            }
        }

    }

    /**
     * Always detaches the old sheet observer, but subscribes again only when an employee is
     * current. With no employee, currentSheet keeps its last value.
     */
    fun observeCurrentSheet() {
        GlobalScope.launch (Dispatchers.Main) {
            val employeeRepo = EmployeeRepository.getExisting()

            if (currentSheetObservable != null) {
                if (currentSheetObservable!!.hasObservers()) {
                    currentSheetObservable?.removeObserver(currentSheetObserver)
                }
            }
            if (employeeRepo.currentEmployee != null) {
                currentSheetObservable =
                    shiftDao.selectCurrentSheetObservable(employeeRepo.currentEmployee!!.id)
                currentSheetObservable!!.observeForever(currentSheetObserver)
            }
        }
    }

    /**
     * The first row becomes the current sheet, and an empty result clears it.
     */
    private val currentSheetObserver = Observer<List<Shift>> { t ->
        if (t.isNotEmpty()) {
            currentSheet = t[0]
        } else {
            currentSheet = null
        }
    }


    private var shiftDao: ShiftDao

    init {
        // getInstance returns a nullable database; !! throws here if none is available.
        val database: PosDatabase = PosDatabase.getInstance(context.applicationContext)!!
        this.shiftDao = database.shiftDao()
    }

    companion object {
        private var instance: ShiftRepository? = null
        /**
         * Only the first call uses the context and starts the observations. Later calls return the
         * same instance.
         */
        fun getInstance(context: Context): ShiftRepository? {
            if (instance == null) {
                instance = ShiftRepository(context)
                instance!!.locationRepo = LocationRepository.getInstance(context.applicationContext)!!
                instance!!.observeCurrentShift()
                instance!!.observeCurrentSheet()
            }
            return instance
        }

        val existing: ShiftRepository @JvmName("existingShiftRepository") get() = getExisting()
        fun getExisting(): ShiftRepository {
            // Throws if getInstance has never been called.
            return instance!!
        }
    }

    /**
     * Each new Shift gets a fresh random guid, which parent_guid links point to.
     */
    override fun createNew(): Shift {
        val newShift = Shift()
        val uuid = UUID.randomUUID().toString()
        newShift.guid = uuid
        return newShift
    }

    override fun insert(entity: Shift): Long {
        return shiftDao.insert(entity)
    }

    override fun delete(entity: Shift) {
        shiftDao.delete(entity)
    }

    override fun update(entity: Shift): Int {
        return shiftDao.update(entity)
    }

    fun updateAdditional (shiftId: Int, additional: String) {
        shiftDao.updateAdditional(shiftId, additional)
    }

    /**
     * Expects the row to exist, because [0] throws on an empty load. The JSON is merged into the
     * stored row, and the updated row count is returned.
     */
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val existing = shiftDao.load(id)[0]
        existing.fromJSON(entity)
        return shiftDao.update(existing)
    }

    /**
     * A -1 insert result means the insert failed, and the row is then updated by id. Example:
     * insert returns -1, and the update changes 1 row, so 1 is returned. That is a row count, not
     * a row id. If the update changes 0 rows, -1 is returned.
     */
    override fun upsert(entity: JSONObject): Long {
        val newEntity = createNew().fromJSON(entity)
        var result = insert(newEntity)
        if (result.toInt() == -1) {
            result = updateFromJson(newEntity.id, entity).toLong()
            if (result.toInt() == 0) {
                result = -1
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        shiftDao.deleteById(entityId)
    }

    override fun deleteAll() {
        shiftDao.deleteAllShifts()
    }

    val all: LiveData<List<Shift>> @JvmName("allLive") get() = getAll()
    val lastEmployeeSheetsObservable: LiveData<List<Shift>> @JvmName("lastEmployeeSheetsLive") get() = getLastEmployeeSheetsObservable()
    override fun getAll(): LiveData<List<Shift>> {
        return shiftDao.getAllShifts()
    }

    override fun getPendingData(): List<Shift> {
        return shiftDao.getPendingShifts()
    }

    override fun markAsSynced(entityId: Int) {
        shiftDao.markAsSynced(entityId)
    }

    internal var currentShiftObservable: LiveData<List<Shift>>? = null
    private var currentSheetObservable: LiveData<List<Shift>>? = null

    /**
     * Closes the shift by currentShift's id, keeping its additional value, with the current time
     * as the end time.
     */
    fun closeCurrentShift(amount: Double? = null): Int {
        return shiftDao.closeShift(currentShift!!.id, java.sql.Date(System.currentTimeMillis()), amount, currentShift!!.additional)
    }

    /**
     * Uses the same query choice as observeCurrentShift; in per-device mode locationId is ignored.
     */
    fun getCurrentShiftObservable(locationId: Int): LiveData<List<Shift>> {
        if (SettingRepository.getExisting().getSetting("shifts_per_device") == "true") {
            return shiftDao.selectCurrentDeviceShiftObservable(Utils().getDeviceId(context.applicationContext))
        }
        return shiftDao.selectCurrentShiftObservable(locationId)
    }

    /**
     * Builds an unsaved shift; startShift is the variant that also inserts it. A null amount
     * becomes 0.0. The name becomes "name last_name" only when last_name is non-empty. device_id
     * is set only in per-device mode.
     */
    fun openShift(amount: Double?, location: Location, employee: Employee): Shift {
        val newShift = createNew()
        newShift.start_time = java.sql.Date(System.currentTimeMillis())
        newShift.event = "start"
        newShift.status = "pending"
        newShift.employee_id = employee.id
        newShift.employee_name = employee.name
        if (employee.last_name.length > 0) {
            newShift.employee_name += " " + employee.last_name
        }
        if (SettingRepository.getExisting().getSetting("shifts_per_device") == "true") {
            newShift.device_id = Utils().getDeviceId(context.applicationContext)
        }
        newShift.location_id = location.id
        newShift.drawer_amount = amount ?: 0.0
        return newShift
    }

    /**
     * Stores the insert result as the id, so a failed insert leaves id at -1.
     */
    fun startShift(amount: Double?, location: Location, employee: Employee): Shift =
        openShift(amount, location, employee).also { it.id = insert(it).toInt() }

    fun getLastEmployeeSheetsObservable() : LiveData<List<Shift>> {
        return shiftDao.getCurrentEmployeeSheetsObservable()
    }

    /**
     * Inserts at once and returns the sheet with its new id. Throws if no location is current. A
     * null shift leaves parent_guid unset, and a null payCategory keeps the default.
     */
    fun openEmployeeSheet(employee: Employee, shift: Shift?, payCategory: String? = null) : Shift {
        val employeeShift = createNew()
        employeeShift.status = "pending"
        employeeShift.event = "employee_shift"
        employeeShift.employee_id = employee.id
        employeeShift.employee_name= employee.name
        if (employee.last_name.length > 0) {
            employeeShift.employee_name += " " + employee.last_name
        }
        if (shift != null) {
            employeeShift.parent_guid = shift.guid
        }
        employeeShift.start_time = Date()
        employeeShift.location_id = LocationRepository.getExisting().currentLocation!!.id
        if (payCategory != null) {
            employeeShift.pay_category = payCategory
        }
        employeeShift.id = insert(employeeShift).toInt()
        return employeeShift
    }

    /**
     * Sets the end time and returns the status to pending, the status new records start with.
     * drawer_amount holds the cash tips, and is left as it was when cashTips is null.
     */
    fun closeEmployeeSheet (shift: Shift, cashTips: Double? = null) {
        shift.end_time = Date()
        shift.status = "pending"
        if (cashTips != null) {
            shift.drawer_amount = cashTips
        }
        update (shift)
    }

    fun updateShiftOpening(shiftId: Int, opening: Double) {
        shiftDao.updateOpeningAmount(shiftId, opening)
    }

    fun updateShiftClosing(shiftId: Int, closing: Double) {
        shiftDao.updateClosingAmount (shiftId, closing)
    }

    fun getShift(shiftId: Int): Shift? {
        // Unlike updateFromJson, a missing row yields null instead of throwing.
        return shiftDao.load(shiftId).firstOrNull()
    }

    fun getEmployeeSheets(employeeId: Int): List<Shift> {
        return shiftDao.getEmployeeSheets(employeeId)
    }

}
