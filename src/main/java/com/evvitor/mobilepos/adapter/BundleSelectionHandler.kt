/*
 * Toggles a product's bundle selection for the adapter's bundleProductId and selectionId when a
 * quantity is picked, then repaints the product card. The repository is read and written on the
 * calling thread, and only the repaint moves to the main thread.
 */
package com.evvitor.mobilepos.adapter

import androidx.cardview.widget.CardView
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class BundleSelectionHandler(
    private val orderRepo: OrderRepository,
    private val adapter: ProductAdapter,
    private val product: Product,
    private val productCardView: CardView,
) : (Double) -> Unit {
    override fun invoke(qty: Double) {
        // Acts as a toggle: an unmarked product is marked with qty, and a marked one is unmarked,
        // with qty ignored.
        if (!orderRepo.bundleSelectionMarked(adapter.bundleProductId, adapter.selectionId, product.id)) {
            orderRepo.markBundleSelection(adapter.bundleProductId, adapter.selectionId, product.id, qty)
        } else {
            orderRepo.unmarkBundleSelection(adapter.bundleProductId, adapter.selectionId, product.id)
        }
        // The card is a view, so its background update is posted to Dispatchers.Main whatever
        // thread invoke ran on.
        GlobalScope.launch(Dispatchers.Main) { applyBackground(adapter, product, productCardView) }
    }
}
