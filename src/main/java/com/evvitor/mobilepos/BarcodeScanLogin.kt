/*
 * Handles a scanned employee code by looking up the employee by numeric id and checking the pin,
 * showing an alert on a mismatch. Scanning the already current employee logs them out, and
 * scanning anyone else makes them the current employee. Repository changes happen on the calling
 * thread, while UI changes are launched on the main dispatcher and need context to be a
 * MainActivity.
 */
package com.evvitor.mobilepos

import android.content.Context
import android.widget.TextView
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun barcodeScanLogin(employeeId: String, pin: String, context: Context) {

    val employeeRepo = EmployeeRepository.existing
    // parseInt throws NumberFormatException when employeeId is not a plain integer.
    val employee = employeeRepo.getById(Integer.parseInt(employeeId))

    if (employee.pin != pin) {
        val utils = Utils()
        utils.showAlert(context, "Error", "Wrong QR code(employee ID: ${employee.id})")
        return;
    }
    val currEmployee = employeeRepo.getCurrentEmployee();
    // Only a matching id logs out; with no current employee the scan always logs in.
    if (currEmployee != null && currEmployee.id == employee.id) {
        // Scanning the code of the logged-in employee logs them out
        EmployeeRepository.existing.resetCurrentEmployee();
        // Without the lock screen, logout only clears the repository and leaves the UI as it is.
        if (EmployeeRepository.existing.shouldUseLockScreen()) {
            GlobalScope.launch(Dispatchers.Main) {
                val act = (context as MainActivity)
                // Fragments are popped back to the home tab before locking.
                act.popAllFragments(MainActivity.TAB_HOME)
                act.lockScreen()
            }
        }
    } else {
        employeeRepo.updateCurrentEmployee(employee)
        GlobalScope.launch(Dispatchers.Main) {
            (context as MainActivity).setPinVisibility(false)
            // The header shows the new employee as after a PIN: "Anna" shows as "Anna...".
            val name = employee.name.take(4)
            context.currentEmployeeContainer.findViewById<TextView>(R.id.employee_name).text = if (name.length >= 4) "$name..." else name
        }
    }

}
