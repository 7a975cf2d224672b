package com.evvitor.mobilepos.adapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * proceed runs on a Dispatchers.IO thread, not the main thread, once the dialog calls back.
 */
private fun showInventoryConfirm(adapter: ProductAdapter, proceed: () -> Unit) {
    // the dialog comes from a fresh adapter on the same context
    val conf = ProductAdapter(adapter.mContext).confirmInventoryDialog { GlobalScope.launch(Dispatchers.IO) { proceed() } }
    conf.show()
}
