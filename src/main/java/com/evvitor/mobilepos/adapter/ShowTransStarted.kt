/*
 * Tells the given UI-state callback, with true, that a transaction started.
 */
package com.evvitor.mobilepos.adapter

internal fun showTransStarted(uiState: (Boolean) -> Unit) {
    uiState.invoke(true)
}
