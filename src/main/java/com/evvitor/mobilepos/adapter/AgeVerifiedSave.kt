/*
 * Stores an age_verified flag in a non-null order's additional data and persists it before running
 * the continuation.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository

//mark the order as age verified, then continue
internal fun ageVerifiedSave(
    currentOrder: Order?,
    orderRepo: OrderRepository,
    proceed: () -> Unit
) {
    if (currentOrder != null) {
        currentOrder.setAdditional("age_verified", "true")
        orderRepo.updateOrderAdditional(currentOrder)
    }
    // Runs even when there is no order to update.
    proceed()
}
