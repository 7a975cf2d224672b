/*
 * Forwards a dialog button click to the static PaymentmethodAdapter.onShiftOrderDialogClick
 * handler. It passes the text field, location, employee, shift and both repositories captured when
 * the listener was built, along with the dialog and the pressed button.
 */
package com.evvitor.mobilepos.adapter

import android.content.DialogInterface
import android.widget.EditText

import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository

class PaymentmethodAdapterShiftOrderDialogListener(
    val orderRepository: OrderRepository,
    val adapter: PaymentmethodAdapter,
    val editText: EditText,
    val location: Location,
    val employee: Employee,
    val shift: Shift,
    val orderlineRepository: OrderlineRepository,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Arguments keep the constructor's order with dialog and which appended, and the handler's
        // signature has to match that order.
        PaymentmethodAdapter.onShiftOrderDialogClick(
            orderRepository,
            adapter,
            editText,
            location,
            employee,
            shift,
            orderlineRepository,
            dialog,
            which,
        )
    }
}
