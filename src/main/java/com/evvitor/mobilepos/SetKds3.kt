/*
 * Hands the given device to the devices view model as kds3.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

fun SettingsFragment.setKds3(kds3: Device)
{
    devicesViewModel.setKds3(kds3)
}
