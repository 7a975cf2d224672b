/*
 * Dismisses and clears the adapter's quantity dialog; a null dialog is left untouched.
 */
package com.evvitor.mobilepos.adapter

internal suspend fun dismissCustomQtyDialogIfShown(adapter: ProductAdapter) {
    if (adapter.customQtyDialog != null) {
        adapter.customQtyDialog!!.dismiss()
        adapter.customQtyDialog = null
    }
}
