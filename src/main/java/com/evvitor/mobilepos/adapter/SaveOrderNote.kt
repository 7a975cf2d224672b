/*
 * Saves the order's current note through the order repository.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.repo.OrderRepository

internal fun ReviewAdapter.saveOrderNote() {
    (OrderRepository.existing).updateOrderNote( order, order.note)
}
