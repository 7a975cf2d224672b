package com.evvitor.mobilepos.db.repo

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceRepository {

    fun updateCurrentStation(deviceSpecificSettings : List<String>) {
        // Returns at once while the work runs on IO; currentStation must be set, or the !! throws
        // inside the coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            deviceSpecificSettings.forEach {
                val d = currentStation!!.getAdditional(it)
                // An empty value leaves the stored setting unchanged.
                if(d.isNotEmpty()) {
                    SettingRepository.getExisting().setSetting(it, d)
                }

                // Payment methods listed for this device are hidden
                if (it == "payment_methods" && d.isNotEmpty()) {
                    // Entries are not trimmed and must match lowercased codes exactly; methods are
                    // only disabled here, never re-enabled.
                    val hideMethods = d.split(",")
                    PaymentMethodRepository.getExisting().let { methods ->
                        methods.cache.forEach { m ->
                            if(hideMethods.contains(m.code.lowercase(Locale.getDefault())) && m.status) {
                                m.status = false
                                methods.disableMethod(m.code)
                            }
                        }
                    }
                }
            }
        }
    }
}
