/*
 * Computes the cash expected in the drawer for the current shift and passes it to a payout dialog.
 * Selections are validated first. The current employee, location and shift come from their
 * repositories, and a report for that shift is loaded from the backend. The drawer figure is built
 * from the shift's opening amount and the report's cash fields, and the dialog callback is then
 * posted to the main thread.
 */
package com.evvitor.mobilepos

import android.content.Context
import android.util.Log

import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun checkPayout(ordersFragment: OrdersFragment, context: Context, showPayoutDialog: (Double) -> Unit) {
    val validation = Validation().validateSelections()
    if (!validation.result) {
        ordersFragment.utils.showAlert(context, "Error", validation.message)
        return
    }
    val employeeId = EmployeeRepository.existing.currentEmployee!!.id
    val currentLocation = LocationRepository.existing.currentLocation!!
    val locationId = currentLocation.id
    val currentShift = ShiftRepository.existing.currentShift!!
    val shiftId = currentShift.id

    val reportObj = Loader.existing.service.loadReport(locationId, employeeId, shiftId)

    Log.d("POSAPP", "Report: $reportObj")
    var shiftPayouts = 0.0
    val additional = reportObj.optJSONObject("additional")
    if (additional != null) {
        shiftPayouts = additional.optDouble("shift_payouts", 0.0)
    }

    // expected cash in the drawer
    val shiftDrawerAmount = currentShift.drawer_amount ?: 0.0
    // Example: drawer_amount 100, cash_paid 250, cash_refunded 20 and shift_payouts 30 give 100 +
    // 250 - 20 - 30 = 300; any absent field counts as 0.
    val drawerAmount = shiftDrawerAmount + reportObj.optDouble("cash_paid", 0.0) -
            reportObj.optDouble("cash_refunded", 0.0) - shiftPayouts
    // The callback opens UI, so it is posted to the main dispatcher, and checkPayout returns
    // without waiting for it.
    GlobalScope.launch(Dispatchers.Main) {

        // open payout dialog
        showPayoutDialog(drawerAmount)
    }
}
