/*
 * Asks for a batch report, sent as a PaxServiceMsg that carries only a Context.
 */
package com.evvitor.mobilepos.service

import android.content.Context

class BatchReport(val context: Context): PaxServiceMsg()
