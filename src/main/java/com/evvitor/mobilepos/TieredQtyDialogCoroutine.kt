/*
 * Opens the custom quantity dialog for a product with its tier prices, using the first inventory
 * record when one exists.
 */
package com.evvitor.mobilepos

import android.content.Context

import com.evvitor.mobilepos.adapter.ProductAdapter
import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.Tierprice
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository


class TieredQtyDialogCoroutine(private val context: Context, private val product: Product, private val orderRepo: OrderRepository, private val inventory: List<Inventory>, private val orderlineRepo: OrderlineRepository, private val tierPrices: List<Tierprice>) {

    fun start() {
        // getOrNull(0) passes null for an empty inventory list instead of throwing, so the dialog
        // can open without any inventory record.
        val qtyDialog = ProductAdapter(context).enterCustomQtyDialog(
            product,
            orderRepo,
            inventory.getOrNull(0),
            orderlineRepo,
            tierPrices
        )
        qtyDialog.show()
    }
}
