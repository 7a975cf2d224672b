/*
 * Room result that pairs an order with the payment rows whose pos_order_id matches its id.
 */
package com.evvitor.mobilepos.db.entity

import androidx.room.Embedded
import androidx.room.Relation

class OrderAndPayments {
    @Embedded
    var order: Order? = null

    @Relation(
        parentColumn = "id",
        entityColumn = "pos_order_id"
    )
    var paymentList: List<Orderpayment>? = null

    /**
     * JvmName avoids a clash with the setters the var properties already generate; from Java these
     * are assignOrder and assignPaymentList.
     */
    @JvmName("assignOrder") fun setOrder(order: Order?) { this.order = order }
    @JvmName("assignPaymentList") fun setPaymentList(paymentList: List<Orderpayment>?) { this.paymentList = paymentList }
}
