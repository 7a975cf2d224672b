/*
 * Saves a shift's additional data under its id, and a null shift throws.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.ShiftRepository

internal fun updateShiftAdditional(repository: ShiftRepository, shift: Shift?) {
    repository.updateAdditional(
        shift!!.id
        , shift.additional
    )
}
