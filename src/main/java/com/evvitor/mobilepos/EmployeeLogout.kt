/*
 * When employees have PINs, locks the screen and reveals the employee logout button.
 */
package com.evvitor.mobilepos

import android.view.View
import android.widget.ImageButton

suspend fun lockOnEmployeeLogout(activity: MainActivity, employeeLogout: ImageButton) {
    if (activity.mEmployeesHavePins) {
        activity.lockScreen()
        employeeLogout.visibility = View.VISIBLE
    }
}
