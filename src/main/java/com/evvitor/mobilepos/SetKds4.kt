/*
 * Hands the given device to the devices view model as kds4.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

fun SettingsFragment.setKds4(kds4: Device)
{
    devicesViewModel.setKds4(kds4)
}
