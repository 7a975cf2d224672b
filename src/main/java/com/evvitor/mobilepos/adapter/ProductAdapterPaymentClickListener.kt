/*
 * Holds what a payment dialog button needs, captured at build time: two input fields, the adapter,
 * a possibly null payment method, the product and both repositories. A click forwards them, with
 * the dialog and button index, to ProductAdapter.onPaymentClick, which does the work.
 */
package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.EditText

import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository

internal class ProductAdapterPaymentClickListener(
    private val firstField: EditText,
    private val adapter: ProductAdapter,
    private val paymentMethod: PaymentMethod?,
    private val secondField: EditText,
    private val product: Product,
    private val orderlineRepository: OrderlineRepository,
    private val orderRepository: OrderRepository
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        ProductAdapter.onPaymentClick(firstField,adapter,  paymentMethod,secondField, product, orderlineRepository, orderRepository, di,i)
    }
}
