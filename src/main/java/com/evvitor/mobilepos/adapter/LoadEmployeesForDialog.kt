/*
 * Fetches employees for the current location, then shows the selection dialog from a main-thread
 * coroutine.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun ReviewAdapter.loadEmployeesForDialog(context: Context) {
    // Throws if no current location is set, since its id drives the lookup.
    val currentLocation = (LocationRepository.existing).currentLocation!!
    val locationEmployees = (EmployeeRepository.existing)
        .getLocationEmployees(currentLocation.id)

    GlobalScope.launch(Dispatchers.Main) {
        showEmployeeDialog(context, locationEmployees)
    }
}
