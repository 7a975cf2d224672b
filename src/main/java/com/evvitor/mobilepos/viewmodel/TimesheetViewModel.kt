package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.ShiftRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimesheetViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A null from getInstance makes construction fail here with a NullPointerException.
     */
    private val shiftRepo: ShiftRepository = ShiftRepository.getInstance(application)!!
    /**
     * The current employee's sheets, fetched on first use.
     */
    val employeeSheets: LiveData<List<Shift>> by lazy { shiftRepo.lastEmployeeSheetsObservable }
    private var allSheets: LiveData<List<Shift>>? = null
    private val timeSheets = HashMap<Int, MutableLiveData<List<Shift>>>()

    /**
     * One employee's sheets, read on an IO thread; the same LiveData is returned for the same
     * employee and refreshed by saveTimeSheet.
     */
    fun getAllTimeSheets(employeeId: Int): LiveData<List<Shift>> = synchronized(timeSheets) { timeSheets.getOrPut(employeeId) {
        MutableLiveData<List<Shift>>().also { sheets ->
            GlobalScope.launch(Dispatchers.IO) { sheets.postValue(shiftRepo.getEmployeeSheets(employeeId)) }
        }
    } }

    fun saveTimeSheet(sheet: Shift) {
        GlobalScope.launch(Dispatchers.IO) {
            if (sheet.id == 0) shiftRepo.insert(sheet) else shiftRepo.update(sheet)
            synchronized(timeSheets) { timeSheets[sheet.employee_id] }?.postValue(shiftRepo.getEmployeeSheets(sheet.employee_id))
        }
    }


    /**
     * Fetches on its first call and then keeps returning the cached LiveData.
     */
    fun getAllShifts(): LiveData<List<Shift>> {

        if (allSheets == null) {
            allSheets = shiftRepo.all
        }
        return allSheets!!
    }
}
