package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.scale.ScaleOperations

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Reads the weight from the scale; on success proceeds with it and dismisses
 * the quantity dialog on the main thread, otherwise shows an alert.
 */
internal suspend fun readScaleAndProceed(
    adapter: ProductAdapter,
    currentScale: Device,
    proceedWithQty: (requestedQty: Double, isScaleReading: Boolean) -> Unit
) {
    val scaleOps = ScaleOperations(adapter.mContext)
    val measureResult = scaleOps.readWeight(currentScale)
    // Only the exact result "success" counts; anything else shows the scale's message.
    if (measureResult.result == "success") {
        val weight = measureResult.weight
        proceedWithQty(weight, true)
        // proceedWithQty runs before the dialog closes, and the dismissal is posted to the main
        // thread.
        GlobalScope.launch(Dispatchers.Main) {
            // customQtyDialog must still be set here. Clearing it tells later checks that no
            // dialog is open.
            adapter.customQtyDialog!!.dismiss()
            adapter.customQtyDialog = null
        }
    } else {
        Utils().showAlert(adapter.mContext, "Scale read failed", "${measureResult.message}.")
    }
}
