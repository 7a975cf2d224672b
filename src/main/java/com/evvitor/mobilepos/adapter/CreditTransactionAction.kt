/*
 * Runs a credit sale on an IO coroutine. When the payment method's "ebt_taxfree" param is "true"
 * or "ebt_taxfree", it first recomputes the current order without EBT tax and, if the total
 * changed, pushes the new total into the adapter's total due and charge. It then calls
 * makeSaleTransaction with "CREDIT" and the shared token payment, and clears the shared block flag
 * only after that call returns.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.OrderRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class CreditTransactionAction(
    private val paymentMethod: PaymentMethod,
    private val adapter: PaymentmethodAdapter,
    private val paymentWithToken: Ref.ObjectRef<Orderpayment>,
    private val blockTrans: Ref.BooleanRef
) : () -> Unit {

    override fun invoke() {
        GlobalScope.launch(Dispatchers.IO) {
            // Recompute the order without EBT tax and update the amount due if it changed
            if (paymentMethod.getParam("ebt_taxfree") == "true"
                || paymentMethod.getParam("ebt_taxfree") == "ebt_taxfree"
            ) {
                val checkedOrder = OrderRepository.getExisting().getCurrentOrder()
                OrderRepository.getExisting().run {
                    val recalculated = resetEbtTax(checkedOrder, true)
                    // Total and additional are overwritten only when the money comparison finds a
                    // difference. setTotalDue runs before setCharge so the charge reads the
                    // refreshed totalDue.
                    if (!Utils().moneyEqual(checkedOrder.total, recalculated!!.order!!.total)) {
                        checkedOrder.total = recalculated.order!!.total
                        checkedOrder.additional = recalculated.order!!.additional
                        adapter.setTotalDue(checkedOrder)
                        adapter.setCharge(adapter.totalDue)
                    }
                }
            }

            adapter.makeSaleTransaction("CREDIT", paymentMethod, paymentWithToken.element)
            blockTrans.element = false
        }
    }
}
