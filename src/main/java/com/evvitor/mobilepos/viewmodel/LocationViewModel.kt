package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.repo.LocationRepository

class LocationViewModel(application: Application) : AndroidViewModel(application) {
    private val locationRepo: LocationRepository = LocationRepository.getInstance(application)!!
    val allLocations: LiveData<List<Location>> get() = locationRepo.all
    /**
     * Read from the repository on each access, so it reflects the last setLocation call.
     */
    val currentLocation: Location get() = locationRepo.getCurrentLocation()
    fun setLocation(l: Location) { locationRepo.updateCurrentLocation(l) }
    /**
     * The emitted value is nullable, so observers must handle a null location.
     */
    fun getLocationById(locationId: Int): LiveData<Location?> { return locationRepo.getLocationByIdObservable(locationId) }
}
