/*
 * Lets SettingsFragment pass a chosen Device to devicesViewModel.setPrinter5, suspending until
 * that call returns.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

suspend fun SettingsFragment.setPrinter5Action(printer: Device) {
    devicesViewModel.setPrinter5(printer)
}
