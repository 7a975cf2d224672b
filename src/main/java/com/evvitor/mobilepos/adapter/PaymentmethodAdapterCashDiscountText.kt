/*
 * Shows an order's cash discount and total by passing the total to the cash buttons and writing
 * both amounts as formatted money into one text view.
 */
package com.evvitor.mobilepos.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.OrderFullData

@SuppressLint("SetTextI18n")
internal suspend fun showCashDiscount(
    cashButtons: CashViewItemsAdapter,
    fullOrder: OrderFullData,
    cashDiscount: TextView
) {
    cashButtons.setCashDiscountTotal(fullOrder.order!!.total)
    // A missing pay discount is shown as zero.
    cashDiscount.text =
        "CASH DISCOUNT: ${Utils().formatMoney(fullOrder.order!!.pay_discount ?: 0.0)}" +
                "\nTOTAL: ${Utils().formatMoney(fullOrder.order!!.total)}"
}
