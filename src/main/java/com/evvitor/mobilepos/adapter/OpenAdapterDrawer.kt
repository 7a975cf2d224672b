package com.evvitor.mobilepos.adapter

// region ===== Open Adapter Drawer =====

internal suspend fun openAdapterDrawer(adapter: PaymentmethodAdapter) {
    // Declared suspend, so it can only be called from a coroutine.
    adapter.openDrawer(null)
}

// endregion
