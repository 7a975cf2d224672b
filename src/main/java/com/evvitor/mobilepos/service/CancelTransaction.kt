/*
 * Asks to cancel the current transaction; the PaxServiceMsg carries only a Context.
 */
package com.evvitor.mobilepos.service

import android.content.Context

class CancelTransaction(val context: Context): PaxServiceMsg()
