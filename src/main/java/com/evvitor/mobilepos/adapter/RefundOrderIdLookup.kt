/*
 * Links a refund order to the order being refunded, using the text the user typed as either an
 * auth code or an order number. The text is first matched against saved payments by auth code. If
 * that yields no order id and the text parses as an integer, it is looked up as a saved order. A
 * found id is stored as refund_order_id in the order's additional data and saved, and otherwise an
 * alert is shown whose wording depends on the disallow_unlinked_refunds setting.
 */
package com.evvitor.mobilepos.adapter

import android.widget.EditText

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SavedorderpaymentRepository
import com.evvitor.mobilepos.db.repo.SettingRepository

class RefundOrderIdLookup (
    private val refundInfo: EditText,
    private val adapter: PaymentmethodAdapter,
    private val order: Order
) {
    suspend operator fun invoke() {
        val paymentRepo = SavedorderpaymentRepository.existing
        val orderRepo = SavedorderRepository.existing
        val searchData = refundInfo.text.toString()
        val ccPayment = paymentRepo.getByAuthCode(searchData)
        val searchDataInt = searchData.toIntOrNull()
        var orderId = ccPayment?.order_id
        // Example: input "1042" with no payment of that auth code calls loadOrder(1042); input
        // "A1B2" skips this because toIntOrNull gives null.
        if (orderId == null && searchDataInt!=null) orderId = orderRepo.loadOrder(searchDataInt)?.id
        if (orderId == null) {
            // When the setting is "true", only this stricter alert is shown; any other value falls
            // through to the generic alert below.
            if (SettingRepository.existing.getSetting("disallow_unlinked_refunds")=="true") {
                Utils().showAlert(
                    adapter.context,
                    "Error",
                    "Could not find an order by $searchData and refunds that are not linked to the existing orders are disallowed in the settings"
                )
                return
            }
        }
        if (orderId != null) {
            order.setAdditional(
                "refund_order_id",
                orderId.toString()
            )
            OrderRepository.existing.updateOrderAdditional(order)
        } else Utils().showAlert(
            adapter.context,
            "Error",
            "Could not find existing order by $searchData"
        )
    }
}
