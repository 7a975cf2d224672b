/*
 * Bundles one saved order with its lines and its payments.
 */
package com.evvitor.mobilepos.db.entity

class SavedorderFullData {
  var order: Savedorder? = null
  var itemList: List<SavedorderlineAndModifiers>? = null
  var paymentList: List<Savedorderpayment>? = null
}
