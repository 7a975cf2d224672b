/*
 * Clocks out the employee held in currentEmployee through TimeManagement, unless the
 * check_open_tabs setting is exactly "true" and getEmployeeOrders returns any orders for that
 * employee; in that case it shows an error alert instead.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.cart.TimeManagement
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import kotlin.jvm.internal.Ref

class ClockOutTask(private val currentEmployee: Ref.ObjectRef<Employee>, private val fragment: SettingsFragment) {
    suspend fun run() {
        val settingRepo = SettingRepository.existing
        val orderRepo = OrderRepository.existing

        if (settingRepo.getSetting("check_open_tabs") == "true") {
            // This is read only when the check is on, and a null element throws here.
            val employeeId = currentEmployee.element!!.id

            orderRepo.getEmployeeOrders(employeeId).size.also { openOrdersCount ->
                if (openOrdersCount > 0) {
                    Utils().showAlert(
                        fragment.context!!,
                        "Error",
                        "$openOrdersCount open tabs. Can't clock out until all open orders are closed."
                    )
                    // Returning here means clockOut is never called for this attempt.
                    return
                }
            }
        }

        // The fragment's context must be a MainActivity, or this cast throws.
        val timeManagement =
            TimeManagement(fragment.context as MainActivity)
        timeManagement.clockOut()
    }

}
