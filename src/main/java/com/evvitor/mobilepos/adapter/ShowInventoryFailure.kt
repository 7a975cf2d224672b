/*
 * Shows an alert titled "Inventory validation failed." with the validation result's message, in
 * the adapter's context.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation

internal suspend fun showInventoryFailure(adapter: ProductAdapter, result: Validation.ValidationResult) {
    Utils().showAlert(
        adapter.mContext,
        "Inventory validation failed.",
        result.message
    )
}
