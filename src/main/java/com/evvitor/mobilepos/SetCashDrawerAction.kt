/*
 * Lets SettingsFragment pass a chosen Device to devicesViewModel.setCashDrawer, suspending until
 * that call returns.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

suspend fun SettingsFragment.setCashDrawerAction(drawer: Device) {
    devicesViewModel.setCashDrawer(drawer)
}
