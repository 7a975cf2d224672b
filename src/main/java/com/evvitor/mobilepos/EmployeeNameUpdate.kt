/*
 * Refreshes the fragment's employee spinner and shows a shortened employee name in the activity's
 * header TextView.
 */
package com.evvitor.mobilepos

import android.widget.TextView
import com.evvitor.mobilepos.db.entity.Employee
import kotlin.text.take

class EmployeeNameUpdate(private val fragment: SettingsFragment, private val employee: Employee) {
    suspend fun run() {
        fragment.setEmployeeSpinner()
        (fragment.context as MainActivity).currentEmployeeContainer.findViewById<TextView>(R.id.employee_name).apply {
            // Names of four or more characters show as their first four plus "...", so "Samantha"
            // and even "Anna" end in "..."; shorter names are unchanged.
            val name = employee.name.take(4)
            this.text = if (name.length >= 4){ "$name..."} else{ name }
        }
    }
}
