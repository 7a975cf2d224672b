/*
 * Hands the given device to the devices view model as the scale.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Device

fun SettingsFragment.setScale(scale: Device)
{
    devicesViewModel.setScale(scale)
}
