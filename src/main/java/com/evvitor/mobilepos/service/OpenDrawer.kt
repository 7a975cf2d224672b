/*
 * Asks to open the cash drawer, sent as a PaxServiceMsg that carries only a Context.
 */
package com.evvitor.mobilepos.service

import android.content.Context

class OpenDrawer(val context: Context): PaxServiceMsg()
