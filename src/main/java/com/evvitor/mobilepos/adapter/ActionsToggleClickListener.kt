/*
 * Forwards a view click to the static CartAdapter.onActionsToggleClick, together with the adapter
 * and the four buttons captured at construction.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.Button

class ActionsToggleClickListener(
    private val adapter: CartAdapter,
    private val clearButton: Button,
    private val returnButton: Button,
    private val wasteButton: Button,
    private val couponButton: Button
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The clicked view goes last, after the captured values.
        CartAdapter.onActionsToggleClick(adapter, clearButton, returnButton, wasteButton, couponButton, view)
    }
}
