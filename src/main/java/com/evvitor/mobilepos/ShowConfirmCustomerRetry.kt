/*
 * Shows the customer confirm dialog on the calling thread, which must be the main thread, and runs
 * createNewCustomer on the IO dispatcher once the user confirms.
 */
package com.evvitor.mobilepos

import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun showConfirmCustomerRetry(deviceManager: DeviceManager, customerName: String, birthDate: Date, createNewCustomer: ()->Unit) {
    deviceManager.confirmCustomerCreate(customerName, birthDate) {
        GlobalScope.launch(Dispatchers.IO) {
             createNewCustomer()
        }
    }.show()
}
