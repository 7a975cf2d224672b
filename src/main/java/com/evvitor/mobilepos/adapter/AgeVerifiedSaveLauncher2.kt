/*
 * Adapts ageVerifiedSave2 into a no-argument callback that runs the save in a background
 * coroutine.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AgeVerifiedSaveLauncher2(
    private val currentOrder: Order?,
    private val orderRepo: OrderRepository,
    private val proceed: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Because the whole call runs on Dispatchers.IO, proceed runs there too and not on the UI
        // thread.
        GlobalScope.launch(Dispatchers.IO) { ageVerifiedSave2(currentOrder, orderRepo, proceed) }
    }
}
