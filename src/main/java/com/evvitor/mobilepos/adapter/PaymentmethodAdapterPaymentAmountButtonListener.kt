package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.EditText

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository

import kotlin.jvm.internal.Ref

/**
 * Also carries the field for typed input and an amount fixed when the listener was created; holder
 * is a shared Ref.ObjectRef box, read at click time.
 */
class PaymentmethodAdapterPaymentAmountButtonListener(
    val paymentMethodRepository: PaymentMethodRepository,
    val stringValue: String?,
    val editText: EditText,
    val amount: Double,
    val orderRepository: OrderRepository,
    val order: Order,
    val adapter: PaymentmethodAdapter,
    val orderpaymentRepository: OrderpaymentRepository,
    val flag: Boolean,
    val holder: Ref.ObjectRef<*>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        PaymentmethodAdapter.onPaymentAmountButtonClick(
            paymentMethodRepository,
            stringValue,
            editText,
            amount,
            orderRepository,
            order,
            adapter,
            orderpaymentRepository,
            flag,
            holder,
            view,
        )
    }
}
