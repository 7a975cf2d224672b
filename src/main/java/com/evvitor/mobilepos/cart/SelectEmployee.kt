/*
 * Lets the user pick one employee by name from a single-choice dialog. The tapped employee goes to
 * callback, and cancel closes the dialog without calling it.
 */
package com.evvitor.mobilepos.cart

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import com.evvitor.mobilepos.db.entity.Employee

suspend fun selectEmployee(context: Context,
                           employees: List<Employee>, callback: (Employee) -> Unit) {

    if (context is Activity && (context.isFinishing || context.isDestroyed)) {
        // Activity is in the process of finishing or it's destroyed
        return
    }

    val arrayAdapter: ArrayAdapter<String> = ArrayAdapter(
        context,
        android.R.layout.select_dialog_singlechoice
    )
    // Names are added in list order, so the click index picks the matching employee. An empty list
    // yields a dialog with only the cancel button.
    for (employee in employees) arrayAdapter.add(employee.name)
    val builder = AlertDialog.Builder(context)
    builder.setTitle("Please select an employee:")
    builder.setIcon(android.R.drawable.ic_dialog_info)
    builder.setAdapter(arrayAdapter, DialogInterface.OnClickListener { _: DialogInterface?, index: Int ->
        callback(employees[index])
    })
    builder.setNegativeButton("cancel") { dialog: DialogInterface, _: Int ->
        dialog.cancel()
    }
    // show() returns at once, so the choice arrives later through callback.
    builder.show()
}
