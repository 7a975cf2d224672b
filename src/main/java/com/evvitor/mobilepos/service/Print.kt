/*
 * Asks to print the given text, sent as a PaxServiceMsg together with a Context.
 */
package com.evvitor.mobilepos.service

import android.content.Context

class Print(val text: String, val context: Context): PaxServiceMsg()
