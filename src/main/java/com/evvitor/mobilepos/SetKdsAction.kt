/*
 * Lets SettingsFragment pass a chosen Device to devicesViewModel.setKds, suspending until that
 * call returns.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

suspend fun SettingsFragment.setKdsAction(kds: Device) {
    devicesViewModel.setKds(kds)
}
