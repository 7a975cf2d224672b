/*
 * Marks any current order age_verified and saves it, then always calls proceed on the caller's
 * thread.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository

fun confirmAgeVerified(currentOrder: Order?, orderRepo: OrderRepository, proceed: () -> Unit) {
    currentOrder?.let {
        it.setAdditional("age_verified", "true")
        orderRepo.updateOrderAdditional(it)
    }
    proceed()
}
