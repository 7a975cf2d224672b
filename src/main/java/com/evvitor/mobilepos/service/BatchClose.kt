/*
 * Asks for a batch close, sent as a PaxServiceMsg that carries only a Context.
 */
package com.evvitor.mobilepos.service

import android.content.Context

class BatchClose(val context: Context): PaxServiceMsg()
