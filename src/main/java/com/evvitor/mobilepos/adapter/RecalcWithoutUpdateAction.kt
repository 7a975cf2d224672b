/*
 * Runs item and order total calculations through Totals without any repository call. All items are
 * calculated first, and the order-level call then receives the whole item list. Nothing is
 * returned.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.db.entity.OrderFullData

internal object RecalcWithoutUpdateAction : (OrderFullData) -> Unit {
    override fun invoke(fullData: OrderFullData) {
        fullData.itemList!!.forEach {
            Totals().itemCalcTotals(
                fullData.order!!,
                it.item!!,
                it.modifierList!!
            )
        }
        Totals().orderCalcTotals(fullData.order!!, fullData.itemList!!)
    }
}
