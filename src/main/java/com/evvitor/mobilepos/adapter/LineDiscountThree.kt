/*
 * Hands the held discount type, amount and reason to the discount buttons adapter's line discount
 * call, giving no cart line.
 */
package com.evvitor.mobilepos.adapter

internal class LineDiscountThree(
    private val discountPercentageButtons: DiscountItemsAdapter,
    private val discountType: Int,
    private val discountAmount: Double,
    private val selectedReason: String?,
) {
    fun run() {
        discountPercentageButtons.applyCurrentLineDiscount(
            discountType,
            discountAmount,
            null,
            selectedReason
        )
    }
}
