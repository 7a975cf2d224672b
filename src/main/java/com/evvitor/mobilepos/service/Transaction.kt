/*
 * Describes a payment transaction for an order and part number. The amount, type, tip, token, card
 * and auth fields stay mutable so they can be changed after construction.
 */
package com.evvitor.mobilepos.service

import com.evvitor.mobilepos.db.entity.Order

class Transaction(
        val order: Order,
        var amount: Double,
        val tenderType: String,
        var transType: String,
        val partNo: String,
        var posTipAmount: Double = 0.0,
        var token: String = "",
        var expDate: String = "",
        var cardType: String = "",
        var authHref: String = ""): PaxServiceMsg()
