/*
 * Builds the employee assignment dialog for the given list and shows it at once.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import com.evvitor.mobilepos.db.entity.Employee

internal fun ReviewAdapter.showEmployeeDialog(context: Context, employees: List<Employee>) {
    assignEmployeeDialog(context, employees).show()
}
