/*
 * Lets SettingsFragment pass a chosen Device to devicesViewModel.setKds2, suspending until that
 * call returns.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

suspend fun SettingsFragment.setKds2Action(kds2: Device) {
    devicesViewModel.setKds2(kds2)
}
