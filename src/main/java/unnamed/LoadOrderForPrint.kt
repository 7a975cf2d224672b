/*
 * Reloads a saved order by id, resolves its customer and requires a print device. It then builds
 * the receipt text on the main thread and pushes an after-order screen showing it onto the current
 * tab. Data flows from the repositories into a Receipt sized to the printer's line width. The
 * resulting text, the customer guid, the order guid and the status become the fragment's
 * arguments.
 */
package unnamed

import com.evvitor.mobilepos.AfterOrderFragment
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.printing.Receipt
import com.evvitor.mobilepos.printing.TextPrinting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class LoadOrderForPrint(private val cellData: SavedorderFullData, private val adapter: OrderViewAdapter) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val savedOrderRepo = SavedorderRepository.getExisting()
        // Fetches a fresh copy by id instead of using cellData; a missing order or a null order
        // field throws here.
        val orderFullData = savedOrderRepo.getOrder(cellData.order!!.id)!!
        val savedOrder = orderFullData.order!!

        // Stays empty when the order has no customer or the customer cannot be loaded.
        var customerGuid = ""
        var customer: Customer? = null

        if (savedOrder.customer_id != null) {
            val customerRepo = CustomerRepository.getExisting()
            customer = customerRepo.load(savedOrder.customer_id!!)
            if (customer != null) {
                customerGuid = customer.guid
            }
        }

        val printDevice = DeviceRepository.getExisting().printDevice()
        // Without a printer the user gets an alert and no screen opens, since the receipt width
        // comes from the device.
        if (printDevice == null) {
            Utils().showAlert(adapter.context, "Error", "Print device is not set")
            return
        }

        // Build the receipt text and open the after-order screen with it
        GlobalScope.launch(Dispatchers.Main) {
            // Uses the current location, not one looked up from the order.
            val location = LocationRepository.getExisting().currentLocation!!
            val textPrinting = TextPrinting(adapter.context)
            val receipt = Receipt(
                textPrinting.maxCharsPerLine(printDevice),
                orderFullData, null, location, null, false, customer
            )

            val receiptText = receipt.getTextReceipt()!!
            val fragment: NamedFragment = AfterOrderFragment.newInstance(
                receiptText, customerGuid, "", savedOrder.guid, savedOrder.status
            )
            // Assumes the adapter's context is the MainActivity; any other context throws
            // ClassCastException.
            val act = adapter.context as MainActivity
            act.pushFragments(act.mCurrentTab, fragment, true)
        }
    }
}
