/*
 * Lets SettingsFragment pass a chosen Device to devicesViewModel.setFfs, suspending until that
 * call returns.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

suspend fun SettingsFragment.setFfsAction(ffs: Device) {
    devicesViewModel.setFfs(ffs)
}
