/*
 * Decides whether to open or close a shift from the shift label's text. The cash method's
 * allow_save_drawer_amount parameter decides whether a dialog first asks for a drawer amount.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import kotlin.jvm.internal.Ref

internal fun openOrCloseShift(
    fragment: SettingsFragment,
    expectedCash: Ref.ObjectRef<String>,
    location: Location,
    employee: Employee
) {
    var saveDrawer: Boolean
    PaymentMethodRepository.existing.getMethodFromCache("cash").apply {
        // A missing cash method means no amount is asked for.
        saveDrawer = if (this != null) {
            this.getParam("allow_save_drawer_amount") == "true"
        } else {
            false
        }
    }

    // Shift state is read from the displayed text, so this string must match the label exactly.
    if (fragment.shiftIdLabel.text == "Shift is not opened.") {
        if (saveDrawer) {
            fragment.openShiftDialog(location, employee).show()
        } else {
            fragment.shiftOpen(null, location, employee)
        }
    } else {
        if (saveDrawer) {
            fragment.closeShiftDialog(expectedCash.element).show()
        } else {
            fragment.shiftClose(null)
        }
    }
}
