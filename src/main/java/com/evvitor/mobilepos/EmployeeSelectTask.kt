/*
 * Stores the chosen employee in the fragment's employee view model, then updates the spinner and
 * displayed name on the main thread.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Employee
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EmployeeSelectTask(
    private val fragment: SettingsFragment,
    private val employee: Employee
) {
    suspend fun run() {
        fragment.employeeViewModel.also { employeeViewModel ->
            employeeViewModel.setEmployee(employee)
            // The launch is not awaited, so run returns before the name update happens.
            GlobalScope.launch(Dispatchers.Main) {
                EmployeeNameUpdate(fragment, employee).run()
            }
        }
    }
}
