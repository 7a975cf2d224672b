/*
 * Serializable, fully mutable record of request and result fields: identifiers, amounts, receipts,
 * batch totals, card options, and user and password values. The printType, cardMode and keyIndex
 * options start at -1, amounts at 0, and the boolean flags at fixed true or false defaults until a
 * caller sets them.
 */
package com.evvitor.mobilepos.sunmi

import java.io.Serializable

class PosRouterBean : Serializable {
    var transactionID: String? = null
    var requestUrl: String? = null
    var resultCode: String? = null
    var resultMsg: String? = null
    var transactionTimestamp: String? = null
    var transactionType: String? = null
    var oriOrderId: String? = null
    var oriTransactionID: String? = null
    var orderId: String? = null
    var hostReferenceNumber: String? = null
    var processedAmount: Long = 0
    var deviceID: String? = null
    var transactionStatus: String? = null
    var MID: String? = null
    var merchantId: String? = null
    var operatorId: String? = null
    var terminalId: String? = null
    var zipCode: String? = null
    /**
     * Nested beans of the same type, so one bean can hold a list of others; Java serialization
     * writes this list along with its parent, and BatchBean is also Serializable, so the whole
     * object graph can be written.
     */
    var posRouterBeans: MutableList<PosRouterBean>? = null
    var balanceAmount: String? = null
    var refundAmount: String? = null
    var voidAmount: String? = null
    var maskedCardNumber: String? = null
    var cardType: String? = null
    var transType: String? = null
    var amount: Long = 0
    var ebtType: String? = null
    var manual: Boolean = false
    var merchantReceipt: String? = null
    var customerReceipt: String? = null
    var batchBean: BatchBean? = null
    var customUI: Boolean = false
    var fromDate: String? = null
    var toDate: String? = null
    /**
     * The -1 default matches neither PrintType code, which are 1 and 2.
     */
    var printType = -1
    var refundWithoutReference: Boolean = true
    var cardMode = -1
    var checkCardExist: Boolean = true
    var keyIndex = -1
    var authCode: String? = null
    var tip: Long = 0
    var cashBack: Long = 0
    var model: String? = null
    var existingKeyMid: String? = null
    var existingKeyUserID: String? = null
    var version: String? = null
    var v: String? = null
    var appId: String? = null
    var appID: String? = null
    var userID: String? = null
    var password: String? = null
}
