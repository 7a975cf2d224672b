/*
 * Turns the selected order line into a return by negating its quantity, then recalculates that
 * line and the current order's totals. It shows an alert and stops if no line is selected, if the
 * line is already negative, or if payment validation fails. Validation and the writes run in a
 * coroutine on the IO dispatcher.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ProceedWithRefund(private val adapter: CartAdapter) : () -> Unit {
    override fun invoke() {
        val item = OrderlineRepository.existing.getCurrentLineCache()
        if (item == null) {
            Utils().showAlert(
                adapter.mContext,
                "Error",
                "Please select an order line that you want to return to customer by clicking on it."
            )
            return
        }

        // A negative quantity means the line is already marked for return, so negating it again
        // would undo the return.
        if (item!!.item!!.qty < 0) {
            Utils().showAlert(adapter.mContext, "Error", "Item already marked for return.")
            return
        }

        val orderlineRepo = OrderlineRepository.existing
        val orderRepo = OrderRepository.existing
        val opr = OrderpaymentRepository.existing

        GlobalScope.launch(Dispatchers.IO) {


            val validatePayments = opr.getOrderPaymentsForValidation(
                adapter.order
            )
            if (!validatePayments.result) {
                Utils().showAlert(adapter.mContext, "Error", validatePayments.message)
                return@launch
            }

            // For example, qty 2 becomes -2 and is stored before calcItem recomputes the line with
            // its modifiers.
            item!!.item!!.qty *= -1
            orderlineRepo.updateQty(item!!.item!!.id, item!!.item!!.qty)

            orderlineRepo.calcItem(orderRepo.getCurrentOrder(), item!!.item!!, item!!.modifierList!!)

            orderRepo.recalcCurrentTotals()
        }
    }
}
