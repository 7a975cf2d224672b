/*
 * Recalculates each order line through the order line repository, then has the order repository
 * reload the order and recalculate its totals. That reloaded result is returned. The order, the
 * item list, and each line's item and modifier list must be non-null.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository

internal object RecalcOrderAction : (OrderFullData) -> OrderFullData {
    override fun invoke(fullData: OrderFullData): OrderFullData {
        fullData.itemList!!.forEach {
            val orderlineRepo =
                OrderlineRepository.getExisting()
            orderlineRepo.calcItem(
                fullData.order!!,
                it.item!!,
                it.modifierList!!
            )
        }
        val orderRepo = OrderRepository.getExisting()
        return orderRepo.reloadAndRecalcTotals(fullData.order!!)
    }
}
