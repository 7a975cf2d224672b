/*
 * Works out the cash expected in the drawer at shift close and shows the close dialog with it. It
 * loads the shift's report for the current location, writes the formatted amount into the caller's
 * Ref so the caller can read it, then shows the dialog on the main thread.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun SettingsFragment.collectShiftReport(lastShift: Int, settingsRepo: SettingRepository, expectedText: Ref.ObjectRef<String>)
{
    var locationVM = this.locationViewModel
    var loc = locationVM.getCurrentLocation()
    var empVM = this.employeeViewModel
    empVM.currentEmployee
    var shiftNum : Int = lastShift

    val service = Loader.existing.service

    // Shift report for the given shift
    var reportDetails = service.loadReport(loc!!.id, 0, shiftNum)

    val addl = reportDetails.optJSONObject("additional")
    val shiftPayouts = addl.optDouble("shift_payouts", 0.0)
    val shiftDrawer = settingsRepo.getSetting("collect_shift_drawer")?.toDoubleOrNull()
    // Keys absent from the report count as 0.0; e.g. drawer 100 + paid 250 − refunded 20 − payouts
    // 30 = 300.
    val cashDrawer = (shiftDrawer ?: 0.0) + reportDetails.optDouble("cash_paid", 0.0) - reportDetails.optDouble("cash_refunded", 0.0) - shiftPayouts

    expectedText.element = "Expected: ${Utils().formatMoney(cashDrawer)}"

    GlobalScope.launch(Dispatchers.Main) {
        delayedShiftClose(shiftNum, expectedText.element).show()
    }
}
