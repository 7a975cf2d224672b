/*
 * Calls doInputAccount on the payment actor for the configured payment device and writes the
 * response message into the given EditText; with no payment device nothing happens.
 */
package com.evvitor.mobilepos.adapter

import android.widget.EditText
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.service.PaxServiceActor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun giftcardLoadAccount(gcNo: EditText) {
    val paymentDevice = DeviceRepository.getExisting().paymentDevice()
    if (paymentDevice != null) {
        val paymentActor = PaxServiceActor.getExisting()
        val response = paymentActor.doInputAccount(paymentDevice)
        // The view is updated from a Main-dispatcher coroutine because the device call may run off
        // the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            gcNo.setText(response.msg)
        }
    }
}
