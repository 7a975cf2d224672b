/*
 * Hosts the point-of-sale screens: each bottom-navigation tab keeps its own stack of
 * NamedFragments in mStacks, and the top one is swapped into a single container. Navigation goes
 * through pushFragments, popFragments and popAllFragments; moving to another tab selects its
 * navigation item, whose listener records the tab and shows that tab's top fragment. The toolbar
 * button leads from the cart to payment and then submits the order on an IO coroutine. Key events
 * feed terminal-mode fragments or a scanner buffer, and activity results reach callbacks set by
 * fragments and adapters.
 */
package com.evvitor.mobilepos

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.andrognito.pinlockview.PinLockView
import com.evvitor.mobilepos.adapter.CustomerAssignAdapter
import com.evvitor.mobilepos.adapter.PaymentmethodAdapter
import com.evvitor.mobilepos.adapter.RefundOrderIdLookup
import com.evvitor.mobilepos.adapter.pullTransactionAction
import com.evvitor.mobilepos.adapter.voidPartialApprovalAction
import com.evvitor.mobilepos.backend.MobilebackendFragment
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.Receipt
import com.evvitor.mobilepos.printing.TextPrinting
import com.evvitor.mobilepos.service.SyncService
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.zxing.integration.android.IntentIntegrator
import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.io.File
import java.io.FileOutputStream
import java.util.Stack
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : AppCompatActivity() {

    /**
     * Read by submitOrderLocked and openLockFragment; as lateinit, it throws if read before it is
     * assigned.
     */
    lateinit var navBarButton: Button
    lateinit var searchBox: EditText
    lateinit var deviceManager: DeviceManager
    var scanButton: Button? = null
    lateinit var ticketsButton: Button
    lateinit var drawerButton: Button
    var callButton: FloatingActionButton? = null
    lateinit var currentEmployeeContainer: View
    var mEmployeesHavePins = false
    var hasCalls = false
    var notificationCameIn = false
    lateinit var mSyncService: SyncService
    lateinit var mSyncServiceIntent: Intent

    /** One fragment stack per bottom-navigation tab; the first element is the tab's root. */
    val mStacks: MutableMap<String, Stack<NamedFragment>> = HashMap()
    /**
     * Starts on the home tab; pushFragments and popAllFragments compare against it to decide
     * between committing a fragment and switching tabs.
     */
    var mCurrentTab: String = TAB_HOME
    /** navName of the fragment on screen, e.g. "products", "payment", "backendproducts". */
    var mCurrentFragment: String = ""
    /**
     * Top of the current tab's stack, or null when that tab has no stack or it is empty; key
     * dispatch and back handling both read it.
     */
    val currentFragment: NamedFragment?
        get() = mStacks[mCurrentTab]?.lastOrNull()

    /** Keyboard-wedge scanner buffer, read by scanBarcodeAfterDelay. */
    var barcode: String = ""
    /** Set while the customer list is open; the search box then searches customers. */
    var searchCustomersAdapter: CustomerAssignAdapter? = null
    /** True while a customer is being picked; closing the picker ends the customer search. */
    var customerAssignState = false
        set(value) {
            // Setting false drops searchCustomersAdapter, so the search box no longer searches
            // customers; setting true leaves the adapter as it is.
            field = value
            if (!value) searchCustomersAdapter = null
        }
    var mPaymentsEbtBalances: Pair<Double, Double>? = null
    private var paymentCustomAmount = 0.0

    private var scanCallback: ((Bitmap) -> Unit)? = null
    private var carddogSuccessCallback: ((Boolean, String, Double) -> Unit)? = null
    /**
     * Set while a submission runs; compareAndSet in submitOrderLocked lets only one caller through
     * until the finally block clears it.
     */
    private val submitRunning = AtomicBoolean(false)

    /**
     * Unknown menu ids return false, so the navigation view does not select them.
     */
    val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        val tab = when (item.itemId) {
            R.id.navigation_home -> TAB_HOME
            R.id.navigation_orders -> TAB_ORDERS
            R.id.navigation_settings -> TAB_SETTINGS
            R.id.navigation_backend -> TAB_BACKEND
            R.id.navigation_terminal_mode -> TAB_TERMINAL
            else -> return@OnNavigationItemSelectedListener false
        }
        // Recorded before pushing: pushFragments then sees tab == mCurrentTab and commits the
        // fragment instead of selecting the item again, which would re-enter this listener.
        mCurrentTab = tab
        val stack = mStacks.getOrPut(tab) { Stack() }
        // The first visit to a tab builds and pushes its root; later visits reshow the top of the
        // kept stack without pushing it again, so a tab comes back where it was left.
        if (stack.isEmpty()) {
            pushFragments(tab, rootFragment(tab), true)
        } else {
            pushFragments(tab, stack.lastElement(), false)
        }
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OnCreateSetup(this, this).run()
        val pinLockView = findViewById<PinLockView>(R.id.pin_lock_view)
        val pinText = findViewById<TextView>(R.id.pin_text)
        // The listener gets "Wrong pin" as its wrong-PIN message; lockScreenPinStatus clears the
        // digits only for text equal to its wrongPinMsg argument.
        pinLockView.setPinLockListener(LockScreenPinListener("Wrong pin", pinLockView, pinText, this))
    }

    /**
     * Builds a tab's root fragment on its first visit; any unknown tab name gets the home choice.
     */
    private fun rootFragment(tab: String): NamedFragment = when (tab) {
        TAB_ORDERS -> OrdersFragment()
        TAB_SETTINGS -> SettingsFragment()
        TAB_BACKEND -> MobilebackendFragment()
        TAB_TERMINAL -> TerminalMode()
        // Order type buttons come first when order types are set up.
        else -> if (SettingRepository.getExisting().getSetting("order_types").isNullOrEmpty()) RoomFragment() else OrdertypesFragment()
    }

    /**
     * Shows fragment in the container; with shouldAdd it goes on top of tab's stack. A push to
     * another tab switches to that tab.
     */
    fun pushFragments(tab: String, fragment: NamedFragment, shouldAdd: Boolean) {
        // With shouldAdd false the fragment is only shown, which is how existing stack tops are
        // redisplayed without being duplicated.
        if (shouldAdd) {
            mStacks.getOrPut(tab) { Stack() }.push(fragment)
        }
        // Selecting the item runs the navigation listener, which sets mCurrentTab and shows that
        // tab's stack top. Example: pushFragments(TAB_ORDERS, X, true) from the home tab pushes X
        // onto the orders stack, and the listener then finds that stack non-empty and shows X.
        if (tab != mCurrentTab) {
            findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = navigationItem(tab)
            return
        }
        // Updated before the commit; onNavButtonClick reads it to know whether the payment screen
        // is showing.
        mCurrentFragment = fragment.navName
        // Allowing state loss lets calls that land after the activity saved its state commit
        // without throwing; such a change may be missing after a restore.
        supportFragmentManager.beginTransaction().replace(R.id.main_container, fragment).commitAllowingStateLoss()
    }

    /** Goes back one screen on the current tab; the tab's root stays. */
    fun popFragments() {
        val stack = mStacks[mCurrentTab] ?: return
        // A stack of one is the tab's root, so back on a root screen changes nothing here.
        if (stack.size < 2) return
        stack.pop()
        pushFragments(mCurrentTab, stack.lastElement(), false)
    }

    /** Goes back to the tab's root screen, switching to that tab. */
    fun popAllFragments(tab: String = mCurrentTab) {
        val stack = mStacks[tab]
        // Pops down to the root; when the target is another tab, the listener shows that root
        // after the switch.
        while (stack != null && stack.size > 1) {
            stack.pop()
        }
        if (tab != mCurrentTab) {
            findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = navigationItem(tab)
        } else if (stack != null && stack.isNotEmpty()) {
            pushFragments(tab, stack.lastElement(), false)
        }
    }

    /**
     * Inverse of the navigation listener's mapping; unknown names map to home.
     */
    private fun navigationItem(tab: String): Int = when (tab) {
        TAB_ORDERS -> R.id.navigation_orders
        TAB_SETTINGS -> R.id.navigation_settings
        TAB_BACKEND -> R.id.navigation_backend
        TAB_TERMINAL -> R.id.navigation_terminal_mode
        else -> R.id.navigation_home
    }

    /** The toolbar's next button: checks the selections and opens the payment screen; there it submits the order. */
    fun onNavButtonClick() {
        // On the payment screen the same button submits the order rather than opening another
        // payment screen.
        if (mCurrentFragment == "payment") {
            submitOrderLocked()
            return
        }
        val selections = Validation().validateSelections()
        // Shows the validation message and stays on the current screen.
        if (!selections.result) {
            Utils().showAlert(this, "Selections validation failed.", selections.message)
            return
        }
        pushFragments(mCurrentTab, PaymentFragment(), true)
    }

    fun lockScreen() {
        // The home tab is reset to its root and selected before the PIN overlay is shown.
        popAllFragments(TAB_HOME)
        setPinVisibility(true)
    }

    fun setPinVisibility(visible: Boolean) {
        findViewById<View>(R.id.lock_screen).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun openNotification(settingsRepo: SettingRepository, self: MainActivity, notificationButton: FloatingActionButton, settingRepo: SettingRepository) {
        checkUnconfirmedOrders(settingsRepo, self, notificationButton, this, settingRepo)
    }

    fun setNotificationsButton(visible: Boolean) {
        notificationCameIn = visible
        findViewById<FloatingActionButton>(R.id.notifications).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showCallDialog(
        calls: JSONArray, callInfo: TextView, phoneNo: String?, customer: com.evvitor.mobilepos.db.entity.Customer?,
        newCustomerContainer: View, existingCustomerContainer: View, existingCustomerContainer2: View,
        customerInfo: TextView, settingRepo: SettingRepository, queueData: String, createNewTabButton: Button,
        viewOrdersButton: Button, assignCustomerButton: Button, newCustomerButton: Button,
        builder: MaterialAlertDialogBuilder, dialogView: View, dialog: AlertDialog?, self: MainActivity,
        settingsRepo: SettingRepository
    ) {
        showCallInfoDialog(
            calls, callInfo, phoneNo, customer, newCustomerContainer, existingCustomerContainer,
            existingCustomerContainer2, customerInfo, settingRepo, queueData, createNewTabButton,
            viewOrdersButton, assignCustomerButton, newCustomerButton, builder, dialogView, self, settingsRepo
        )
    }

    /** Runs on an IO thread at startup: sends the pending orders, then asks for data changes. */
    fun initialSync() {
        // Pending orders are sent first, then an update check is requested, both through the
        // Loader from Loader.getExisting.
        syncAndProcessOrders(Loader.getExisting(), this)
        Loader.getExisting().sendCheckUpdates()
    }

    fun writeScreenshot(bitmap: Bitmap): String {
        // Each call writes the same file, replacing the previous screenshot, and returns its
        // absolute path.
        val file = File(filesDir, "screenshot.png")
        // use closes the stream even if compress throws; PNG is lossless, so the quality argument
        // of 100 has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    fun sendWithErrorCheck(text: String, opType: TextPrinting.OPERATION_TYPE, device: Device, errorMsg: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val result = TextPrinting(this@MainActivity, opType).print(device, text)
            // Any result other than the exact string "success" shows an alert with errorMsg and
            // the printer's message.
            if (result.result != "success") {
                Utils().showAlert(this@MainActivity, "Error", "$errorMsg Error: ${result.message}")
            }
        }
    }

    fun setScanCallback(callback: (Bitmap) -> Unit) {
        scanCallback = callback
    }

    fun setCarddogSuccessCallback(callback: (approved: Boolean, authCode: String, balance: Double) -> Unit) {
        carddogSuccessCallback = callback
    }

    /** Submits the paid current order once; calls made while a submission runs are dropped. */
    fun submitOrderLocked() {
        // A call made while another submission is running returns at once; nothing is queued.
        if (!submitRunning.compareAndSet(false, true)) return
        // Read before the text becomes "Wait...", so the finally block can put the original label
        // back.
        val origText = navBarButton.text
        // Callers submit from IO coroutines too; the button is only touched on the main thread.
        runOnUiThread { navBarButton.text = "Wait..." }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                submitCurrentOrder()
            } catch (e: Exception) {
                // Reported to Sentry and shown in an alert; the finally block still runs
                // afterwards.
                Sentry.capture(e)
                Utils().showAlert(this@MainActivity, "Error", "Could not submit the order: $e")
            } finally {
                // Cleared in finally so an early return or an exception in submitCurrentOrder does
                // not leave submissions blocked.
                submitRunning.set(false)
                // Runs on Main because the button belongs to the UI thread.
                GlobalScope.launch(Dispatchers.Main) { restoreNavButtonText(this@MainActivity, origText) }
            }
        }
    }

    private suspend fun submitCurrentOrder() {
        val orderRepo = OrderRepository.getExisting()
        // No current order means nothing to submit; the caller's finally still restores the
        // button.
        val order = orderRepo.getCurrentOrderOpt() ?: return
        val validation = Validation().validateOrderPayments(order)
        // Payments that fail validation stop the submission before any printing or status change.
        if (!validation.result) {
            Utils().showAlert(this, "Error", validation.message)
            return
        }
        // Without full data the order is left current and its status unchanged.
        val fullData = orderRepo.selectOrderFullData(order.id).firstOrNull() ?: return
        val customer = order.customer_id?.let { CustomerRepository.getExisting().load(it) }
        val printDevice = DeviceRepository.getExisting().printDevice()
        val location = LocationRepository.getExisting().currentLocation
        var receiptText = ""
        var giftText = ""
        // Receipt texts are built only when a print device and a location are both set; otherwise
        // both stay empty and nothing prints.
        if (printDevice != null && location != null) {
            val textPrinting = TextPrinting(this)
            receiptText = Receipt(textPrinting.maxCharsPerLine(printDevice), null, fullData, location, null, false, customer).getTextReceipt() ?: ""
            // The gift receipt is the same receipt built with the gift flag set, made only when
            // allow_gift_receipt is exactly "true".
            if (SettingRepository.getExisting().getSetting("allow_gift_receipt") == "true") {
                giftText = Receipt(textPrinting.maxCharsPerLine(printDevice), null, fullData, location, null, true, customer).getTextReceipt() ?: ""
            }
            // A missing setting counts as "false"; any other value is passed on to
            // printReceiptCopies.
            val printReceipt = SettingRepository.getExisting().getSetting("receipt_on_charge") ?: "false"
            if (printReceipt != "false") {
                // Payments with method_code "cc_auth" are left out of the copies; a null list
                // counts as empty.
                val payments = (fullData.paymentList ?: ArrayList()).filter { it.method_code != "cc_auth" }
                val ccMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
                printReceiptCopies(printReceipt, payments, ccMethod, textPrinting, printDevice, fullData, location, customer, this)
            }
        }
        // A wasted order is queued the same way but keeps its status.
        val wasted = order.status == "wasted"
        // Trace: a "wasted" order is set to "Pending" and then back to "wasted"; an order with any
        // other status ends as "Pending".
        orderRepo.updateOrderStatus(order.id, "Pending")
        if (wasted) orderRepo.updateOrderStatus(order.id, "wasted")
        // The order stops being current before the sync runs.
        orderRepo.removeCurrentOrder()
        syncAndProcessOrders(Loader.getExisting(), this)
        // True when any payment's method_code is "invoice"; a null payment list gives false.
        val hasInvoice = fullData.paymentList?.any { it.method_code == "invoice" } ?: false
        GlobalScope.launch(Dispatchers.Main) {
            // The current tab is reset to its root and the after-order screen is pushed on top,
            // with order.guid and order.status taken from the order loaded at the start.
            popAllFragments()
            pushFragments(mCurrentTab, AfterOrderFragment.newInstance(receiptText, customer?.guid ?: "", giftText, order.guid, order.status, hasInvoice), true)
        }
    }

    /** The payment methods list of the payment screen on display, if any. */
    private fun paymentAdapter(): PaymentmethodAdapter? =
        findViewById<ExpandableListView>(R.id.payment_methods_list)?.expandableListAdapter as? PaymentmethodAdapter

    /** Asks for the original order id or auth code and links the refund to that order. */
    fun refundModal(orderRepo: OrderRepository) {
        val input = EditText(this)
        input.hint = "Order id or auth code"
        MaterialAlertDialogBuilder(this, R.style.MaterialDialogStyle)
            .setTitle("Refund")
            .setView(input)
            .setPositiveButton("Ok") { _, _ ->
                val adapter = paymentAdapter() ?: PaymentmethodAdapter(this)
                // Read on the main thread at the click, before the lookup starts on IO.
                val order = orderRepo.currentOrder
                GlobalScope.launch(Dispatchers.IO) { RefundOrderIdLookup(input, adapter, order)() }
            }
            .setNeutralButton("Cancel") { dialog, _ -> dialog.cancel() }
            .show()
    }

    fun getmPaymentsEbtBalances(): Pair<Double, Double>? = mPaymentsEbtBalances

    fun setPaymentCustomAmount(amount: Double) {
        paymentCustomAmount = amount
    }

    fun pullPaxTransaction() {
        // Same fallback as refundModal: a new adapter when the payment list is not shown.
        val adapter = paymentAdapter() ?: PaymentmethodAdapter(this)
        GlobalScope.launch(Dispatchers.IO) { adapter.pullTransactionAction() }
    }

    fun voidPartialPayment(payment: Orderpayment) {
        // Unlike pullPaxTransaction there is no fallback: without the payment list nothing
        // happens.
        val adapter = paymentAdapter() ?: return
        GlobalScope.launch(Dispatchers.IO) { adapter.voidPartialApprovalAction(payment) }
    }

    fun adjustPayments(payments: List<Orderpayment>) {
        // Does nothing when the payment list is not shown.
        paymentAdapter()?.showAdjustDialog(payments)
    }

    /**
     * Asks for an employee PIN of this location, then opens the drawer (printDevice CASH_DRAWER)
     * or lets the custom cash amount be entered ("set_cash_custom_amount").
     */
    fun openLockFragment(
        setting: SettingRepository,
        actionType: String,
        printDevice: PrintDevice? = null,
        paymentMethod: PaymentMethod? = null,
        orderRepo: OrderRepository? = null,
        isRefund: Boolean = false
    ) {
        val pinInput = EditText(this)
        // Digits only, shown masked.
        pinInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        MaterialAlertDialogBuilder(this, R.style.MaterialDialogStyle)
            .setTitle("Enter unlock PIN")
            .setView(pinInput)
            .setPositiveButton("Ok") { _, _ ->
                val pin = pinInput.text.toString()
                GlobalScope.launch(Dispatchers.IO) {
                    // PINs are checked against the parent location when there is one, else the
                    // location itself, else 0. Example: a location with id 7 and parent_id 3
                    // checks PINs of location 3.
                    val locationId = LocationRepository.getExisting().currentLocation.let { it?.parent_id ?: it?.id ?: 0 }
                    // An unknown PIN shows "Wrong pin" and stops; nothing is opened.
                    if (EmployeeRepository.getExisting().getEmployeeByPin(pin, locationId) == null) {
                        Utils().showAlert(this@MainActivity, "Error", "Wrong pin")
                        return@launch
                    }
                    // The drawer device is looked up again after the PIN check, and an alert is
                    // shown if none is set.
                    if (printDevice == PrintDevice.CASH_DRAWER) {
                        val drawer = DeviceRepository.getExisting().drawerDevice()
                        if (drawer != null) TextPrinting(this@MainActivity).openDrawer(drawer)
                        else Utils().showAlert(this@MainActivity, "Error", "Drawer not set anymore. Please, make sure the drawer is selected.")
                    } else if (actionType == "set_cash_custom_amount" && orderRepo != null && paymentMethod != null) {
                        // Back on Main since the adapter works with views; skipped when the
                        // payment list is not shown.
                        GlobalScope.launch(Dispatchers.Main) {
                            paymentAdapter()?.onCashAmountEntry(setting, this@MainActivity, orderRepo, isRefund, paymentMethod, navBarButton)
                        }
                    }
                }
            }
            .setNeutralButton("Cancel") { dialog, _ -> dialog.cancel() }
            .show()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val fragment = currentFragment
        // Terminal modes take every key-down, the back key included, before any other handling.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (fragment is TerminalMode) {
                fragment.kbPressed(event.unicodeChar, event.keyCode)
                return true
            }
            if (fragment is TerminalModeCc) {
                fragment.kbPressed(event.unicodeChar, event.keyCode)
                return true
            }
        }
        // Typing into a field stays with the field; other keys come from the barcode scanner.
        if (currentFocus is EditText || event.keyCode == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event)
        }
        // unicodeChar is 0 for keys without a character, such as shift, so those go to the default
        // handling.
        if (event.action == KeyEvent.ACTION_DOWN && event.unicodeChar != 0) {
            // Only the first character of a burst starts the timer; later ones are just appended.
            // Example: a scanner typing "0123" within SCANNER_INTERVAL starts one delayed read,
            // which then sees all four characters.
            if (barcode.isEmpty()) {
                GlobalScope.launch(Dispatchers.Main) { scanBarcodeAfterDelay(SCANNER_INTERVAL, this@MainActivity) }
            }
            barcode += event.unicodeChar.toChar()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        // The fragment's own back handling runs first, and then the tab also goes back one screen.
        when (val fragment = currentFragment) {
            is ProductsFragment -> fragment.onBackPressed()
            is CategoriesFragment -> fragment.onBackPressed()
        }
        popFragments()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A camera result reaches scanCallback only on RESULT_OK with a bitmap, and never falls
        // through to the scan parser.
        if (requestCode == CAMERA_REQUEST_CODE) {
            val bitmap = data?.getParcelableExtra<Bitmap>("data")
            if (resultCode == Activity.RESULT_OK && bitmap != null) {
                scanCallback?.invoke(bitmap)
            }
            return
        }
        if (requestCode == PaymentmethodAdapter.CARDDOG_REQUEST_CODE) {
            // Every result is reported: approved is true only for RESULT_OK, and missing extras
            // give "" and 0.0.
            carddogSuccessCallback?.invoke(
                resultCode == Activity.RESULT_OK,
                data?.getStringExtra("auth_code") ?: "",
                data?.getDoubleExtra("balance", 0.0) ?: 0.0
            )
            return
        }
        // Remaining request codes go to the ZXing parser; a null result or null contents are
        // ignored.
        val scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scan?.contents != null) {
            ScanPressedListener(this, DeviceManager.getInstance()).onRead(scan.contents)
        }
    }

    /** A device opened after the PIN check of openLockFragment. */
    enum class PrintDevice { CASH_DRAWER }

    companion object {
        const val TAB_HOME = "home"
        const val TAB_ORDERS = "orders"
        const val TAB_SETTINGS = "settings"
        const val TAB_BACKEND = "backend"
        const val TAB_TERMINAL = "terminal"
        /**
         * Request code that onActivityResult treats as a camera result carrying a Bitmap under
         * "data".
         */
        const val CAMERA_REQUEST_CODE = 1888
        /** Milliseconds the keyboard-wedge buffer collects characters before a scan is read. */
        const val SCANNER_INTERVAL = 300

        /** Shows text under the PIN pad; the wrong-PIN message also clears the entered digits. */
        fun lockScreenPinStatus(wrongPinMsg: String, pinLockView: PinLockView, pinText: TextView, text: String) {
            // Posted to Main so callers on any thread can use it.
            GlobalScope.launch(Dispatchers.Main) {
                pinText.text = text
                // Only an exact match with wrongPinMsg resets the pad; other texts leave the
                // entered digits in place.
                if (text == wrongPinMsg) {
                    pinLockView.resetPinLockView()
                }
            }
        }
    }
}
