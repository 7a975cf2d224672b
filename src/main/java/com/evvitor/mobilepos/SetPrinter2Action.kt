/*
 * Lets SettingsFragment pass a chosen Device to devicesViewModel.setPrinter2, suspending until
 * that call returns.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

suspend fun SettingsFragment.setPrinter2Action(printer: Device) {
    devicesViewModel.setPrinter2(printer)
}
