/*
 * Runs as a no-argument function that updates the notification button's visibility from the
 * confirm-order count and the activity's notification flag, then dismisses whatever dialog the
 * shared reference holds.
 */
package com.evvitor.mobilepos

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.jvm.internal.Ref

internal class CheckVisibilityAction(
    private val notificationButton: FloatingActionButton,
    private val confirmOrders: List<SavedorderFullData>,
    private val activity: MainActivity,
    private val alertDialog: Ref.ObjectRef<AlertDialog?>
) : () -> Unit {
    override fun invoke() {
        updateVisibility()
    }

    fun updateVisibility() {
        // Hidden only when both hold: one order without notificationCameIn gives GONE, while two
        // orders give VISIBLE.
        notificationButton.visibility = if (confirmOrders.size <= 1 && !activity.notificationCameIn) View.GONE else View.VISIBLE
        // The reference is shared with the caller, so this dismisses whichever dialog it holds
        // when run.
        if (alertDialog.element != null) {
            alertDialog.element?.dismiss()
        }
    }
}
