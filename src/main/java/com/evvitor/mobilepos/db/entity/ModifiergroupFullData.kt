package com.evvitor.mobilepos.db.entity

import androidx.room.Embedded
import androidx.room.Relation

class ModifiergroupFullData {

    @Embedded
    var group: Modifiergroup? = null

    /**
     * Room loads the Modifier rows whose modifiergroup_id equals this group's id.
     */
    @Relation(
        parentColumn = "id",
        entityColumn = "modifiergroup_id"
    )
    var modifierList: List<Modifier>? = null
}
