package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class SettingsViewModel (application : Application)  : AndroidViewModel(application) {
    private val shiftRepo: ShiftRepository = ShiftRepository.getInstance(application)!!
    private val settingRepo: SettingRepository = SettingRepository.getInstance(application)
    private var currentShiftObservable: LiveData<List<Shift>>? = null

    /*
     * The screen calls these on the main thread, where Room refuses queries; each write is made on
     * an IO thread and finished before returning, so the next read sees it.
     */
    fun setApiKey(apiKey: String) { runBlocking(Dispatchers.IO) { settingRepo.setSetting("api_key", apiKey) } }
    /** The terminal (device) id is the key sent with the API key, stored as "db_key". */
    fun setTerminalId(terminalId: String) { runBlocking(Dispatchers.IO) { settingRepo.setSetting("db_key", terminalId) } }
    /** The store the API key belongs to becomes the current location. */
    fun setStoreInfo(store: Location?) {
        store?.let { runBlocking(Dispatchers.IO) { LocationRepository.getExisting().updateCurrentLocation(it) } }
    }
    /** Name of the payment device picked last, "0" when none was. */
    fun getLastSelectedPaymentDevice(): String = settingRepo.getSetting("last_selected_payment_device") ?: "0"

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
