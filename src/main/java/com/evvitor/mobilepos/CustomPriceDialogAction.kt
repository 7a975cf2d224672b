/*
 * Acts as a no-argument function that, when invoked, builds and shows the custom price dialog for
 * a product.
 */
package com.evvitor.mobilepos

import android.content.Context

import com.evvitor.mobilepos.adapter.ProductAdapter
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CustomPriceDialogAction(private val context: Context, private val product: Product, private val orderRepo: OrderRepository, private val orderlineRepo: OrderlineRepository) : () -> Unit {

    override fun invoke(): Unit {
        // Launching on Dispatchers.Main lets this action be invoked from a background coroutine
        // while the dialog is still created and shown on the UI thread; invoke returns before the
        // dialog appears.
        GlobalScope.launch(Dispatchers.Main) {
            val customPriceDialog = ProductAdapter(context).enterCustomPriceDialog(product, orderRepo, 1.0, orderlineRepo)
            customPriceDialog.show()
        }
    }
}
