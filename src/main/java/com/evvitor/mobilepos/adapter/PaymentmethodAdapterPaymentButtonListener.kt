package com.evvitor.mobilepos.adapter

import android.view.View

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository

import kotlin.jvm.internal.Ref

/**
 * checkNoElem is a Kotlin Ref.ObjectRef, a mutable box shared with the code that built this
 * listener, so the handler reads its current element; paymentMethodCode may be null.
 */
class PaymentmethodAdapterPaymentButtonListener(
    val paymentMethodRepository: PaymentMethodRepository,
    val paymentMethodCode: String?,
    val order: Order,
    val adapter: PaymentmethodAdapter,
    val orderpaymentRepository: OrderpaymentRepository,
    val orderRepository: OrderRepository,
    val isRefund: Boolean,
    val checkNoElem: Ref.ObjectRef<*>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        PaymentmethodAdapter.onPaymentButtonClick(
            paymentMethodRepository,
            paymentMethodCode,
            order,
            adapter,
            orderpaymentRepository,
            orderRepository,
            isRefund,
            checkNoElem,
            view,
        )
    }
}
