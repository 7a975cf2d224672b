package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Asks for age confirmation and continues the scan only from the dialog's confirm callback.
 */
class ConfirmAgeCoroutine(private val deviceManager: DeviceManager, private val currentOrder: Order?, private val orderRepo: OrderRepository, private val proceed: () -> Unit) {

    fun start() {
        // Once the age is confirmed, the rest of the scan is handled off the main thread
        val confirmAgeDialog = deviceManager.confirmAgeDialog {
            // Launched in GlobalScope, so the follow-up is not cancelled if the calling screen
            // goes away.
            GlobalScope.launch(Dispatchers.IO) {
                confirmAgeVerified(currentOrder, orderRepo, proceed)
            }
        }
        confirmAgeDialog.show()
    }
}
