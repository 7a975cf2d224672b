/*
 * Runs a cash-payment screen for one order. It loads the order off the main thread, shows its
 * total, and lets the cashier build the tendered amount with a keypad or quick-add buttons. Each
 * change re-parses the displayed text, rewrites it with Utils().formatMoney, then replaces the
 * order's stored payments with a single cash payment for that amount and opens the cash drawer.
 * The displayed text is the only record of the amount. numDecimal, shared by all keypad clicks,
 * decides whether a typed digit goes to the whole units or to the cents.
 */
package com.evvitor.mobilepos

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.printing.TextPrinting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.floor
import kotlin.math.pow

class TerminalModeCash : NamedFragment() {

    override val navName = "terminalmode_cash"
    var orderId: Int = 0
    /**
     * Serializes the delete-then-insert pair so that two quick taps, each launching its own IO
     * coroutine, cannot interleave and leave two payments on the order.
     */
    private val paymentMutex = Mutex()

    /**
     * Does nothing when no drawer device is returned or when the fragment has no context.
     */
    suspend fun openDrawer() {
        val deviceRepo = DeviceRepository.existing
        deviceRepo.drawerDevice()?.let {device ->
            context?.let {
                context -> TextPrinting(context).openDrawer(device)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set by newInstance; arguments!! throws if the fragment was created without them.
        orderId = arguments!!.getInt("order_id")

        // Both layouts must contain every id looked up below, since the views are used without
        // null checks.
        val view: View = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inflater.inflate(R.layout.fragment_terminalmode_cash, null)
        } else {
            inflater.inflate(R.layout.fragment_terminalmode_cash_vertical, null)
        }

        // Maps each keypad button id to the digit it types or to a special action; the click
        // listener reads its action back from this map.
        val buttonIds = mapOf(
            R.id.numpad_button_1 to 1,
            R.id.numpad_button_2 to 2,
            R.id.numpad_button_3 to 3,
            R.id.numpad_button_4 to 4,
            R.id.numpad_button_5 to 5,
            R.id.numpad_button_6 to 6,
            R.id.numpad_button_7 to 7,
            R.id.numpad_button_8 to 8,
            R.id.numpad_button_9 to 9,
            R.id.numpad_button_dot to TerminalMode.BUTTON_DOT,
            R.id.numpad_button_0 to 0,
            R.id.numpad_button_del to TerminalMode.BUTTON_DEL,
        )

        val editAmount = view.findViewById<TextView>(R.id.amount_tendered)
        val orderAmount = view.findViewById<TextView>(R.id.order_amount)
        val amount10 = view.findViewById<Button>(R.id.amount_10)
        val amount50 = view.findViewById<Button>(R.id.amount_50)
        val amount100 = view.findViewById<Button>(R.id.amount_100)
        val amountExact = view.findViewById<Button>(R.id.amount_exact)

        // Strips the currency sign and thousands separators from a formatted amount
        val getAmountFromTxt: (String) -> Double = { txt ->
            txt.replace("$", "").replace(",", "").toDouble()
        }

        // 0 while typing whole units; otherwise the decimal position of the next typed digit
        var numDecimal = 0.0

        // The order is fetched on IO, then views are set up on Main. Listeners are attached only
        // after the load finishes, so earlier taps do nothing.
        GlobalScope.launch(Dispatchers.IO) {
            val fullOrder = OrderRepository.existing.getOrder(orderId)

            GlobalScope.launch(Dispatchers.Main) {
                orderAmount.text = "Order amount: " + Utils().formatMoney(fullOrder!!.order!!.total)

                // Builds a cash payment for the displayed amount. Under the lock, it removes every
                // existing payment of the order and inserts this one, so the order keeps just one
                // payment matching the screen.
                val updateOrder = fun() {
                    GlobalScope.launch(Dispatchers.IO) {
                        val orderpaymentRepo = OrderpaymentRepository.existing
                        val payment = orderpaymentRepo.createPayment(fullOrder.order!!, "cash", "Cash")

                        payment.amount = getAmountFromTxt(editAmount.text.toString())
                        paymentMutex.withLock {
                            orderpaymentRepo.deleteOrderPayments(fullOrder.order!!.id)
                            orderpaymentRepo.insert(payment)
                        }

                        openDrawer()
                    }
                }

                for ((k, v) in buttonIds) {
                    val button = view.findViewById<Button>(k)
                    button.setOnClickListener {
                        val buttonId = button.id
                        val action = buttonIds[buttonId]!!

                        // Enters decimal mode and drops any cents, e.g. 12.34 becomes 12.00, so
                        // the next digit lands in the tenths.
                        if (action == TerminalMode.BUTTON_DOT) {
                            numDecimal = 1.0
                            val currentAmount = getAmountFromTxt(editAmount.text.toString())
                            val newAmount = floor(currentAmount)
                            editAmount.text = Utils().formatMoney(newAmount)

                        } else if (action == TerminalMode.BUTTON_DEL) {
                            if (numDecimal > 0.0) {
                                // After two decimals numDecimal is 3, so DEL removes the
                                // hundredths: 12.34 becomes floor(123.4)/10 = 12.3.
                                if (numDecimal > 3.0)
                                    numDecimal = 3.0

                                val currentAmount = getAmountFromTxt(editAmount.text.toString())
                                // With one decimal typed (12.3, numDecimal 2), places is 0 and
                                // floor gives 12. At numDecimal 1, it floors again and drops to 0,
                                // back to whole-unit entry.
                                val places = (numDecimal - 2.0).coerceAtLeast(0.0)
                                val newAmount = floor(currentAmount * 10.0.pow(places)) / 10.0.pow(places)
                                editAmount.text = Utils().formatMoney(newAmount)
                                numDecimal -= 1.0
                            } else {
                                // Whole-unit DEL drops the last digit: 123 becomes 12.
                                val currentAmount = getAmountFromTxt(editAmount.text.toString())
                                val newAmount = floor(currentAmount / 10)
                                editAmount.text = Utils().formatMoney(newAmount)
                            }

                        } else if (numDecimal > 0.0 && numDecimal <= 2.0) {
                            val currentAmount = getAmountFromTxt(editAmount.text.toString())
                            // numDecimal 1 adds digit/10 and 2 adds digit/100: from 12, typing 3
                            // then 4 gives 12.3 then 12.34. At numDecimal 3, no branch matches, so
                            // further digits are ignored.
                            val newAmount = currentAmount + action / 10.0.pow(numDecimal)
                            editAmount.text = Utils().formatMoney(newAmount)
                            numDecimal += 1.0

                        } else if (numDecimal == 0.0) {
                            val currentAmount = getAmountFromTxt(editAmount.text.toString())
                            // Shifts the whole units left: 12 then 5 gives 125.
                            val newAmount = currentAmount * 10 + action
                            editAmount.text = Utils().formatMoney(newAmount)

                        }

                        // Runs on every keypad tap, even an ignored digit, so each tap rewrites
                        // the payment and opens the drawer.
                        updateOrder()
                    }
                }

                // Adds to the current amount without touching numDecimal, so the entry mode is
                // kept.
                val addAmount = fun(amount: Double) {
                    val currentAmount = getAmountFromTxt(editAmount.text.toString())
                    val newAmount = currentAmount + amount
                    editAmount.text = Utils().formatMoney(newAmount)
                }

                amount10.setOnClickListener {
                    addAmount(10.0)
                    updateOrder()
                }
                amount50.setOnClickListener {
                    addAmount(50.0)
                    updateOrder()
                }
                amount100.setOnClickListener {
                    addAmount(100.0)
                    updateOrder()
                }
                amountExact.setOnClickListener {
                    // Sets the exact order total; numDecimal is left as it was.
                    editAmount.text = Utils().formatMoney(fullOrder.order!!.total)
                    updateOrder()
                }
            }
        }

        return view
    }

    companion object {
        /**
         * Stores the order id in the arguments bundle, which the framework restores when it
         * recreates the fragment.
         */
        fun newInstance(orderId: Int) =
            TerminalModeCash().apply {
                arguments = Bundle().apply {
                    putInt("order_id", orderId)
                }
            }
    }

}
