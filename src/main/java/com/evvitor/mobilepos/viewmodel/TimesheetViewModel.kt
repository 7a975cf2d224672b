package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.ShiftRepository

class TimesheetViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A null from getInstance makes construction fail here with a NullPointerException.
     */
    private val shiftRepo: ShiftRepository = ShiftRepository.getInstance(application)!!
    private var employeeSheets: LiveData<List<Shift>>? = null
    private var allSheets: LiveData<List<Shift>>? = null


    /**
     * Both getters fetch on their first call and then keep returning the cached LiveData.
     */
    fun getAllShifts(): LiveData<List<Shift>> {

        if (allSheets == null) {
            allSheets = shiftRepo.all
        }
        return allSheets!!
    }

    fun getEmployeeSheets(): LiveData<List<Shift>> {

        if (employeeSheets == null) {
            employeeSheets = shiftRepo.lastEmployeeSheetsObservable
        }
        return employeeSheets!!
    }
}
