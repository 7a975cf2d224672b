/*
 * Provides a keypad screen that builds one sale amount key by key and keeps the register-mode
 * order in step with it. Each on-screen or hardware key goes to processNewAction, which rewrites
 * the amount text. The parsed amount then goes to recalcOrder, which replaces the order's lines
 * with the 'register-mode-item' product at that price and shows the recalculated totals.
 * numDecimal carries decimal-entry state between presses, and pressed blocks further on-screen
 * keys until a recalc finishes. The cash and card buttons and the start key look up the same order
 * and push a payment screen for its id.
 */
package com.evvitor.mobilepos

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.service.PaxServiceActor
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.truncate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TerminalMode : NamedFragment() {
    override val navName: String = "terminalmode"

    /**
     * Decimal-entry state outside 'decimals_last' mode: 0 means whole-number entry, 1 means the
     * dot was pressed and the next digit is tenths, 2 means the next digit is hundredths, and 3
     * means both decimals are filled so further digits are dropped.
     */
    var numDecimal: Double = 0.0
    /**
     * Set by an on-screen key click and cleared when recalcOrder finishes or bails out, or when
     * the click throws, so one keypad press is handled at a time.
     */
    var pressed: Boolean = false
    // Hardware keys (kbPressed) are not held back by pressed, so their recalcs are serialized here.
    private val recalcMutex = Mutex()

    /**
     * These codes are above 9, so they share one Int space with the digit actions 0–9 handled by
     * processNewAction.
     */
    companion object {
        val BUTTON_DOT = 11
        val BUTTON_DEL = 12
        val BUTTON_START = 13
        val BUTTON_CANCEL = 14
    }


    /**
     * Returns at once and does its work on the IO dispatcher, so the order and totals change
     * later. Each early exit clears pressed so the keypad is not left locked.
     */
    fun recalcOrder(finalAmount: Double, totalsScreen: TextView) {

        GlobalScope.launch(Dispatchers.IO) {

            val validation = Validation()
            val selectionValidation = validation.validateSelections()
            if (!selectionValidation.result) {
                pressed = false
                val utils = Utils()
                utils.showAlert(context!!, "Selections validation failed.", selectionValidation.message)
                return@launch
            }

            val order = OrderRepository.existing.getRegisterModeOrder()

            val product = ProductRepository.existing.getByBarcode("register-mode-item").firstOrNull()
            if (product == null) {
                pressed = false
                val utils = Utils()
                utils.showAlert(context!!, "Error", "Please create a product with sku 'register-mode-item'")
                return@launch
            }

            // The delete, add and recalc of one press run as a unit, so another press's recalc
            // cannot interleave with them.
            val fullData = recalcMutex.withLock {
                OrderlineRepository.existing.deleteByOrderId(order.id)

                OrderlineRepository.existing.addOrderItem(product, order, 1.0, finalAmount)

                OrderRepository.existing.reloadAndRecalcTotals(order)
            }

            // Cleared only after the database work, so the next on-screen key waits until this
            // amount is saved.
            pressed = false

            // The totals TextView is updated from a Main-dispatcher coroutine because view changes
            // belong on the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                totalsScreen.text = { amount: Double ->
                    Utils().formatMoney(
                        amount
                    )
                }.let {
                    "Subtotal: " + it(
                        fullData.order!!.subtotal
                    ) + " Tax: " + it(
                        fullData.order!!.tax
                    ) + " Total: " + it(
                        fullData.order!!.total
                    )
                }
            }
        }
    }

    fun getAmountFromTxt(amount: String): Double {
        val unformattedAmount = amount
            .replace("$", "")
            .replace(",", "")
        return unformattedAmount.toDouble()
    }

    /**
     * Any action not matching a BUTTON_ code is treated as a digit 0–9. Only editAmount and
     * numDecimal change here; callers recalc the order afterwards.
     */
    fun processNewAction(action: Int, editAmount: TextView) {
        if (action == BUTTON_CANCEL) {
            PaxServiceActor.existing.sendCancel(context!!)
        }
        else if (action == BUTTON_START) {
            GlobalScope.launch(Dispatchers.IO) {
                val order = OrderRepository.existing.getRegisterModeOrder()

                GlobalScope.launch(Dispatchers.Main) {
                    val newFragment = TerminalModeCc.newInstance(order.id, true)
                    (context as MainActivity).pushFragments((context as MainActivity).mCurrentTab, newFragment, true)
                }
            }
        }
        else if (action == BUTTON_DOT) {
            val allowTerminalMode = SettingRepository.existing.getSetting("allow_terminal_mode")

            if (allowTerminalMode == "decimals_last") {
                //do nothing, its not valid
            }
            else {
                // The dot drops any decimals already typed and restarts at tenths, so 12.34
                // becomes 12 and the next digit is added as 0.1 times its value.
                numDecimal = 1.0
                val currentValue = getAmountFromTxt(editAmount.text.toString())
                val newValue = floor(currentValue)

                editAmount.text = Utils().formatMoney(newValue)
            }
        }
        else if (action == BUTTON_DEL) {
            val allowTerminalMode = SettingRepository.existing.getSetting("allow_terminal_mode")
            if (allowTerminalMode == "decimals_last") {
                var currentValue = getAmountFromTxt(editAmount.text.toString())
                // Deletion in this mode removes the most significant digit: 0.05 becomes 0, and
                // 0.45 becomes (4.5 - 4) / 10 = 0.05.
                if (currentValue < 0.1) {
                    currentValue = 0.0
                }
                else if (currentValue < 1) {
                    currentValue = (currentValue*10 - truncate(currentValue*10))/10
                }
                else {
                    // drop the leading digit
                    val lengthNum: Int = log10(currentValue).toInt()
                    // log10(12.34) truncates to 1, so 12.34 % 10 leaves 2.34; likewise 123 % 100
                    // leaves 23.
                    currentValue %= 10.0.pow(lengthNum).toInt()
                }
                editAmount.text = Utils().formatMoney(currentValue)
            } else {
                if (numDecimal > 0) {
                    // After two decimals numDecimal is 3, so the hundredths digit is removed. For
                    // example, 12.34 becomes floor(123.4) / 10 = 12.3.
                    if (numDecimal > 3) {
                        numDecimal = 3.0
                    }

                    // At numDecimal 2 (one decimal typed), places is 0, so 12.3 floors to 12. At 1
                    // the value is already whole, so this press leaves decimal mode without
                    // changing the amount.
                    val places = (numDecimal - 2).coerceAtLeast(0.0)
                    val currentValue = getAmountFromTxt(editAmount.text.toString())
                    val newValue =
                        floor(currentValue * 10.0.pow(places)) / 10.0
                            .pow(places)

                    editAmount.text = Utils().formatMoney(newValue)

                    numDecimal += -1.0
                } else {
                    // Whole-number entry drops the last digit: 123 becomes floor(12.3) = 12.
                    val currentValue = getAmountFromTxt(editAmount.text.toString())
                    val newValue = floor(currentValue / 10)

                    editAmount.text = Utils().formatMoney(newValue)
                }
            }
        }
        else {
            val allowTerminalMode = SettingRepository.existing.getSetting("allow_terminal_mode")
            if (allowTerminalMode == "decimals_last") {
                var currentValue = getAmountFromTxt(editAmount.text.toString())
                // Each digit shifts the amount one place left and enters as cents: 1.23 then 4
                // gives 12.3 + 0.04 = 12.34.
                currentValue = (currentValue * 10) + (action / 100.0)
                editAmount.text = Utils().formatMoney(currentValue)

                numDecimal += -1.0
            }
            else {
                // Digits fill tenths then hundredths: at numDecimal 1, 12 then 5 gives 12.5, and
                // at 2, 12.5 then 7 gives 12.57. At 3 the digit is ignored.
                if (numDecimal > 0 && numDecimal <= 2) {
                    val currentValue = getAmountFromTxt(editAmount.text.toString())
                    val newValue = ((action / (10.0.pow(numDecimal)))) + currentValue

                    editAmount.text = Utils().formatMoney(newValue)

                    numDecimal += 1.0
                } else if (numDecimal == 0.0) {
                    val currentValue = getAmountFromTxt(editAmount.text.toString())
                    // Appends the digit on the right: 12 then 3 gives 123.
                    val newValue = (currentValue * 10) + action

                    editAmount.text = Utils().formatMoney(newValue)
                }
            }
        }

    }

    /**
     * Maps a hardware key to an action. The listed key codes give delete, start and cancel, and a
     * key with no character gives the dot. A character from '0' (48) to '9' (57) gives its digit,
     * so '7' (55) gives 7.
     */
    public fun kbPressed(unicodeChar: Int, keyCode: Int) {
        val action: Int = if (keyCode == 67 || keyCode == 112) {
            BUTTON_DEL
        } else if (keyCode == 66) {
            BUTTON_START
        } else if (keyCode == 111 || keyCode == 4) {
            BUTTON_CANCEL
        } else if (unicodeChar == 0) {
            BUTTON_DOT
        } else if (unicodeChar > 57) {
            -1
        } else {
            unicodeChar - 48
        }

        // Characters below '0' give negative actions and those above '9' give -1, so this guard
        // drops them. Keys are also ignored while the fragment has no view.
        if (view != null && action >= 0) {
            val editAmount = view!!.findViewById<TextView>(R.id.transaction_amount)
            val totalsScreen = view!!.findViewById<TextView>(
                R.id.totals_screen
            )

            processNewAction(action, editAmount)

            // Every accepted key, including start and cancel, recalcs the order with the amount
            // now shown.
            val finalAmount = getAmountFromTxt(editAmount.text.toString())

            recalcOrder(finalAmount, totalsScreen)
        }
    }

    /**
     * Inflates the landscape or portrait layout and wires the keypad and payment buttons. It also
     * resets numDecimal, so each new view starts in whole-number entry.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val orientation = resources.configuration.orientation
        val view = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inflater.inflate(R.layout.fragment_terminalmode, null)
        } else {
            inflater.inflate(R.layout.fragment_terminalmode_vertical, null)
        }

        // Maps each keypad view id to the action passed to processNewAction.
        val buttonIds: Map<Int, Int> = mapOf(
            R.id.numpad_button_1 to 1,
            R.id.numpad_button_2 to 2,
            R.id.numpad_button_3 to 3,
            R.id.numpad_button_4 to 4,
            R.id.numpad_button_5 to 5,
            R.id.numpad_button_6 to 6,
            R.id.numpad_button_7 to 7,
            R.id.numpad_button_8 to 8,
            R.id.numpad_button_9 to 9,
            R.id.numpad_button_dot to BUTTON_DOT,
            R.id.numpad_button_0 to 0,
            R.id.numpad_button_del to BUTTON_DEL
        )

        // When set, the on-screen keypad is hidden and only kbPressed can change the amount.
        val hwOnly = SettingRepository.existing.getSetting("terminalmode_hw_only") == "true"

        val editAmount = view.findViewById<TextView>(R.id.transaction_amount)
        val cashButton = view.findViewById<Button>(R.id.register_mode_cash)
        val ccButton = view.findViewById<Button>(R.id.register_mode_cc)
        val totalsScreen = view.findViewById<TextView>(R.id.totals_screen)

        numDecimal = 0.0

        for ((id, _) in buttonIds) {
            val button: Button = view.findViewById<Button>(id)
            pressed = false
            button.setOnClickListener {
                val buttonId: Int = button.id
                // Only ids from buttonIds get this listener, so the lookup finds a value.
                val action = buttonIds[buttonId]!!

                // A second tap while a recalc is pending is ignored.
                if (pressed) return@setOnClickListener
                pressed = true

                try {
                    processNewAction(action, editAmount)

                    val finalAmount = getAmountFromTxt(editAmount.text.toString())

                    recalcOrder(finalAmount, totalsScreen)
                }
                catch (e : Exception) {
                    // If parsing or processing throws, recalcOrder never runs to clear pressed, so
                    // it is cleared here.
                    pressed = false
                }
            }
        }

        val cashMethod = PaymentMethodRepository.existing.getMethodFromCache("cash")
        // A payment button is hidden when its method is missing from the cache or its status is
        // false.
        if (cashMethod == null || !cashMethod.status) {
            cashButton.setVisibility(View.GONE)
        }

        val ccMethod = PaymentMethodRepository.existing.getMethodFromCache("cc")
        if (ccMethod == null || !ccMethod.status) {
            ccButton.setVisibility(View.GONE)
        }

        if (hwOnly) {
            view.findViewById<View>(R.id.numpad_buttons).setVisibility(View.GONE)

            editAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50.0f)
            editAmount.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Opens the cash screen for the register-mode order, fetched off the main thread.
        cashButton.setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                val order = OrderRepository.existing.getRegisterModeOrder()

                GlobalScope.launch(Dispatchers.Main) {
                    val newFragment = TerminalModeCash.newInstance(order.id)
                    (context as MainActivity).pushFragments((context as MainActivity).mCurrentTab, newFragment, true)
                }
            }
        }

        // Opens the card screen without the second argument that the start key passes.
        ccButton.setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                val order = OrderRepository.existing.getRegisterModeOrder()

                GlobalScope.launch(Dispatchers.Main) {
                    val newFragment = TerminalModeCc.newInstance(order.id)
                    (context as MainActivity).pushFragments((context as MainActivity).mCurrentTab, newFragment, true)
                }
            }
        }

        return view
    }
}
