/*
 * Hides the passed view and afterwards invokes the visibility-check callback.
 */
package com.evvitor.mobilepos

import android.view.View

class HideWebAcceptedRowTask(private val element: View, private val checkVisibility: () -> Unit) {
	suspend fun run() {
		element.visibility = View.GONE
		checkVisibility()
	}
}
