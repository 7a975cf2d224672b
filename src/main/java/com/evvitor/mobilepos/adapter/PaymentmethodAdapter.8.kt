package com.evvitor.mobilepos.adapter

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.BaseExpandableListAdapter
import android.widget.EditText
import androidx.core.app.ActivityCompat
import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.service.PaxServiceActor
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Click and dialog handlers for the payment rows: EBT amount entry, tips,
 * CardDog and gift card actions, cash drawer opening and cash amount entry.
 */
class PaymentmethodAdapter(private val context: Context) : BaseExpandableListAdapter() {

    /**
     * Request code passed to startActivityForResult for the CardDog send intent, so the activity
     * can tell its result apart.
     */
    companion object{
        val CARDDOG_REQUEST_CODE = 0
    }

    /**
     * Amount sent as "total" to CardDog.
     */
    var chargeAmount = 0.0
    /**
     * Upper bound for a custom EBT amount; an entry more than 0.01 above it is rejected.
     */
    var totalDue = 0.0
    /**
     * Set only after the entry passes both the amount due and the EBT total checks.
     */
    var customEbtAmount = 0.0

    /**
     * Validates the typed EBT amount in order: it must parse, be no more than the amount due, then
     * no more than the order's "ebt_total". It stores the amount and reformats only if all checks
     * pass.
     */
    private fun onEbtAmountConfirmed(customAmount: EditText, enterInCents: Boolean, order: Order, formatEbtAmounts: () -> Unit, dialog: DialogInterface, id: Int) {
        val utils = Utils()
        var amountCustom = customAmount.text.toString().toDoubleOrNull()

        if (amountCustom != null) {
            // In cents mode the typed value is divided by 100, so "1250" becomes 12.5.
            if (enterInCents) {
                amountCustom = amountCustom / 100
            }

            // The 0.01 tolerance absorbs floating-point rounding. With 10.00 due, 10.005 is
            // accepted and 10.02 is rejected.
            val difference = amountCustom - totalDue
            if (difference > 0.01) {
                utils.showAlert(
                    context,
                    "Error",
                    "Amount entered is bigger then the amount due($totalDue)"
                )
            } else {
                val ebtTotal = order.getAdditionalDouble("ebt_total")
                val ebtDifference = amountCustom - ebtTotal
                if (ebtDifference > 0.01){
                    utils.showAlert(
                        context,
                        "Error",
                        "Amount entered is bigger then the EBT total($ebtTotal)"
                    )
                }
                else {
                    customEbtAmount = amountCustom
                    formatEbtAmounts()
                }
            }
        } else {
            // Empty or non-numeric input lands here, and customEbtAmount is left unchanged.
            utils.showAlert(context, "Error", "Wrong amount entered")
        }
    }

    private fun onEbtCancel(dialog: DialogInterface, id: Int) {
        dialog.cancel()
    }

    private fun onTipClicked(order: Order, tipAmount: Ref.DoubleRef, view: View) {
        tipDialog(
            order,
            null,
            null,
            tipAmountCallback(tipAmount, this)
        )
    }

    private fun onCarddogSend(tipAmount: Ref.DoubleRef, intentType: String, repo: OrderpaymentRepository, order: Order, isRefund: Boolean, view: View) {
        val sendIntent = Intent()
        sendIntent.action = "com.carddog.giftcards.SEND"
        sendIntent.putExtra("total", chargeAmount)
        sendIntent.putExtra("tip_amount", tipAmount.element)
        sendIntent.type = intentType

        val activity = context as MainActivity
        // The callback is registered before the CardDog activity starts, so it is in place when
        // the result arrives. The database work runs on the IO dispatcher, off the main thread.
        activity.setCarddogSuccessCallback { approved, authCode, balance ->
            GlobalScope.launch(Dispatchers.IO) {
                carddogApproved(repo, order, authCode, approved, isRefund)
            }
        }

        ActivityCompat.startActivityForResult(activity, sendIntent, CARDDOG_REQUEST_CODE, null)
    }

