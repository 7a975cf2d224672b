package com.evvitor.mobilepos.adapter

/**
 * Shows the reorder dialog for the item's order line.
 */
suspend fun CartAdapter.showReorderDialog(item: CartAdapter.gridItem) {
    // Dialog.show belongs on the main thread, so resume this coroutine there.
    reorderDialog(item.orderitem).show()
}
