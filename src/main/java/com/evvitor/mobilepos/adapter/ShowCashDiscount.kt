/*
 * Writes two lines to the TextView, the cash discount and then the total, both formatted as money.
 * An unset pay discount is shown as 0.0.
 */
package com.evvitor.mobilepos.adapter

import android.widget.TextView

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.OrderFullData

fun PaymentmethodAdapter.showCashDiscount(
    cashDiscount: TextView,
    order: OrderFullData
) {
    cashDiscount.text = "CASH DISCOUNT: "+ Utils().formatMoney(order.order!!.pay_discount ?: 0.0) + "\nTOTAL: " + Utils().formatMoney(order.order!!.total)
}
