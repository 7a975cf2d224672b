/*
 * Lets SettingsFragment pass a chosen Device to devicesViewModel.setPrinter7, suspending until
 * that call returns.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

suspend fun SettingsFragment.setPrinter7Action(printer: Device) {
    devicesViewModel.setPrinter7(printer)
}
