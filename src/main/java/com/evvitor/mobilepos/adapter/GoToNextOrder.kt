/*
 * Switches the current order to the one getNext returns for this order's id and table number, or
 * shows an error alert when it returns null.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository

suspend fun CartAdapter.goToNextOrder() {
    val orderDup = OrderRepository.getExisting().getNext(order.id, order.table_no)
    if (orderDup == null) {
        Utils().showAlert(mContext,"Error","No next order")
    }
    else {

    OrderRepository.getExisting().setCurrentOrder(orderDup)
    // The order line is reset only after a next order was set as current.
    OrderlineRepository.getExisting().resetCurrentOrderline()
    }
}
