/*
 * Returns the discount that brings a line's unit price down to a target price, using custom_price
 * when it is set; for example, price 10.0 and target 7.5 give 2.5.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers

object DiscountFromPrice : Function2<OrderlineAndModifiers, Double, Double> {

    override fun invoke(line: OrderlineAndModifiers, toPrice: Double): Double {
        val orderlinePrice = line.item!!.custom_price ?: line.item!!.price
        val newPriceTotal = toPrice
        return orderlinePrice - newPriceTotal
    }
}
