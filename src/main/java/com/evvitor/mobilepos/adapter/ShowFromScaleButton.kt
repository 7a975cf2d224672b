/*
 * Makes the scale button visible only while a quantity dialog exists; otherwise its visibility
 * stays unchanged.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.Button

internal suspend fun showFromScaleButton(adapter: ProductAdapter, fromScale: Button) {
    if (adapter.customQtyDialog != null) fromScale.visibility = View.VISIBLE
}
