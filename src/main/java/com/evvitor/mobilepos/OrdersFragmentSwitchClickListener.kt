package com.evvitor.mobilepos

import android.content.Context
import android.view.View
import android.widget.Switch

import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SettingRepository

/**
 * Click listener that keeps the repositories, switch and context so the click can be forwarded to
 * onSwitchClicked with all of them.
 */
class OrdersFragmentSwitchClickListener(
    private val callback: (Any?) -> Unit,
    private val deviceRepository: DeviceRepository,
    private val employeeRepository: EmployeeRepository,
    private val switchView: Switch,
    private val context: Context,
    private val locationRepository: LocationRepository,
    private val settingRepository: SettingRepository
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The clicked view is passed along with the stored state, so onSwitchClicked gets both.
        onSwitchClicked(callback, deviceRepository, employeeRepository, switchView, context, locationRepository, settingRepository, view)
    }
}
