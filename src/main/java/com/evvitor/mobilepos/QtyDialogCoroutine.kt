/*
 * Opens the custom quantity dialog for a product, handing it only the first inventory record
 * together with the order and order line repositories.
 */
package com.evvitor.mobilepos

import android.content.Context

import com.evvitor.mobilepos.adapter.ProductAdapter
import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository


class QtyDialogCoroutine(private val context: Context, private val product: Product, private val orderRepo: OrderRepository, private val inventory: List<Inventory>, private val orderlineRepo: OrderlineRepository) {

    fun start() {
        // inventory[0] throws IndexOutOfBoundsException if the list is empty.
        val qtyDialog = ProductAdapter(context).enterCustomQtyDialog(
            product,
            orderRepo,
            inventory[0],
            orderlineRepo
        )
        // start switches no dispatcher itself, so the caller must already be on the main thread to
        // create and show the dialog.
        qtyDialog.show()
    }
}
