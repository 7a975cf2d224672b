/*
 * Assigns the chosen device as labelsPrinter on the fragment's devices view model, and does
 * nothing else.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

class LabelsPrinterSelect(
    private val fragment: SettingsFragment,
    private val labelsPrinter: Device
) {
    suspend fun run() {
        fragment.devicesViewModel.also { devicesViewModel ->
            devicesViewModel.labelsPrinter = labelsPrinter
        }
    }
}
