/*
 * Builds a text receipt for a saved order and either e-mails it or prints it on the configured
 * device, as a suspend function run as a coroutine body. It gathers the order's location, the
 * print device, the cached "cc" payment method and the customer, then writes either one receipt
 * per payment or one receipt for the whole order. Nothing is sent when the location is missing or
 * when there is neither a device nor an address.
 */
package unnamed

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Savedorder
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.printing.Receipt
import com.evvitor.mobilepos.printing.TextPrinting
import kotlinx.coroutines.CoroutineScope

internal class FireReceiptCoroutine(
    private val order: Savedorder,
    private val viaEmail: String,
    private val adapter: OrderViewAdapter,
    private val orderFullData: SavedorderFullData
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val location = LocationRepository.getExisting().getLocation(order.location_id)
        if (location != null) {
            val printDevice = DeviceRepository.getExisting().printDevice()
            // Stops silently unless at least one output exists; this check means printDevice is
            // non-null whenever a print branch runs, because those branches are reached only when
            // the address is empty.
            if (printDevice != null || viaEmail.isNotEmpty()) {
                var textReceipt: String?
                val textPrinting = TextPrinting(adapter.context)
                // A present device sets the width even when e-mailing, so with both a device and
                // an address the receipt takes the device's width but is e-mailed.
                val maxChars = if (printDevice != null) {
                    textPrinting.maxCharsPerLine(printDevice)
                } else {
                    // line width used when the receipt is only e-mailed
                    44
                }

                val ccMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")

                // A null payment list counts as empty, which sends the code to the single-receipt
                // branch.
                val payments = orderFullData.paymentList ?: ArrayList()

                val savedOrder = orderFullData.order!!
                val customerId = savedOrder.customer_id
                val customerRepo = CustomerRepository.getExisting()
                var customer: Customer? = null
                if (customerId != null)
                    customer = customerRepo.load(customerId)

                // With bill splitting, one receipt per non-zero payment
                if (ccMethod?.getParam("allow_bill_split") == "true" && !payments.isEmpty()) {
                    for (payment in payments) {
                        // Skips payments below one cent: a payment of 0.004 gets no receipt, while
                        // one of 0.01 does.
                        if (payment.amount < 0.01)
                            continue

                        val receipt = Receipt(
                            maxChars,
                            orderFullData, null, location, payment.id, false, customer
                        )

                        textReceipt = receipt.getTextReceipt()

                        // An address always takes precedence over the printer.
                        if (viaEmail.isNotEmpty()) {
                            Utils().emailReceipt(viaEmail, textReceipt!!)
                        } else {
                            textPrinting.print(printDevice!!, textReceipt!!)
                        }
                    }
                } else {
                    val receipt = Receipt(
                        maxChars,
                        orderFullData, null, location, null, false, customer
                    )

                    textReceipt = receipt.getTextReceipt()

                    if (viaEmail.isNotEmpty()) {
                        Utils().emailReceipt(viaEmail, textReceipt!!)
                    } else {
                        textPrinting.print(printDevice!!, textReceipt!!)
                    }
                }
            }
        }
    }
}
