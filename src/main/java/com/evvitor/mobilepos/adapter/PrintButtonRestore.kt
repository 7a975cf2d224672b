/*
 * Puts the saved original text back on the print button.
 */
package com.evvitor.mobilepos.adapter

import android.widget.Button

internal class PrintButtonRestore(
    private val triggerPrint: Button,
    private val origText: CharSequence,
) {
    fun run() {
        triggerPrint.text = origText
    }
}
