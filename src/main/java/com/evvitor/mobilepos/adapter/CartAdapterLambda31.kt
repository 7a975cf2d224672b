package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.Button

/**
 * All four fields are Buttons, so swapped arguments still compile; keep this order.
 */
class CartAdapterLambda31(
    private val adapter: CartAdapter,
    private val firstButton: Button,
    private val secondButton: Button,
    private val thirdButton: Button,
    private val fourthButton: Button
) : View.OnClickListener {

    override fun onClick(view: View) {
        CartAdapter.handleClick31(adapter, firstButton, secondButton, thirdButton, fourthButton, view)
    }
}
