package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.ShiftRepository

class SettingsViewModel (application : Application)  : AndroidViewModel(application) {
    private val shiftRepo: ShiftRepository = ShiftRepository.getInstance(application)!!
    private var currentShiftObservable: LiveData<List<Shift>>? = null

    /**
     * The first locationId wins. Later calls with another location return the first location's
     * observable.
     */
    fun getCurrentShiftObservable(locationId: Int): LiveData<List<Shift>> {
        if (currentShiftObservable == null) {
            currentShiftObservable = shiftRepo.getCurrentShiftObservable(locationId)
        }
        return currentShiftObservable!!
    }
}
