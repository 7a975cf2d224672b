/*
 * Hides the given view, then calls back so the caller can rerun its visibility check.
 */
package com.evvitor.mobilepos

import android.view.View

class HideUberAcceptedRowTask(private val element: View, private val checkVisibility: () -> Unit) {
	suspend fun run() {
		element.visibility = View.GONE
		checkVisibility()
	}
}
