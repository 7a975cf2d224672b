/*
 * Applies one discount across the whole cart: each cart line gets its own amount from
 * getDiscountFromTotal and lineTotal, applied with the shared type and reason, and then the
 * header's actions are cleared.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class CartDiscountApply(
    private val adapter: CartAdapter,
    private val getDiscountFromTotal: (OrderlineAndModifiers, Double) -> Double,
    private val lineTotal: Double,
    private val discountPercentageButtons: DiscountItemsAdapter,
    private val discountType: Int,
    private val selectedReason: String?,
    private val headerView: View,
) {
    fun run() {
        // Apply discounts to all items
        adapter.cartItems.forEach { item ->
            val itemDiscount = getDiscountFromTotal(item, lineTotal)
            discountPercentageButtons.applyCurrentLineDiscount(
                discountType,
                itemDiscount,
                item,
                selectedReason
            )
        }
        // Clearing is dispatched to the main thread, so it runs after run returns rather than
        // inside it, whichever thread called run.
        GlobalScope.launch(Dispatchers.Main) {
            adapter.clearActions(headerView)
        }
    }
}
