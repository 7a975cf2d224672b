/*
 * Receives POSLinkPrinter print callbacks and takes no action on either success or error.
 */
package com.evvitor.mobilepos.service

import com.pax.poslink.peripheries.POSLinkPrinter
import com.pax.poslink.peripheries.ProcessResult

internal class DoPrintListener : POSLinkPrinter.PrintListener {
  override fun onSuccess() {}
  override fun onError(result: ProcessResult) {
  }
}
