/*
 * Records whether employees use PINs and queues the logout lock on the main thread. It then blocks
 * the caller until a current location is set, and makes that location's first proxy device, if
 * there is one, the proxy.
 */
package com.evvitor.mobilepos

import android.widget.ImageButton
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun setupEmployeeLock(activity: MainActivity, employeeLogout: ImageButton) {
    //Set if employees have pins or not
    val employeeRepo = EmployeeRepository.getExisting()
    activity.mEmployeesHavePins = employeeRepo.shouldUseLockScreen()

    GlobalScope.launch(Dispatchers.Main) {
        lockOnEmployeeLogout(activity, employeeLogout)
    }

    //if there is a proxy available for the current location then set that
    val deviceRepo = DeviceRepository.getExisting()
    val locationRepo = LocationRepository.getExisting()

    // Polls every two seconds with no limit, so the caller must not be on the main thread.
    while (locationRepo.currentLocation == null) {
        Thread.sleep(2000)
    }

    val locationProxies = deviceRepo.getLocationProxyDevices(locationRepo.currentLocation!!.id)

    if (locationProxies.isEmpty()) {
        return
    }

    deviceRepo.setProxy(locationProxies.first())
}