    private fun onGiftCardLookup(gcNumberInput: EditText, isRefund: Boolean, order: Order, view: View) {
        val cardNo = gcNumberInput.text
        // Empty card numbers are rejected on the main thread before any background work starts.
        if (cardNo.isEmpty()) {
            val utils = Utils()
            utils.showAlert(context, "Error", "Empty gift card number")
            return
        } else {
            GlobalScope.launch (Dispatchers.IO) {
                giftCardLookup(cardNo, this@PaymentmethodAdapter, isRefund, order)
            }
        }
    }

    private fun onGiftCardRedeem(gcNumberInput: EditText, view: View) {
        val cardNo = gcNumberInput.text
        if (cardNo.isEmpty()) {
            val utils = Utils()
            utils.showAlert(context, "Error", "Empty gift card number")
            return
        } else {
            GlobalScope.launch (Dispatchers.IO) {
                giftCardRedeem(cardNo, this@PaymentmethodAdapter)
            }
        }
    }

    private fun onGiftCardActivate(gcNumberInput: EditText, view: View) {
        val cardNo = gcNumberInput.text
        if (cardNo.isEmpty()) {
            val utils = Utils()
            utils.showAlert(context, "Error", "Empty gift card number")
            return
        } else {
            GlobalScope.launch(Dispatchers.IO) {
                giftCardActivate(cardNo, this@PaymentmethodAdapter)
            }
        }
    }

    private fun onGiftCardBalanceCheck(gcNumberInput: EditText, utils: Utils, view: View) {
        val giftcardNo = gcNumberInput.text.toString()
        GlobalScope.launch(Dispatchers.IO){
            giftCardBalanceCheck(giftcardNo, utils, this@PaymentmethodAdapter)
        }
    }

    private fun onGiftCardTransfer(order: Order, gcNumberInput: EditText, view: View) {
        GlobalScope.launch(Dispatchers.IO) {
            giftCardTransfer(this@PaymentmethodAdapter, order, gcNumberInput)
        }
    }

    private fun onScanPressed(deviceManager: DeviceManager, view: View) {
        deviceManager.scanPressed(context)
    }

    private fun onGiftCardCollect(order: Order, collectPressed: Ref.BooleanRef, gcNumberInput: EditText, repo: OrderpaymentRepository, utils: Utils, isRefund: Boolean, gcDiscountPercentage: Double, orderRepo: OrderRepository, view: View) {
        // A running card terminal transaction blocks gift card collection, so two payments are not
        // in progress at once.
        if (PaxServiceActor.getExisting().isRunning()) {
            Utils().showAlert(context, "Error", "Cannot do gift card while CC transaction is running")
            return
        }

        // The order lock checked here blocks gift card collection while it is held. The alert
        // describes it as a 30-second lock after a credit card payment.
        if (OrderRepository.getExisting().checkLock(order.id)) {
            Utils().showAlert(
                context,
                "Error",
                "30 seconds lock on credit card payment. Wait."
            )
            return
        }

        // Guards against repeated taps. The flag is set before the coroutine launches, and
        // giftCardCollect receives the same Ref.
        if (collectPressed.element) {
            return
        }

        collectPressed.element = true

        // The card number is read here on the main thread, before the background work starts.
        val giftcardNo = gcNumberInput.text.toString()
        val activity = context as MainActivity
        GlobalScope.launch(Dispatchers.IO) {
            giftCardCollect(
                giftcardNo,
                repo,
                collectPressed,
                utils,
                this@PaymentmethodAdapter,
                isRefund,
                gcDiscountPercentage,
                orderRepo,
                activity,
            )
        }
    }

    private fun onRefundExistingOrder(currentOrder: Order, view: View) {
        refundExistingOrderDialog(currentOrder)
    }

