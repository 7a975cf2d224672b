/*
 * Shows an age-confirmation dialog whose callback marks the current order's additional data
 * age_verified and saves it before calling proceed.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun barcodeScanConfirmAge(deviceManager: DeviceManager, currentOrder: Order?, orderRepo: OrderRepository, proceed: () -> Unit) = deviceManager
    .confirmAgeDialog {
        GlobalScope.launch(Dispatchers.IO) {
            // proceed still runs when there is no current order, and it runs on an IO thread, not
            // the main thread.
            currentOrder?.let {
                it.setAdditional("age_verified", "true")
                orderRepo.updateOrderAdditional(it)
            }
            proceed()
        }
    }
    .show();
