/*
 * Finishes closing a shift by saving the closing amount and clearing the collect_shift_id setting.
 * It then builds a shift report for the current device and prints it if a print device exists.
 * Shifts are synced last, even when nothing is printed. As a suspend function it must be called
 * from a coroutine.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.Report
import com.evvitor.mobilepos.printing.TextPrinting

internal suspend fun finishShiftClose(
    repository: ShiftRepository,
    oldShiftId: Int,
    closingAmount: Double,
    fragment: SettingsFragment
) {
    repository.updateShiftClosing(oldShiftId, closingAmount)
    val device: Device? = DeviceRepository.existing.getDeviceByDeviceId(
        Utils().getDeviceId(fragment.context!!)
    )
    SettingRepository.existing.setSetting("collect_shift_id", "")

    val report = Report()
    // If no device matches this device id, the report gets an empty device name.
    val textReport = report.makeShiftReport(
        device?.device_name ?: "",
        0,
        oldShiftId,
        closingAmount
    )

    val printDevice: Device? = DeviceRepository.existing.printDevice()
    // With no print device, printing is skipped and the sync below still runs.
    printDevice?.let {
        TextPrinting(fragment.context!!, TextPrinting.OPERATION_TYPE.OPERATION_REPORT)
            .print(it, textReport)
    }
    Loader.existing.standardSync("shifts")
}