    private fun onOpenCashDrawer(settingRepo: SettingRepository, activity: MainActivity, view: View) {
        val employeeRepo = EmployeeRepository.getExisting()
        // The employee drawer permission is enforced only when the "cash_drawer_permission"
        // setting is exactly "true". Otherwise any employee may open the drawer.
        if (settingRepo.getSetting("cash_drawer_permission") == "true" && !employeeRepo.drawerButton()) {
            val utils = Utils()
            utils.showAlert(activity, "Error", "Employee ${employeeRepo.currentEmployee?.name} does not have drawer button permission.")
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            openCashDrawer(this@PaymentmethodAdapter)
        }
    }


    private fun onCashAmountEntry(settingRepo: SettingRepository, activity: MainActivity, orderRepo: OrderRepository, isRefund: Boolean, paymentMethod: PaymentMethod, view: View) {
        if (PaxServiceActor.getExisting().isRunning()) {
            Utils().showAlert(
                context,
                "Error",
                "Cannot enter cash amount while CC transaction is running."
            )
            return
        }
        // Set an EditText view to get user input
        var alert = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)

        var edittext = EditText(context)
        // Signed input is allowed, so negative cash amounts can be typed. They are rejected only
        // on the orders tab.
        edittext.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        val enterInCents = settingRepo.getSetting("custom_price_in_cents") == "true"
        alert.setMessage(
            "Enter Custom Cash Amount" +
                    if (enterInCents) "(IN CENTS)" else ""
        )
        alert.setTitle("")
        alert.setView(edittext)
        alert.setPositiveButton("Enter") { dialog: DialogInterface, whichButton: Int ->
            onCashAmountConfirmed(
                edittext,
                enterInCents,
                activity,
                orderRepo,
                isRefund,
                paymentMethod,
                dialog,
                whichButton
            )
        }
        alert.setNeutralButton("Cancel", ::onCashAmountCancelled)
        alert.show()
    }

    /**
     * Input that does not parse closes the dialog with no alert and records no payment.
     */
    private fun onCashAmountConfirmed(edittext: EditText, enterInCents: Boolean, activity: MainActivity, orderRepo: OrderRepository, isRefund: Boolean, paymentMethod: PaymentMethod, dialog: DialogInterface, whichButton: Int) {
        val amount = Ref.DoubleRef()
        val input = edittext.text.toString().toDoubleOrNull()

        if (input != null) {
            amount.element = input

            if (enterInCents) {
                // In cents mode the value is divided by 100, so "500" becomes 5.0 and "-250"
                // becomes -2.5.
                amount.element /= 100.00
            }

            // Negative amounts are rejected only on the orders tab. On any other tab they are
            // passed on as entered.
            if (
                amount.element < 0.0
                && activity.mCurrentTab == MainActivity.TAB_ORDERS
            ) {
                val utils = Utils()
                utils.showAlert(activity, "Error", "Amount cannot be negative")
                return
            }

            val orderpaymentRepo = OrderpaymentRepository.getInstance(context)!!
            // The amount is handed over as a Ref.DoubleRef, and the payment is recorded on the IO
            // dispatcher.
            GlobalScope.launch(Dispatchers.IO) {
                cashPaymentEntered(
                    orderRepo,
                    this@PaymentmethodAdapter,
                    orderpaymentRepo,
                    amount,
                    isRefund,
                    paymentMethod
                )
            }
        }
    }

    /**
     * Cancel does nothing extra; the button press itself closes the dialog.
     */
    private fun onCashAmountCancelled(dialog: DialogInterface, whichButton: Int) {}

    private fun onCashDiscountPressed(cashDiscountPercentage: Double, orderRepo: OrderRepository, view: View) {
        val repo = OrderpaymentRepository.getInstance(context)!!
        GlobalScope.launch(Dispatchers.IO) {
            cashDiscountApplied(repo, cashDiscountPercentage, this@PaymentmethodAdapter, orderRepo)
        }
    }

}
