/*
 * Assigns the chosen device to printer on the fragment's devices view model.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

class PrinterSelect(private val fragment: SettingsFragment, private val printer: Device) {

    suspend fun run() {
        fragment.devicesViewModel.also { devicesViewModel ->
            devicesViewModel.printer = printer
        }

    }
}
