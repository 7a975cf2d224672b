/*
 * Prepares a shift close from the settings screen. It first requires a location and a current
 * employee, then opens the current drawer device if one exists. It logs shift_close unless
 * shiftClosed is true, and it derives expected cash from a report loaded for the current shift.
 * Finally it passes everything to openOrCloseShift on the main thread, with the expected-cash text
 * carried through the shared expectedCash reference.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LogRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.TextPrinting
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShiftCloseTask(private val fragment: SettingsFragment,
                     private val location: Location?,
                     private val utils: Utils,
                     private val self: SettingsFragment,
                     private val shiftClosed: Boolean,
                     private val  expectedCash: Ref.ObjectRef<String>)
{
    suspend fun run() {
        fragment.employeeViewModel.also { employeeViewModel ->
            val employee = employeeViewModel.currentEmployee
            val shiftRepo = ShiftRepository.existing
            val shift = shiftRepo.getCurrentShift()

            // These checks run before the drawer opens, before anything is logged and before the
            // report is requested, so a failed check triggers none of them.
            if (location == null) {
                utils.showAlert(self.activity!!, "Validation failed", "Location not selected")
                return
            }

            if (employee == null) {
                utils.showAlert(self.activity!!, "Validation failed", "Employee not selected")
                return
            }


            DeviceRepository.existing.getCurrentDrawerDevice()?.let {
                TextPrinting(self.activity!!).openDrawer(it)
            }

            if (!shiftClosed) {
                // With no current shift, the log entry uses id 0.
                LogRepository.existing.addLog("shift_close", "shift", shift?.id ?: 0, "")
            }

            shift?.let {
                val report = Loader.existing.service.loadReport(
                    location.id, 0, it.id
                )

                val shiftPayouts =
                    report.optJSONObject("additional")?.optDouble("shift_payouts", 0.0) ?: 0.0
                // Opening drawer amount plus cash taken, minus cash refunds and payouts
                val shiftExpectedAmt = (it.drawer_amount ?: 0.0) +
                        report.optDouble("cash_paid", 0.0) -
                        report.optDouble("cash_refunded", 0.0) -
                        shiftPayouts

                expectedCash.element = "Expected: " + Utils().formatMoney(shiftExpectedAmt)
            }

            // The launch is not awaited. With no current shift, expectedCash keeps whatever value
            // it already held.
            GlobalScope.launch(Dispatchers.Main) {
                openOrCloseShift(fragment, expectedCash, location, employee)
            }
        }
    }
}
