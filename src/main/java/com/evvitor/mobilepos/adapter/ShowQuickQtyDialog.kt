/*
 * Shows the quick quantity dialog, giving it a new BundleSelectionHandler built from the order
 * repository, this adapter, the product and its card view.
 */
package com.evvitor.mobilepos.adapter

import androidx.cardview.widget.CardView

import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository

internal fun ProductAdapter.showQuickQtyDialog(
    orderRepo: OrderRepository,
    product: Product,
    productCardView: CardView,
) {
    quickQtyDialog(
        BundleSelectionHandler(orderRepo, this, product, productCardView)
    )
        .show()
}
