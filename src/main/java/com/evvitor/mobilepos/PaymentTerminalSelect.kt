/*
 * Assigns the chosen device as paymentTerminal on the fragment's devices view model, and does
 * nothing else.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

class PaymentTerminalSelect(
    private val fragment: SettingsFragment,
    private val terminal: Device
) {
    suspend fun run() {
        fragment.devicesViewModel.also { devicesViewModel ->
            devicesViewModel.paymentTerminal = terminal
        }
    }
}
