/*
 * Shows the activity's drawer button and, on each tap, runs checks on an IO coroutine before
 * asking TextPrinting to open the stored drawer device. The tap goes ahead only when an employee
 * is current, when that employee has drawer permission (checked only if the cash_drawer_permission
 * setting is "true"), and when a drawer device is stored. Each failed check shows an error alert
 * on self and ends that tap's work.
 */
package com.evvitor.mobilepos

import android.view.View
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.printing.TextPrinting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DrawerSetup (
    private val activity: MainActivity,
    private val self: MainActivity,
    private val settingsRepo: SettingRepository
) {
    suspend fun setUp() {
        activity.drawerButton.visibility = View.VISIBLE
        // The listener passes the constructor's self and settingsRepo on to openDrawer, so alerts
        // and the setting lookup use them rather than activity.
        activity.drawerButton.setOnClickListener { v: View -> openDrawer(self, settingsRepo, v) }
    }

    private fun openDrawer(self: MainActivity, settingsRepo: SettingRepository, v: View) {
        GlobalScope.launch(Dispatchers.IO) {
            // The drawer device is read before any check, so this lookup runs even when a later
            // check stops the tap.
            val drawerDevice = DeviceRepository.existing.drawerDevice()
            val employeeRepo = EmployeeRepository.existing

            val emp = employeeRepo.getCurrentEmployee()

            if (emp == null) {
                Utils().showAlert(
                    self,
                    "Error",
                    "Please select an employee. Employee must be set to use the drawer."
                )
                return@launch
            }

            val drawerSetting = settingsRepo.getSetting("cash_drawer_permission")

            // Permission is enforced only when the setting is exactly the string "true"; any other
            // value lets every current employee open the drawer.
            if (drawerSetting == "true" && !employeeRepo.drawerButton()) {
                Utils().showAlert(
                    self,
                    "Error",
                    "Employee " + emp.name + " does not have drawer button permission."
                )
                return@launch
            }

            if (drawerDevice != null) {
                TextPrinting(self).openDrawer(drawerDevice)
            } else {
                Utils().showAlert(
                    self,
                    "Error",
                    "Drawer not set anymore. Please, make sure the drawer is selected."
                )
            }
        }
    }

}
