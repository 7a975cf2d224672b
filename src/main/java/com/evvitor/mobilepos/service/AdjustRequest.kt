/*
 * Holds the order, payment and tip values for a payment adjustment, sent as one of the
 * PaxServiceMsg messages.
 */
package com.evvitor.mobilepos.service

import android.content.Context

class AdjustRequest(
  val context: Context,
  val orderId: Int,
  val refNum: String,
  val paymentId: Int,
  val paymentAmount: Double,
  val tipAmount: Double,
  var hostRefNum: String): PaxServiceMsg()
