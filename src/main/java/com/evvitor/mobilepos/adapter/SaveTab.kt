/*
 * Moves the current order's lines into a newly created, named tab. Payments on the current order
 * are checked first. Then a new order tagged with the location, employee and shift is inserted,
 * the lines are merged into it, both orders' totals are recalculated, and the fragment stack is
 * cleared.
 */
package com.evvitor.mobilepos.adapter

import android.widget.EditText
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun saveTab( orderRepo: OrderRepository, adapter: PaymentmethodAdapter, edittext: EditText, currentLocation: Location, currentEmployee: Employee, currentShift: Shift, orderlineRepo: OrderlineRepository) {
    val payRepo = OrderpaymentRepository.existing

    val order = orderRepo.currentOrder
    val paymentsValidation = payRepo.getOrderPaymentsForValidation(order)

    // A false validation result stops the save with an alert, before any order is created.
    if (!paymentsValidation.result) {
        Utils().showAlert(
            adapter.context,
            "Error",
            "The order has a payment. Cannot save the tab with a payment in it."
        )
        return
    } else {
        val newOrder = OrderRepository.existing.createNew()
        // Spaces become underscores and the name is lowercased, so Table 4 becomes table_4.
        newOrder.screen_name =
            edittext.text.toString().replace(" ", "_").lowercase(Locale.getDefault())
        newOrder.location_id = currentLocation.id
        newOrder.location_name = currentLocation.name
        newOrder.employee_id = currentEmployee.id
        newOrder.employee_name = currentEmployee.name
        newOrder.shift_id = currentShift.id

        val newId: Long = OrderRepository.existing.insert(newOrder)
        // If the insert returns no positive id, the method ends here without merging or showing
        // anything.
        if (newId > 0) {
            newOrder.id = newId.toInt()
            // move the current order's lines into the new named tab
            orderlineRepo.mergeOrderLines(
                newOrder.id,
                listOf(order.id)
            )
            // Both orders are recalculated because the merge changes which lines belong to each.
            orderRepo.reloadAndRecalcTotals(order)
            orderRepo.reloadAndRecalcTotals(newOrder)
            GlobalScope.launch(Dispatchers.Main) {
                (adapter.context as MainActivity).popAllFragments()
            }
        }
    }
}
