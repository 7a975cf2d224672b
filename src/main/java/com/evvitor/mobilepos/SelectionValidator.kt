/*
 * Checks in order that a current location, an employee, optionally a started shift, and a print
 * device are set. It stops at the first missing one with an error alert pointing to settings. It
 * returns true only when every required check passes.
 */
package com.evvitor.mobilepos

import android.content.Context

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository

class SelectionValidator (
    private val locationRepo: LocationRepository,
    private val mContext: Context,
    private val employeeRepo: EmployeeRepository,
    private val shiftRepo: ShiftRepository,
    private val deviceRepo: DeviceRepository
) : (Boolean) -> Boolean {
    /**
     * needShift controls only the shift check; location, employee and printer are always required.
     */
    override fun invoke(needShift: Boolean): Boolean {
        val location = locationRepo.getCurrentLocation()
        // Order matters: when both the location and the employee are missing, only the location
        // alert appears.
        if (location == null) {
            Utils().showAlert(
                mContext, "Error", "Location is not set. " +
                        "Please, select a location in settings section."
            )
            return false
        }

        val employee = employeeRepo.getCurrentEmployee()
        if (employee == null) {
            Utils().showAlert(
                mContext, "Error", "Employee is not set. " +
                        "Please, select an employee in settings section."
            )
            return false
        }

        if (needShift) {
            val shift = shiftRepo.getCurrentShift()
            if (shift == null) {
                Utils().showAlert(
                    mContext, "Error", "Shift is not started. " +
                            "Please, start the shift in settings section."
                )
                return false
            }
        }
        // The printer check runs after the shift check, so a caller with needShift true and no
        // shift sees only the shift alert.
        val device = deviceRepo.printDevice()
        if (device == null) {
            Utils().showAlert(
                mContext, "Error", "No printer is selected. " +
                        "Please, select the printer in the settings section."
            )
            return false
        }

        return true
    }
}
