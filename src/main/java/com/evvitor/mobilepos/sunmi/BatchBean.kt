/*
 * Serializable holder for batch sale and return totals, with amounts as Long and counts as
 * nullable strings.
 */
package com.evvitor.mobilepos.sunmi

import java.io.Serializable

class BatchBean : Serializable {
    var saleAmount: Long = 0
    var saleCount: String? = null
    var returnAmount: Long = 0
    var returnCount: String? = null
}
