/*
 * Lets SettingsFragment pass a chosen Device to devicesViewModel.setPrinter3, suspending until
 * that call returns.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

suspend fun SettingsFragment.setPrinter3Action(printer: Device) {
    devicesViewModel.setPrinter3(printer)
}
