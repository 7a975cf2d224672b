/*
 * Mutable holder for a payment result string, PaymentResponse and message; every field starts
 * null.
 */
package com.evvitor.mobilepos.pax

import com.pax.poslink.PaymentResponse

class TransactionResult(
    var result: String? = null,
    var response: PaymentResponse? = null,
    var msg: String? = null
)
