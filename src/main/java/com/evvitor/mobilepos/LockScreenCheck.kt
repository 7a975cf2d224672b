/*
 * Shows a logout button when the employee repository reports the lock screen is in use. A tap
 * clears the home tab's fragments, locks the screen, then resets the current employee on an IO
 * thread, while view changes stay on the main dispatcher.
 */
package com.evvitor.mobilepos

import android.view.View
import android.widget.Button

import com.evvitor.mobilepos.db.repo.EmployeeRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun SettingsFragment.showLogoutIfLocked(logoutButton: Button) {
    val employeeRepo = EmployeeRepository.existing
    if(employeeRepo.shouldUseLockScreen())
    {
        // we have the rights to show a logout button.
        GlobalScope.launch(Dispatchers.Main) {
            logoutButton.visibility = View.VISIBLE
            logoutButton.setOnClickListener {
                // Assumes the fragment is attached to a MainActivity.
                val activity = this@showLogoutIfLocked.context as MainActivity
                activity.popAllFragments(MainActivity.TAB_HOME)
                // Lock the screen and start the job...
                activity.lockScreen()
                GlobalScope.launch(Dispatchers.IO) {
                    EmployeeRepository.existing.resetCurrentEmployee()
                }
            }
        }
    }
}
