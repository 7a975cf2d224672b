/*
 * Forwards a line discount to the discount adapter's current-line handler, passing null as the
 * third argument.
 */
package com.evvitor.mobilepos.adapter

suspend fun applyLineDiscount(discountPercentageButtons: DiscountItemsAdapter, discountType: Int, itemDiscount: Double, selectedReason: String) {
   discountPercentageButtons.applyCurrentLineDiscount(
        discountType,
        itemDiscount,
        null,
        selectedReason
    )
}
