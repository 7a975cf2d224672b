/*
 * Makes the given employee current in the view model. Then, on the main thread, it refreshes the
 * employee spinner and shows a shortened name in the activity's employee container.
 */
package com.evvitor.mobilepos

import android.widget.TextView
import com.evvitor.mobilepos.db.entity.Employee
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun setEmployeeForPin(fragment: SettingsFragment,employee: Employee) {
    fragment.employeeViewModel.setEmployee(employee)
    GlobalScope.launch(Dispatchers.Main) {
        fragment.setEmployeeSpinner()
        (fragment.context as MainActivity).currentEmployeeContainer.findViewById<TextView>(R.id.employee_name)
            .apply {
                // Names of four or more characters are cut to four and get an ellipsis, so
                // Jonathan shows as Jona... and Anna as Anna..., while Bob stays Bob.
                val text = employee.name.take(4)
                if (text.length >= 4) {
                    this.text = "$text..."
                } else {
                    this.text = text
                }
            }
    }
}
