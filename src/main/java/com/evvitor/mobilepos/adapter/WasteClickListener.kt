/*
 * Forwards a view click to the static CartAdapter.onWasteClick, with the adapter, four buttons and
 * SettingRepository captured at construction.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.Button
import com.evvitor.mobilepos.db.repo.SettingRepository

class WasteClickListener(
    private val adapter: CartAdapter,
    private val clearButton: Button,
    private val returnButton: Button,
    private val wasteButton: Button,
    private val couponButton: Button,
    private val repository: SettingRepository
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The repository is passed before the clicked view, which goes last.
        CartAdapter.onWasteClick(adapter, clearButton, returnButton, wasteButton, couponButton, repository, view)
    }
}
