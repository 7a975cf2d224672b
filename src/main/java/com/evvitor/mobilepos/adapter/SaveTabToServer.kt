/*
 * Moves the current order's lines into a new named tab and saves it to the server. It stops with
 * an alert if payment validation fails. It also stops if the server cannot create the tab or the
 * created order cannot be found locally by the tab name. Otherwise it merges the lines,
 * recalculates both orders, stamps a new last update and pushes the tab. Only a successful push
 * shows the saved message, on the main thread.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Seat
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.network.OpenorderService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun PaymentmethodAdapter.saveTabToServer(
    tabName: String,
    currentEmployee: Employee,
    currentShift: Shift,
    orderlineRepo: OrderlineRepository,
    orderRepo: OrderRepository
){
    val openerService = OpenorderService.instance!!

    val currentOrder = OrderRepository.existing.currentOrder
    val payRepo = OrderpaymentRepository.existing

    // A false validation result is taken to mean the order holds a payment, which blocks saving.
    val validation = payRepo.getOrderPaymentsForValidation(currentOrder)
    if (!validation.result){
        Utils().showAlert(context, "Error", "The order has a payment. Cannot save the tab with a payment in it.")
        return
    }

    // The tab name goes in as the Seat's third argument, and the label and order type are copied
    // from the current order.
    val tabOrderRequest = openerService.pullOrder(
        Seat(0, "", tabName),
        currentEmployee,
        currentShift,
        currentOrder.label,
        currentOrder.order_type
    )

    if (tabOrderRequest.result != "success"){
        Utils().showAlert(context, "Error", "Failed to create a tab on the server, error: ${tabOrderRequest.message}")
        return
    }

    // for the moment, just use the local version from repository.
    val finalOrder = OrderRepository.existing.getOrderByScreen(tabName)
    if (finalOrder == null){
        Utils().showAlert(context, "Error", "Could not select created order, contact EvviTor staff.")
        return
    }

    orderlineRepo.mergeOrderLines(finalOrder.order!!.id, listOf(currentOrder.id))
    orderRepo.reloadAndRecalcTotals(currentOrder)
    orderRepo.reloadAndRecalcTotals(finalOrder.order!!)
    // The stamp is the epoch time in milliseconds as a string. It is set both on the in-memory
    // order and in the repository before the push.
    val lastUpdate = System.currentTimeMillis().toString()
    finalOrder.order!!.last_update = lastUpdate
    orderRepo.updateLastUpdate(finalOrder.order!!.id, lastUpdate)

    val pushResult = OpenorderService.instance!!.pushOrder(finalOrder.order!!.id)
    if (pushResult.result == "success"){
        GlobalScope.launch (Dispatchers.Main) {
            this@saveTabToServer.showTabSaved()
        }
    } else {
        Utils().showAlert(context, "Error", "Could not save the tab to the server")
    }
}
