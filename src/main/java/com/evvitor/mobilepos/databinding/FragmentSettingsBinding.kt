/*
 * Wraps one inflated settings view and looks up its three child views by id once, in the
 * constructor. A view whose id the layout lacks stays null, so every caller must check each field
 * before using it.
 */
package com.evvitor.mobilepos.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.evvitor.mobilepos.R

/**
 * View binding for layout fragment_settings, written by hand (no view-binding step runs in this
 * build).
 */
class FragmentSettingsBinding private constructor(val root: View) {
    val createShiftButton: Button? = root.findViewById(R.id.shift_button)
    val lastShiftInfo: TextView? = root.findViewById(R.id.last_shift_id)
    val selectPaymentDevice: View? = root.findViewById(R.id.select_payment_device)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSettingsBinding {
            // With attachToParent true, LayoutInflater returns the parent rather than the inflated
            // layout, so root, and the three lookups above, then cover the parent's whole view
            // tree.
            return bind(inflater.inflate(R.layout.fragment_settings, parent, attachToParent))
        }

        fun bind(view: View): FragmentSettingsBinding {
            return FragmentSettingsBinding(view)
        }
    }
}
