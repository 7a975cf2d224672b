/*
 * Shows an inventory confirmation dialog built by a fresh ProductAdapter on the same context; its
 * callback launches proceed on the IO dispatcher.
 */
package com.evvitor.mobilepos.adapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun showInventoryConfirm(adapter: ProductAdapter, proceed: () -> Unit) {
    val confirmDialog = ProductAdapter(adapter.mContext).confirmInventoryDialog {
        GlobalScope.launch(Dispatchers.IO) { proceed() }
    }
    confirmDialog.show()
}
