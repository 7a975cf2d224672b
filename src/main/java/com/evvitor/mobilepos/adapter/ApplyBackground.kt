/*
 * Refreshes a product card's background through the adapter, keyed by the product's id.
 */
package com.evvitor.mobilepos.adapter

import androidx.cardview.widget.CardView
import com.evvitor.mobilepos.db.entity.Product

internal fun applyBackground(
    adapter: ProductAdapter,
    product: Product,
    productCardView: CardView
) {
    adapter.setBackground(product.id, productCardView)
}
