/*
 * Renames the adapter's current order through the open-order service. If an order with the screen
 * name seat-<table_no>-<newName> already exists, it shows an alert and does not rename.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Seat
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.network.OpenorderService

internal class RenameOrderTask(private val adapter: CartAdapter, private val newName: String ) {
    operator fun invoke() {
        //EX: seat-1-HAKMV

        val candidate = OrderRepository.existing.getOrderByScreen("seat-${adapter.order.table_no}-${newName}")
        if(candidate != null) {
            Utils().showAlert(
                adapter.mContext,
                "Error",
                "Order with that name already exists."
            )
            return
        }

        // The seat carries only the order's current screen name as element_id, which tells the
        // service which order to rename.
        var seat = Seat()
        seat.element_id = adapter.order.screen_name
        OpenorderService.instance.rename(seat, newName)
    }
}
