package com.evvitor.mobilepos.adapter

import android.view.View

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository

import kotlin.jvm.internal.Ref

/**
 * holder is a Kotlin Ref.ObjectRef, a mutable box shared with the code that built this listener,
 * so the handler reads its current element; stringValue may be null.
 */
class PaymentmethodAdapterPaymentButtonListener(
    val paymentMethodRepository: PaymentMethodRepository,
    val stringValue: String?,
    val order: Order,
    val adapter: PaymentmethodAdapter,
    val orderpaymentRepository: OrderpaymentRepository,
    val orderRepository: OrderRepository,
    val flag: Boolean,
    val holder: Ref.ObjectRef<*>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        PaymentmethodAdapter.onPaymentButtonClick(
            paymentMethodRepository,
            stringValue,
            order,
            adapter,
            orderpaymentRepository,
            orderRepository,
            flag,
            holder,
            view,
        )
    }
}
