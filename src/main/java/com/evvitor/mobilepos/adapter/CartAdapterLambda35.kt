package com.evvitor.mobilepos.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.evvitor.mobilepos.db.repo.SettingRepository

class CartAdapterLambda35(
    private val group: ViewGroup,
    private val firstButton: Button,
    private val secondButton: Button,
    private val thirdButton: Button,
    private val repository: SettingRepository,
    private val fourthButton: Button,
    private val adapter: CartAdapter,
    private val otherView: View,
    private val otherAdapter: CartAdapter
) : View.OnClickListener {

    /**
     * Arguments follow handleClick35's parameter order: repository sits between the third and
     * fourth button, and otherView precedes otherAdapter. A swap of same-typed values still
     * compiles.
     */
    override fun onClick(view: View) {
        CartAdapter.handleClick35(
            group,
            firstButton,
            secondButton,
            thirdButton,
            repository,
            fourthButton,
            adapter,
            otherView,
            otherAdapter,
            view
        )
    }
}
