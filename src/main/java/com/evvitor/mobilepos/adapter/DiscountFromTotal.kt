/*
 * Computes the discount that turns a line's subtotal plus modifiers into a target total. For lines
 * of class AMOUNT_EXCL_TAX, the target's tax is removed first.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers

class DiscountFromTotal(private val totals: Totals) : Function2<OrderlineAndModifiers, Double, Double> {

    override fun invoke(line: OrderlineAndModifiers, toTotal: Double): Double {
        // Each modifier adds price times qty, and a null modifier list adds 0.
        val modifierTotal = line.modifierList?.sumOf { it.price * it.qty } ?: 0.0
        val lineSubtotal = (line.item?.subtotal ?: 0.0) + modifierTotal
        return if (line.item?.tax_class_type == Totals().AMOUNT_EXCL_TAX) {
            // toTotal is incl. tax; the line subtotal is compared with its amount excl. tax.
            val taxAmount = totals.calcTaxIncl(toTotal, line.item!!.tax_percentage!!)
            lineSubtotal - (toTotal - taxAmount)
        }
        else {
            lineSubtotal - toTotal
        }
    }
}
