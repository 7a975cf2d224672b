/*
 * Bundles an order id with reference-number, tender-type and optional host-reference lists as a
 * PaxServiceMsg; the host-reference list is empty unless given.
 */
package com.evvitor.mobilepos.service

import android.content.Context

class VoidTransaction(
    val context: Context, val orderId: Int, val refNums: List<String>, val tenderTypes: List<String>,
    val hostRefNums: List<String> = emptyList()
) : PaxServiceMsg()
