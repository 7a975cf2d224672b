package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.EditText

import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository

import kotlin.jvm.internal.Ref

/**
 * Also carries the field for typed input and the cash discount percentage fixed when the listener
 * was created; checkNoElem is a shared Ref.ObjectRef box, read at click time.
 */
class PaymentmethodAdapterPaymentAmountButtonListener(
    val paymentMethodRepository: PaymentMethodRepository,
    val paymentMethodCode: String?,
    val amountBox: EditText,
    val cashDiscountPercentage: Double,
    val orderRepository: OrderRepository,
    val order: Order,
    val adapter: PaymentmethodAdapter,
    val orderpaymentRepository: OrderpaymentRepository,
    val isRefund: Boolean,
    val checkNoElem: Ref.ObjectRef<*>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        PaymentmethodAdapter.onPaymentAmountButtonClick(
            paymentMethodRepository,
            paymentMethodCode,
            amountBox,
            cashDiscountPercentage,
            orderRepository,
            order,
            adapter,
            orderpaymentRepository,
            isRefund,
            checkNoElem,
            view,
        )
    }
}
