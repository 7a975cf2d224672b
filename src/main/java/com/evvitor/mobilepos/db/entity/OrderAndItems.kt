/*
 * Room result that joins an order with its lines, and each line carries its own modifiers.
 */
package com.evvitor.mobilepos.db.entity

import androidx.room.Embedded
import androidx.room.Relation

class OrderAndItems {
    @Embedded
    var order: Order? = null

    /**
     * entity names the table to query, since the list's element type is a wrapper.
     */
    @Relation(
        parentColumn = "id",
        entityColumn = "pos_order_id",
        entity = Orderline::class
    )
    var itemList: List<OrderlineAndModifiers>? = null
}
