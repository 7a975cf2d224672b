/*
 * Pairs one Savedorder with its Savedorderpayment list; both start null.
 */
package com.evvitor.mobilepos.db.entity

class SavedorderAndPayments {
    var order: Savedorder? = null

    var paymentList: List<Savedorderpayment>? = null
}
