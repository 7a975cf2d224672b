/*
 * Lets SettingsFragment pass a chosen Device to devicesViewModel.setPrinter6, suspending until
 * that call returns.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

suspend fun SettingsFragment.setPrinter6Action(printer: Device) {
    devicesViewModel.setPrinter6(printer)
}
