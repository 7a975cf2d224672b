/*
 * Keeps the state a custom-quantity dialog needs at build time, so that a static CartAdapter
 * handler can run when a dialog button is pressed; the listener adds no logic of its own.
 */
package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.EditText
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.ProductRepository

/**
 * Carries the tapped grid item and three repositories into onCustomQtyClick, along with the
 * dialog and which button was pressed.
 */
class CustomQtyDialogListener(
    private val qtyText: EditText,
    private val adapter: CartAdapter,
    private val item: CartAdapter.gridItem,
    private val productRepository: ProductRepository,
    private val orderlineRepository: OrderlineRepository,
    private val orderRepository: OrderRepository
) : DialogInterface.OnClickListener {

    /**
     * The pressed button is not checked here. The raw which value is passed on and the handler
     * decides.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The three repositories have distinct types, so swapping them would not compile.
        CartAdapter.onCustomQtyClick(
            qtyText,
            adapter,
            item,
            productRepository,
            orderlineRepository,
            orderRepository,
            dialog,
            which
        )
    }
}
