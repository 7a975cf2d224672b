package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.Button
import com.evvitor.mobilepos.db.repo.SettingRepository

/**
 * Four Buttons plus the settings repository. The Buttons share a type, so a misordered argument
 * compiles silently.
 */
class CartAdapterLambda34(
    private val adapter: CartAdapter,
    private val firstButton: Button,
    private val secondButton: Button,
    private val thirdButton: Button,
    private val fourthButton: Button,
    private val repository: SettingRepository
) : View.OnClickListener {

    override fun onClick(view: View) {
        CartAdapter.handleClick34(adapter, firstButton, secondButton, thirdButton, fourthButton, repository, view)
    }
}
