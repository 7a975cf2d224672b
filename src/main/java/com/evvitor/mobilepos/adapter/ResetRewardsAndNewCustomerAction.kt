package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Rewards
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.OrderRepository

/**
 * ResetRewardsAndNewCustomerAction — resets rewards on the current order and
 * assigns a newly created customer to it.
 */
class ResetRewardsAndNewCustomerAction(
    private val adapter: CartAdapter,
    private val recalcWithoutUpdate: (OrderFullData) -> Unit,
    private val updateCustomer: (Order, Customer) -> Unit,
    private val assignState: (assign: Boolean, name: String?, customer: Customer?) -> Unit
) {
    fun invoke() {
        val orderData = OrderRepository.getExisting()
            .selectOrderFullData(adapter.order.id).first()
        // The redemption is cleared and totals recalculated before the order switches to another
        // customer, on the cart's lines, which updateCustomer recalculates and saves.
        orderData.itemList = adapter.cartItems
        Rewards().resetRedeem(orderData)
        recalcWithoutUpdate(orderData)

        // Switch the order to a newly created customer and report the assignment
        val unknown = CustomerRepository.getExisting().createNew()
        updateCustomer(adapter.order, unknown)
        // Reports the assignment with no name and no customer object.
        assignState(true, null, null)
    }
}
