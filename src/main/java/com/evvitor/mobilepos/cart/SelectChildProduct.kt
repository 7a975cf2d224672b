/*
 * Shows a single-choice dialog of product variants, each labelled with its name, formatted price
 * and the stock held in the current location's warehouse. The tapped product is handed to
 * callback. Cancel closes the dialog without calling it.
 */
package com.evvitor.mobilepos.cart

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import com.evvitor.mobilepos.db.entity.ProductWithInventory
import com.evvitor.mobilepos.db.repo.LocationRepository

suspend fun selectChildProduct(context: Context,
                               products: List<ProductWithInventory>, callback: (ProductWithInventory) -> Unit) {

    // A non-Activity context skips this check. Returning here shows no dialog, so callback never
    // runs.
    if (context is Activity && (context.isFinishing || context.isDestroyed)) {
        // Activity is in the process of finishing or it's destroyed
        return
    }

    val arrayAdapter: ArrayAdapter<String> = ArrayAdapter(
        context,
        android.R.layout.select_dialog_singlechoice
    )
    products.forEach {
        // A null product throws here, before any dialog appears.
        val product = it.product!!
        // Stock shown is the one held in the current location's warehouse
        val inventory = it.inventories?.firstOrNull(predicate = { inventory ->
            LocationRepository.existing.currentLocation?.warehouse_id?.let { warehouseId ->
                inventory.warehouse_id == warehouseId
            } ?: false
        })
        // The label reads qty: null when inventory is null. That happens with no current location,
        // no warehouse id, or no inventory for that warehouse.
        arrayAdapter.add("${product.name}\n(Price: ${Utils().formatMoney(product.price)}, qty: ${inventory?.qty})")
    }

    val builder = AlertDialog.Builder(context)
    builder.setTitle("Multiple products found. Select a single one:")
    builder.setIcon(android.R.drawable.ic_dialog_info)
    // Labels were added in list order, so the clicked row index picks the matching entry in
    // products.
    builder.setAdapter(arrayAdapter,
        DialogInterface.OnClickListener { dialog: DialogInterface?, index: Int ->
            callback(products[index])
        })
    builder.setNegativeButton("cancel") { dialog: DialogInterface, _: Int ->
        dialog.cancel()
    }
    builder.show()
}
