/*
 * Sets the payment device to offline mode with a duration of 60 * 60, off the main thread. Without
 * a payment device nothing happens. A device with an empty proxy_id, or whose proxy_id equals this
 * device's ID, is switched directly through PaxServiceActor; any other is switched through the
 * server call customSetOffline.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.service.PaxServiceActor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Being a () -> Unit, an instance can be passed as a plain callback.
 */
class PaymentOfflineAction (val fragment: SettingsFragment) : () -> Unit
{
    override fun invoke() : Unit
    {
        GlobalScope.launch(Dispatchers.IO) {
            val repo = DeviceRepository.existing
            val device = repo.paymentDevice()
            if(device == null) return@launch

            if(device == null || device.proxy_id.isEmpty())
            {
                // It is local device.
                PaxServiceActor.existing.doSetOfflineMode(device!!, 60 * 60)
            }
            else
            {
                // It is remote device. Check for the local device ID.
                val utils = Utils()
                if(utils.getDeviceId(fragment.context!!.applicationContext) != device.proxy_id)
                {
                    Loader.existing.service.customSetOffline(device)
                }
                else
                {
                    PaxServiceActor.existing.doSetOfflineMode(device, 60 * 60)
                }
            }
        }
    }
}
