package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.EditText

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.OrderRepository

/**
 * Both flags are Boolean, so the compiler cannot catch them being swapped; keep enterInCents and
 * isRefund in the order the handler declares.
 */
class PaymentmethodAdapterPaymentMethodDialogListener(
    val amountText: EditText,
    val enterInCents: Boolean,
    val activity: MainActivity,
    val adapter: PaymentmethodAdapter,
    val orderRepository: OrderRepository,
    val isRefund: Boolean,
    val paymentMethod: PaymentMethod,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        PaymentmethodAdapter.onPaymentMethodDialogClick(
            amountText,
            enterInCents,
            activity,
            adapter,
            orderRepository,
            isRefund,
            paymentMethod,
            dialog,
            which,
        )
    }
}
