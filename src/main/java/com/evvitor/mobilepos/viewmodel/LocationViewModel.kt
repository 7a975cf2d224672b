/*
 * Exposes locations from the LocationRepository singleton as LiveData, and reads or sets the
 * current location through that repository.
 */
package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.repo.LocationRepository

class LocationViewModel(application: Application) : AndroidViewModel(application) {
    private val locationRepo: LocationRepository = LocationRepository.getInstance(application)!!
    /**
     * Calls the repository on every call; nothing is cached here.
     */
    fun getAllLocations(): LiveData<List<Location>> = locationRepo.getAll()
    /**
     * Read from the repository on each call, so it reflects the last setCurrentLocation call.
     */
    fun getCurrentLocation(): Location? = locationRepo.getCurrentLocation()
    /**
     * Takes only a non-null Location, so the current location can be replaced here but not
     * cleared.
     */
    fun setCurrentLocation(l: Location) { locationRepo.updateCurrentLocation(l) }
    fun getLocationById(locationId: Int): LiveData<Location> { return locationRepo.getLocationByIdObservable(locationId) }
}
