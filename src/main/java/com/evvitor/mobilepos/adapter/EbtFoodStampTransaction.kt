/*
 * Starts an EBT food-stamp transaction by passing the method to fireEbt.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.PaymentMethod

internal suspend fun PaymentmethodAdapter.ebtFoodStampTransaction(method: PaymentMethod) {
    fireEbt("EBT_FOODSTAMP", method)
}
