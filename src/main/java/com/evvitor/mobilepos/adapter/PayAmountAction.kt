/*
 * Records a payment of the typed amount against the current order. When a cash discount applies,
 * line prices are rebuilt with it first. Amounts that exceed the due are rejected unless the
 * method allows overpayment, in which case change is recalculated after the payment is saved.
 */
package com.evvitor.mobilepos.adapter

import android.widget.EditText
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import kotlin.jvm.internal.Ref

fun PaymentmethodAdapter.payAmountAction(paymentmethodRepo : PaymentMethodRepository, paymentMethodCode: String, amountBox : EditText, cashDiscountPercentage: Double, orderRepo: OrderRepository, order: Order, orderpaymentRepo : OrderpaymentRepository, isRefund : Boolean, checkNoElem: Ref.ObjectRef<EditText?> ){
    val paymentMethod = paymentmethodRepo.getByCode(paymentMethodCode)
    if(amountBox.text!=null && !amountBox.text.isBlank()) {
        // Text that is not a number ends the action without any alert.
        val enteredAmount = amountBox.text.toString().toDoubleOrNull() ?: return


        if(cashDiscountPercentage > 0) {

            // Wrapped in a lambda, so the due is computed only when it is invoked below, after the
            // discounted totals have been saved.
            val oldAmountDue = { calcDue(orderpaymentRepo, order) }
            var finalOrder = orderRepo.getOrder(order.id)

            val previousPayments = finalOrder?.paymentList?.sumOf { it.amount } ?: 0.0

            finalOrder!!.order!!.apply {
                // The body ends in break, so it runs once. It discounts the lines, recomputes each
                // item, then recomputes the order totals and copies the total to the caller's
                // order.
                while (true) {
                    val totals = Totals()
                    totals.applyPayDiscountToLines(
                        this,
                        finalOrder.itemList!!,
                        cashDiscountPercentage,
                    )
                    finalOrder?.itemList!!.forEach {
                        OrderlineRepository.getExisting().calcItem(this, it.item!!, it.modifierList ?: listOf())
                    }
                    orderRepo.recalcTotals(this, finalOrder.itemList!!)
                    order.total = total
                    break
                }
            }

            totalDue = oldAmountDue()
        }

        // The difference is rounded to cents. Entering 20.00 against a due of 19.99 gives 0.01,
        // which passes, while 20.02 gives 0.03 and is rejected.
        val amountDue = Math.round((enteredAmount - totalDue) * 100) / 100.0
        if (amountDue > 0.01 && paymentMethod?.getParam("allow_overpayment") !=  "true") {

            Utils().showAlert(
                context,
                "Error",
                "Amount entered is bigger then amount due(${totalDue})"
            )
            return
        }
        orderpaymentRepo.createOrAddCustomPayment(
            paymentMethodCode,
            OrderRepository.getExisting().currentOrder,
            enteredAmount,
            false,
            isRefund,
            checkNoElem?.element?.text?.toString()
        )
        if(paymentMethod?.getParam("allow_overpayment") ==  "true"){
            orderpaymentRepo.createOrAddCashPayment(order, 0.0)
            orderpaymentRepo.calcChange(order)
        }

    }
}
