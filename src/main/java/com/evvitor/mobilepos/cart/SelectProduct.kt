/*
 * Offers products by name only, with no price or stock, in a single-choice dialog. The tapped
 * product is passed to callback, and cancel dismisses the dialog without a call.
 */
package com.evvitor.mobilepos.cart

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import com.evvitor.mobilepos.db.entity.Product

suspend fun selectProduct(context: Context,
                          products: List<Product>, callback: (Product) -> Unit) {

    if (context is Activity && (context.isFinishing || context.isDestroyed)) {
        // Activity is in the process of finishing or it's destroyed
        return
    }

    val arrayAdapter: ArrayAdapter<String> = ArrayAdapter(
        context,
        android.R.layout.select_dialog_singlechoice
    )
    // Rows follow the order of products, so the click index maps straight back to the list.
    // Duplicate names appear as separate rows.
    products.forEach {
        arrayAdapter.add(it.name)
    }

    val builder = AlertDialog.Builder(context)
    builder.setTitle("Multiple products found. Select a single one:")
    builder.setIcon(android.R.drawable.ic_dialog_info)
    builder.setAdapter(arrayAdapter,
        DialogInterface.OnClickListener { dialog: DialogInterface?, index: Int ->
            callback(products[index])
        })
    builder.setNegativeButton("cancel") { dialog: DialogInterface, _: Int ->
        dialog.cancel()
    }
    // Returns before any choice is made, so the selection reaches the caller only through
    // callback.
    builder.show()
}
