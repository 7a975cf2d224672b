/*
 * Makes the floating notification button visible; callers run it on the main thread because it
 * changes a view.
 */
package com.evvitor.mobilepos

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ShowNotificationButtonTask(private val notificationButton: FloatingActionButton) {
	suspend fun run() {
		notificationButton.visibility = View.VISIBLE
	}
}
