/*
 * Builds the gift card load dialog for a product with the order and line repositories and shows it
 * immediately.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository

internal fun ProductAdapter.showGiftcardLoadDialog(
    product: Product,
    orderRepo: OrderRepository,
    lineRepo: OrderlineRepository,
) {
    giftcardLoadDialog(product, orderRepo, lineRepo).show()
}
