package com.evvitor.mobilepos.db.entity

/**
 * A saved order with its lines and payments, plus the address, state and city of its customer.
 */
class SavedorderFullDataWithCustomer {
    var order: Savedorder? = null
    var itemList: List<SavedorderlineAndModifiers>? = null
    var paymentList: List<Savedorderpayment>? = null
    var address: String? = null
    var state: String? = null
    var city: String? = null
}
