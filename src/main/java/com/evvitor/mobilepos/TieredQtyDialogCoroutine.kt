package com.evvitor.mobilepos

import android.content.Context

import com.evvitor.mobilepos.adapter.ProductAdapter
import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.Tierprice
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository

import kotlin.jvm.internal.Ref

/**
 * Inventory is read through the Ref only when start() runs, so a list assigned before then is
 * used.
 */
class TieredQtyDialogCoroutine(private val context: Context, private val product: Product, private val orderRepo: OrderRepository, private val inventory: Ref.ObjectRef<MutableList<Inventory>>, private val orderlineRepo: OrderlineRepository, private val tierPrices: MutableList<Tierprice>) {

    fun start() {
        // Only the first inventory entry is passed. getOrNull(0) hands over null when the list is
        // empty.
        val qtyDialog = ProductAdapter(context).enterCustomQtyDialog(
            product,
            orderRepo,
            inventory.element.getOrNull(0),
            orderlineRepo,
            tierPrices
        )
        qtyDialog.show()
    }
}
