/*
 * Prints kitchen tickets for a batch of order lines in two passes around a single print call.
 * First, each listed line is marked pending for this printer in both the reloaded copy and the
 * adapter's cart copy, and then saved. After printing, those same lines get the actual result in
 * the same way. Finally, a log entry records the line ids, and an open-order push is sent only
 * when printed is set and sync_open_orders is "true".
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.repo.LogRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.printing.Kitchen
import com.evvitor.mobilepos.printing.TextPrinting
import kotlin.jvm.internal.Ref

suspend fun printKitchenTickets(
    printItems: Kitchen.KitchenPrinting,
    reloadedItems: List<OrderlineAndModifiers>?,
    kitchenPrinter: Device,
    adapter: CartAdapter,
    orderlineRepo: OrderlineRepository,
    opType: TextPrinting.OPERATION_TYPE,
    text: String,
    fullData: OrderFullData,
    printed: Ref.BooleanRef
) {
    for (item in printItems.lines) {
        // Every id in printItems.lines must be present in reloadedItems; a missing id or a null
        // list throws here.
        val orderline =
            reloadedItems?.firstOrNull { it.item!!.id == item }!!

        // Print result is stored locally in the item. Since we load the items from database (with printResult set as part of the object),
        // we need to somehow sync this between the data we just loaded and the shared object that is in the adapter item set.
        val resultPending = TextPrinting.PrintResult("pending", "")
        orderline.item!!.setPrintResult(
            kitchenPrinter.id,
            resultPending
        )
        adapter.cartItems.find { cartItem -> cartItem.item!!.id == orderline.item!!.id }?.let { cartItem ->
            cartItem.item!!.setPrintResult(
                kitchenPrinter.id,
                resultPending
            )
        }
        // Lines that have a guid are saved by guid, and the others by their numeric id.
        if (orderline.item!!.guid.isNotEmpty()) {
            orderlineRepo.setPrintResultByGuid(orderline.item!!.guid, orderline.item!!.print_result)
        } else {
            orderlineRepo.setPrintResult(item, orderline.item!!.print_result)
        }
    }

    val printing = TextPrinting(adapter.mContext, opType)
    // The whole ticket is sent in one call, so every line in the batch receives the same result.
    val printResult: TextPrinting.PrintResult = printing.print(kitchenPrinter, text)

    for (item in printItems.lines) {
        val orderline =
            reloadedItems?.firstOrNull { it.item!!.id == item }!!

        orderline.item!!.setPrintResult(kitchenPrinter.id, printResult)
        adapter.cartItems.find { cartItem -> cartItem.item!!.id == orderline.item!!.id }?.let { cartItem ->
            cartItem.item!!.setPrintResult(kitchenPrinter.id, printResult)
        }

        if (orderline.item!!.guid.isNotEmpty()) {
            orderlineRepo.setPrintResultByGuid(orderline.item!!.guid, orderline.item!!.print_result)
        } else {
            orderlineRepo.setPrintResult(item, orderline.item!!.print_result)
        }
    }

    LogRepository.existing.addLog(
        "print_cart",
        "order",
        fullData.order!!.id,
        printItems.lines.joinToString(",")
    )
    // printed is a BooleanRef, so this reads whatever value the caller holds at this point.
    if (printed.element) {
        if (SettingRepository.existing.getSetting("sync_open_orders") == "true") {
            OpenorderService.instance.sendPush(fullData.order!!, adapter.mContext)
        }
    }
}
