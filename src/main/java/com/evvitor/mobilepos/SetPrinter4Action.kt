/*
 * Lets SettingsFragment pass a chosen Device to devicesViewModel.setPrinter4, suspending until
 * that call returns.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

suspend fun SettingsFragment.setPrinter4Action(printer: Device) {
    devicesViewModel.setPrinter4(printer)
}
