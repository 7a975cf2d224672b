/*
 * Asks to pull a transaction for an order and part number, sent as a PaxServiceMsg.
 */
package com.evvitor.mobilepos.service

import android.content.Context
import com.evvitor.mobilepos.db.entity.Order

class PullTransaction(
        val context: Context,
        val order: Order,
        val partNo: String): PaxServiceMsg()
