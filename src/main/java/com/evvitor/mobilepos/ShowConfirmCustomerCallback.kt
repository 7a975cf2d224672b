/*
 * Acts as a (Boolean)->Unit callback that decides whether creating a customer needs confirmation.
 * When showConfirm is true, a confirm dialog is shown on the main dispatcher, and creation runs on
 * the IO dispatcher once the user accepts. When it is false, createNewCustomer runs at once on the
 * caller's thread.
 */
package com.evvitor.mobilepos

import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShowConfirmCustomerCallback (
        private val createNewCustomer: ()->Unit,
        private val deviceManager: DeviceManager,
        private val customerName: String,
        private val birthDate: Date,
): (Boolean)->Unit {
    override  fun invoke(showConfirm: Boolean) {

        if(showConfirm) {
            GlobalScope.launch(Dispatchers.Main) {
                deviceManager.confirmCustomerCreate(customerName, birthDate) {
                            GlobalScope.launch(Dispatchers.IO) { createNewCustomer(); }
                        }
                        .show()
            }
        } else {
            createNewCustomer()
        }

    }
}
