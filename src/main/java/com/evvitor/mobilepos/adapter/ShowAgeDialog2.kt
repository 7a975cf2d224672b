/*
 * Shows the adapter's age confirmation dialog with AgeVerifiedSaveLauncher2 as the callback it is
 * given.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository

internal fun showAgeDialog2(
    adapter: ProductAdapter,
    currentOrder: Order?,
    orderRepo: OrderRepository,
    proceed: () -> Unit
) {
    val conf =
        adapter.confirmAgeDialog(AgeVerifiedSaveLauncher2(currentOrder, orderRepo, proceed))
    conf.show()
}
