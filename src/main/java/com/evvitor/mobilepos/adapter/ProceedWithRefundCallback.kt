/*
 * Wraps another no-argument function and runs it when invoked.
 */
package com.evvitor.mobilepos.adapter

internal class ProceedWithRefundCallback(private val proceedWithRefund : () -> Unit) : () -> Unit {
    override fun invoke()  = proceedWithRefund()
}
