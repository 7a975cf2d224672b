package com.evvitor.mobilepos.adapter

import androidx.cardview.widget.CardView

import com.evvitor.mobilepos.db.entity.Product

/**
 * The background is chosen from the product id alone.
 */
private fun ProductAdapter.applyBackground(
    product: Product,
    productCardView: CardView,
) {
    setBackground(product.id, productCardView)
}
