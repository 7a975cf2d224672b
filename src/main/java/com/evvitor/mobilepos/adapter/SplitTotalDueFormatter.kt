/*
 * Divides the adapter's total due by a divider and rounds up to the cent. It returns the share as
 * a decimal string, or as whole cents when entry is in cents.
 */
package com.evvitor.mobilepos.adapter

internal class SplitTotalDueFormatter(
    private val adapter: PaymentmethodAdapter,
    private val enterInCents: Boolean
) : (Int) -> String {

    override fun invoke(divider: Int): String {
        var amnt = adapter.totalDue / divider
        // The share is rounded up only when its fraction exceeds 0.001. For example, 10.00 split
        // by 3 gives 3.333…, which becomes 3.34, or "334" in cents.
        if ((amnt - Math.floor(amnt)) * 100 > 0.1) {
            amnt = Math.ceil(amnt * 100) / 100.0
        }
        return if (enterInCents) {
            (amnt * 100).toInt().toString()
        } else {
            amnt.toString()
        }
    }
}
