/*
 * Wraps a dialog button for a custom-price entry. It holds the two input fields, the repositories,
 * the product and the requested quantity captured when the dialog is built. On a click it forwards
 * all of them, plus the dialog and button index, to ProductAdapter.onCustomPriceClick.
 */
package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.EditText

import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SettingRepository

internal class ProductAdapterCustomPriceClickListener(
    private val firstField: EditText,
    private val settingRepository: SettingRepository,
    private val adapter: ProductAdapter,
    private val orderlineRepository: OrderlineRepository,
    private val product: Product,
    private val orderRepository: OrderRepository,
    private val requestedQty: Double,
    private val secondField: EditText
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        ProductAdapter.onCustomPriceClick(firstField,settingRepository, adapter, orderlineRepository,
            product, orderRepository, requestedQty, secondField,di, i)
    }
}
