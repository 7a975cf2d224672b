/*
 * Room result that loads an order, its lines with their modifiers, and its payments, all from one
 * DAO call.
 */
package com.evvitor.mobilepos.db.entity

import androidx.room.Embedded
import androidx.room.Relation

class OrderFullData {
    @Embedded
    var order: Order? = null

    @Relation(
        parentColumn = "id",
        entityColumn = "pos_order_id",
        entity = Orderline::class
    )
    var itemList: List<OrderlineAndModifiers>? = null

    /**
     * Room runs a separate query for each relation, and both are keyed on the order's id.
     */
    @Relation(
        parentColumn = "id",
        entityColumn = "pos_order_id"
    )
    var paymentList: List<Orderpayment>? = null
}
