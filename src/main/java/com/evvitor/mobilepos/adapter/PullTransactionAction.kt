/*
 * Asks the payment device to pull the transaction for the current order again. An internal address
 * ending in port 9091 goes to the loader's service through customReload. Any other device goes to
 * the PAX actor with a part number built from the order's cc payment count.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.PullTransaction

@Suppress("unused")
internal fun PaymentmethodAdapter.pullTransactionAction() {
    OrderRepository.existing.currentOrder
    val paymentDevice = DeviceRepository.existing.paymentDevice()
    // With no payment device the address is empty, so the PAX branch is taken.
    val intAddr = paymentDevice?.int_addr ?: ""

    //check if device is reboss
    if (intAddr.endsWith(":9091")) {
        val reboss = Loader.existing.service
        //call the reboss service
        reboss.customReload(paymentDevice!!)
    } else {
        val order = OrderRepository.existing.currentOrder
        val countCc = OrderpaymentRepository.existing.countOrderPayments(order.id, "cc")
        var partNo = ""
        // No cc payments gives an empty part number, and two give "a2".
        if (countCc != 0) {
            partNo = "a${countCc}"
        }
        PaxServiceActor.existing.doPullTransactionLocked(PullTransaction(context, order, partNo))
    }
}
