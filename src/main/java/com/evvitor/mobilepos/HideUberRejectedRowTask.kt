/*
 * Sets the view to GONE, then runs the callback to refresh visibility elsewhere.
 */
package com.evvitor.mobilepos

import android.view.View

class HideUberRejectedRowTask(private val element: View, private val checkVisibility: () -> Unit) {
	suspend fun run() {
		element.visibility = View.GONE
		checkVisibility()
	}
}
