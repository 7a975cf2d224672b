/*
 * Sets the view to GONE, then calls the supplied visibility callback.
 */
package com.evvitor.mobilepos

import android.view.View

class HideWebRejectedRowTask(private val element: View, private val checkVisibility: () -> Unit) {
	suspend fun run() {
		element.visibility = View.GONE
		checkVisibility()
	}
}
