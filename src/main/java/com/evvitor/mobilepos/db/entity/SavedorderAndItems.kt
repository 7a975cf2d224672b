/*
 * Pairs one Savedorder with its Savedorderline list; both start null.
 */
package com.evvitor.mobilepos.db.entity

class SavedorderAndItems {
    var order: Savedorder? = null

    var itemList: List<Savedorderline>? = null
}
