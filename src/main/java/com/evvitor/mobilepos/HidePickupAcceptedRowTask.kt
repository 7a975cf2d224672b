/*
 * Hides the given view, then calls the callback so overall visibility is rechecked.
 */
package com.evvitor.mobilepos

import android.view.View

class HidePickupAcceptedRowTask(private val element: View, private val checkVisibility: () -> Unit) {
	suspend fun run() {
		element.visibility = View.GONE
		checkVisibility()
	}
}
