/*
 * Asks for account input for an order, sent as a PaxServiceMsg carrying its id.
 */
package com.evvitor.mobilepos.service

import android.content.Context

class InputAccount(
    val context: Context,
    val orderId: Int): PaxServiceMsg()
