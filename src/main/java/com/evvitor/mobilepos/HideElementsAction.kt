/*
 * Collapses a sections panel when invoked as a no-argument function. It hides the hide toggle and
 * both report views and shows the show toggle. The payout and pay-in rows are hidden only when the
 * cash method enables them.
 */
package com.evvitor.mobilepos

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.evvitor.mobilepos.db.entity.PaymentMethod

class HideElementsAction (
    private val hideSections: ImageView,
    private val showSections: ImageView,
    private val reportsSection: View,
    private val reportsSection2: View,
    private val cashMethod: PaymentMethod?,
    private val makePayoutElements: LinearLayout,
    private val makePayinElements: LinearLayout
) : () -> Unit {
    override fun invoke() {
        hideSections.visibility = View.GONE
        showSections.visibility = View.VISIBLE
        reportsSection.visibility = View.GONE
        reportsSection2.visibility = View.GONE
        // A null cash method, or any param value other than exactly "true", leaves that row's
        // visibility untouched.
        if (cashMethod?.getParam("allow_payouts") == "true") {
            makePayoutElements.visibility = View.GONE
        }
        if (cashMethod?.getParam("allow_payins") == "true") {
            makePayinElements.visibility = View.GONE
        }
    }
}
