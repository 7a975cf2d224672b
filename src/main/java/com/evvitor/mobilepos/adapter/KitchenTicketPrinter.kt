/*
 * Prints a kitchen printing's text on the given printer device, using a TextPrinting built from
 * the adapter's context for item output; it must be called from a coroutine.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.printing.Kitchen
import com.evvitor.mobilepos.printing.TextPrinting

internal class KitchenTicketPrinter(private val adapter: CartAdapter, private val kitchenPrinter : Device, private val printing : Kitchen.KitchenPrinting) {
    suspend operator fun invoke() {
        val ttStandard = TextPrinting(adapter.mContext, TextPrinting.OPERATION_TYPE.OPERATION_ITEMS)
        ttStandard.print(kitchenPrinter, printing.text)
    }
}
