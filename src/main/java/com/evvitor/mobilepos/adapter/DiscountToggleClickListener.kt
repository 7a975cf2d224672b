package com.evvitor.mobilepos.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.evvitor.mobilepos.db.repo.SettingRepository

class DiscountToggleClickListener(
    private val discountContainer: ViewGroup,
    private val fixedButton: Button,
    private val percentButton: Button,
    private val wholeCartButton: Button,
    private val repository: SettingRepository,
    private val discountButton: Button,
    private val adapter: CartAdapter,
    private val headerView: View,
    private val otherAdapter: CartAdapter
) : View.OnClickListener {

    /**
     * Arguments follow onDiscountToggleClick's parameter order: repository sits between the third and
     * fourth button, and headerView precedes otherAdapter. A swap of same-typed values still
     * compiles.
     */
    override fun onClick(view: View) {
        CartAdapter.onDiscountToggleClick(
            discountContainer,
            fixedButton,
            percentButton,
            wholeCartButton,
            repository,
            discountButton,
            adapter,
            headerView,
            otherAdapter,
            view
        )
    }
}
