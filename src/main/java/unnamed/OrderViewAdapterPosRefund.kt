/*
 * Finishes a void on the device side: it runs the local void, marks both the in-memory order and
 * its stored row as voided, triggers an order sync and then shows a success message.
 */
package unnamed

import com.evvitor.mobilepos.cart.Refunds
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.network.Loader

/**
 * Marks the saved order as voided locally, stores the status, syncs orders and reports success.
 */
class OrderViewAdapterPosRefund(
    private val orderFullData: SavedorderFullData,
    private val adapter: OrderViewAdapter,
) : () -> Unit {

    override fun invoke() {
        Refunds().voidOrder(orderFullData)
        // Setting the status in memory keeps the adapter's data in step with the stored row
        // written on the next line.
        orderFullData.order!!.status = "voided"
        SavedorderRepository.existing.updateOrderStatus(orderFullData.order!!.id, "voided")
        // The sync is called only after the stored status has been written.
        Loader.existing.syncOrders()
        Utils().showSuccess(adapter.context, "Success", "Voided successfully")
    }
}
