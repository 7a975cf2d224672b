package com.evvitor.mobilepos.db.entity

import androidx.room.Embedded
import androidx.room.Relation

class OrderlineAndModifiers {
    @Embedded
    var item: Orderline? = null

    /**
     * Room loads the OrderlineModifier rows whose order_item_id equals this line's id.
     */
    @Relation(parentColumn = "id", entityColumn = "order_item_id")
    var modifierList: List<OrderlineModifier>? = null

}
