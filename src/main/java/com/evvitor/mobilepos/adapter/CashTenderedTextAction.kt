/*
 * Writes the given tendered and change strings into two labels with fixed prefixes.
 */
package com.evvitor.mobilepos.adapter

import android.widget.TextView

@Suppress("unused")
internal  fun cashTenderedTextAction(cashTendered: TextView, tendered: String, cashChange: TextView, change: String) {
    cashTendered.text = "CASH TENDERED: $tendered"
    cashChange.text = "CHANGE: $change"
}
