/*
 * Receipt-copy codes, merchant 1 and customer 2, each a distinct bit.
 */
package com.evvitor.mobilepos.sunmi

class PrintType {
    companion object {
        val MERCHANT_RECEIPT = 0x01
        val CUSTOMER_RECEIPT = 0x02
    }
}
