/*
 * Shows and edits the current order's cart in a RecyclerView. setItems flattens each order line
 * and its modifiers into gridItems; adapter position 0 is the header, positions 1 to
 * gridItems.size map to gridItems, and the last three are subtotal, tax and total. Swipes, taps
 * and long presses map a position back to a gridItem, refuse edits while the order's
 * card-transaction lock is held, and do the work on IO coroutines, posting view changes back to
 * Main. Header buttons are wired once in bindHeader, and several handlers live in the companion,
 * reached through listener classes that carry the captured views.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.OrderlineModifier
import com.evvitor.mobilepos.db.repo.CustomerattributeRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineModifierRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.printing.Kitchen
import com.evvitor.mobilepos.printing.TextPrinting
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Cart of the current order. Position 0 is the header with the order actions (previous/next order,
 * rename, kitchen print, customer, discounts, rewards, clear, return, waste, coupon), then one row
 * per order line followed by one row per modifier, then the subtotal, tax and total rows.
 */
class CartAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Static handlers, so the listener classes can call them with every view and repository passed
     * in explicitly.
     */
    companion object {
        // Kitchen print: prints the order's lines on every kitchen printer and sends it to the KDS.
        fun onKitchenPrintClick(printed: Ref.BooleanRef, activity: MainActivity, settingRepo: SettingRepository, adapter: CartAdapter, otherAdapter: CartAdapter, triggerPrint: Button, view: View) {
            // A repeated print is refused only when the order was printed already and
            // printitems_disallow_multiple is exactly "true".
            if (printed.element && settingRepo.getSetting("printitems_disallow_multiple") == "true") {
                Utils().showAlert(activity, "Error", "Items were already printed.")
                return
            }
            val origText = triggerPrint.text
            // Set on the main thread at the click; PrintButtonRestore puts origText back once
            // printing has finished.
            triggerPrint.text = "Printing..."
            GlobalScope.launch(Dispatchers.IO) {
                val orderlineRepo = OrderlineRepository.getExisting()
                // first() requires full data for the current order; it throws when the list is
                // empty.
                val fullData = OrderRepository.getExisting().selectCurrentOrderFullData().first()
                val deviceRepo = DeviceRepository.getExisting()
                val printLabel = settingRepo.getSetting("printitems_print_label") == "true"
                // Marked before the printers are called, so a second click during printing already
                // meets the repeat check.
                printed.element = true
                for (kitchenPrinter in deviceRepo.allKitchenPrinters()) {
                    val printItems = Kitchen().printItems(fullData, printLabel, kitchenPrinter)
                    // Printers with no lines for this order get no ticket.
                    if (printItems.lines.isEmpty()) continue
                    printKitchenTickets(printItems, fullData.itemList, kitchenPrinter, otherAdapter, orderlineRepo,
                        TextPrinting.OPERATION_TYPE.OPERATION_ITEMS, printItems.text, fullData, printed)
                }
                // Up to four KDS devices; unset ones are dropped, and with none left the KDS step
                // is skipped.
                val kds = listOfNotNull(deviceRepo.currentKdsDevice, deviceRepo.currentKds2Device,
                    deviceRepo.currentKds3Device, deviceRepo.currentKds4Device)
                if (kds.isNotEmpty()) {
                    // One handler is shared; each device is submitted on its own and its result
                    // stored together with that device.
                    val storeResult = KdsResultHandler(fullData, orderlineRepo)
                    for (k in kds) {
                        storeResult(listOf(k), DeviceManager.instance.submitKdsFullData(k, fullData))
                    }
                }
                // The button and the list are touched back on Main after every printer and KDS has
                // been handled.
                GlobalScope.launch(Dispatchers.Main) {
                    PrintButtonRestore(triggerPrint, origText).run()
                    adapter.notifyDataSetChanged()
                }
            }
        }

        // Actions toggle: shows or hides the clear, return, waste and coupon buttons.
        fun onActionsToggleClick(adapter: CartAdapter, clearButton: Button, returnButton: Button, wasteButton: Button, couponButton: Button, view: View) {
            // The state is read from clearButton alone and all four follow it. Example: clear is
            // visible, so all four are hidden; clear is hidden, so all four are shown.
            val show = clearButton.visibility != View.VISIBLE
            for (b in listOf(clearButton, returnButton, wasteButton, couponButton)) {
                b.visibility = if (show) View.VISIBLE else View.GONE
            }
        }

        // Waste: asks for a reason (when reasons are configured) and marks the order wasted.
        fun onWasteClick(adapter: CartAdapter, clearButton: Button, returnButton: Button, wasteButton: Button, couponButton: Button, settingRepo: SettingRepository, view: View) {
            val wasteReasons = settingRepo.getSetting("waste_reasons")
            val spinner = Spinner(adapter.mContext)
            // The placeholder comes first, then the trimmed non-blank reasons. Example: "Spill,
            // Burnt ,," gives ["Select reason", "Spill", "Burnt"].
            val reasons = listOf("Select reason") + (wasteReasons ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() }
            spinner.adapter = ArrayAdapter(adapter.mContext, android.R.layout.simple_spinner_dropdown_item, reasons)
            val builder = MaterialAlertDialogBuilder(adapter.mContext, R.style.MaterialDialogStyle)
                .setTitle("Waste the order?")
                .setPositiveButton("Waste") { _, _ ->
                    GlobalScope.launch(Dispatchers.IO) {
                        WasteOrderTask(adapter, wasteReasons, spinner)()
                    }
                    // Toggles the four action buttons once the waste has been started; they are
                    // shown while the waste button can be tapped, so this hides them.
                    onActionsToggleClick(adapter, clearButton, returnButton, wasteButton, couponButton, view)
                }
                .setNeutralButton("Cancel") { dialog, _ -> dialog.cancel() }
            // The spinner is added only when reasons are configured; otherwise the dialog has just
            // its title and buttons.
            if (!wasteReasons.isNullOrEmpty()) builder.setView(spinner)
            builder.show()
        }

        // Discount toggle: opens the discount panel with its reason spinner and buttons, or closes it.
        fun onDiscountToggleClick(discountContainer: ViewGroup, fixedButton: Button, percentButton: Button, wholeCartButton: Button, settingRepo: SettingRepository, discountButton: Button, adapter: CartAdapter, headerView: View, otherAdapter: CartAdapter, view: View) {
            if (discountContainer.visibility == View.VISIBLE) {
                // A tap while the panel is open closes it through clearActions, which also
                // unselects the button.
                adapter.clearActions(headerView)
                return
            }
            // The permission is checked only when discount_permission is exactly "true"; otherwise
            // the panel opens for anyone.
            if (settingRepo.getSetting("discount_permission") == "true" && !EmployeeRepository.getExisting().checkPermission("discount")) {
                Utils().showAlert(adapter.mContext, "Error", "No discount permission.")
                return
            }
            discountContainer.visibility = View.VISIBLE
            val reasonSpinner = headerView.findViewById<Spinner>(R.id.discount_reason_spinner)
            val reasons = (settingRepo.getSetting("discount_reasons") ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() }
            // With no configured reasons the spinner is hidden, and a custom discount then goes
            // without a reason.
            if (reasons.isNotEmpty()) {
                reasonSpinner.adapter = ArrayAdapter(adapter.mContext, android.R.layout.simple_spinner_dropdown_item,
                    listOf("Select discount reason") + reasons)
                reasonSpinner.visibility = View.VISIBLE
            } else {
                reasonSpinner.visibility = View.GONE
            }
            // Presets handed to DiscountItemsAdapter: six percentages and four fixed amounts.
            val discountButtons = arrayListOf("5%", "10%", "15%", "20%", "25%", "50%", "\$1", "\$2", "\$5", "\$10")
            val discountAdapter = DiscountItemsAdapter(adapter.mContext, discountButtons, reasonSpinner, otherAdapter, headerView)
            headerView.findViewById<GridView>(R.id.discount_grid).adapter = discountAdapter
            val amountInput = headerView.findViewById<EditText>(R.id.discount_custom_amount)
            // Supplies the DISCOUNT_FIXED and DISCOUNT_PERCENTAGE values that pick the kind of
            // discount.
            val totals = Totals()
            // A custom amount: fixed or percentage on the selected line (or the whole order), or
            // every line of the cart brought down to the entered line total.
            val customDiscount: (Int, Boolean) -> Unit = { discountType, wholeCart ->
                val amount = amountInput.text.toString().toDoubleOrNull()
                val reason = if (reasonSpinner.visibility == View.VISIBLE) reasonSpinner.selectedItem as String else null
                if (amount == null || amount < 0.0) {
                    // Blank, non-numeric or negative input is refused; 0 is accepted.
                    Utils().showAlert(adapter.mContext, "Error", "Enter the discount amount")
                } else if (reason == "Select discount reason") {
                    // A visible spinner still on its placeholder blocks the discount; a hidden
                    // spinner gives a null reason.
                    Utils().showAlert(adapter.mContext, "Error", "Please select the discount reason")
                } else {
                    GlobalScope.launch(Dispatchers.IO) {
                        // Routing: fixed on the selected line goes to LineDiscountOne, a
                        // percentage on the line to LineDiscountTwo, and a whole-cart request to
                        // CartDiscountApply with DiscountFromTotal.
                        if (!wholeCart && discountType == totals.DISCOUNT_FIXED) {
                            LineDiscountOne(discountAdapter, discountType, amount, reason).run()
                        } else if (!wholeCart) {
                            LineDiscountTwo(discountAdapter, discountType, amount, reason).run()
                        } else {
                            CartDiscountApply(otherAdapter, DiscountFromTotal(totals), amount, discountAdapter, discountType, reason, headerView).run()
                        }
                    }
                }
            }
            fixedButton.setOnClickListener { customDiscount(totals.DISCOUNT_FIXED, false) }
            percentButton.setOnClickListener { customDiscount(totals.DISCOUNT_PERCENTAGE, false) }
            // The whole-cart button always passes DISCOUNT_FIXED.
            wholeCartButton.setOnClickListener { customDiscount(totals.DISCOUNT_FIXED, true) }
            // Marks the toggle as active; clearActions unselects it.
            discountButton.isSelected = true
        }

        // Partial redeem: redeems the entered amount of the customer's reward balance.
        @Suppress("UNCHECKED_CAST")
        fun onPartialRedeemClick(amountText: EditText, adapter: CartAdapter, activity: MainActivity, recalcWithoutUpdate: Function1<*, *>, recalc: Function1<*, *>, dialog: DialogInterface, which: Int) {
            // Blank or non-numeric input stops here; zero and negative amounts go on to
            // RedeemRewardsAction.
            val amount = amountText.text.toString().toDoubleOrNull()
            if (amount == null) {
                Utils().showAlert(activity, "Error", "Wrong amount entered")
                return
            }
            GlobalScope.launch(Dispatchers.IO) {
                // The unchecked casts require callers to pass functions of exactly these shapes; a
                // mismatch fails only when one is invoked.
                RedeemRewardsAction(adapter, amount, activity,
                    recalcWithoutUpdate as (OrderFullData) -> Unit,
                    recalc as (OrderFullData) -> OrderFullData).invoke()
            }
        }

        // Rename: gives the order a new name on the open-orders server.
        fun onRenameOrderClick(nameText: EditText, renameButton: Button, renaming: Ref.BooleanRef, adapter: CartAdapter, otherAdapter: CartAdapter, dialog: DialogInterface, which: Int) {
            // Surrounding spaces are trimmed, so a name of only spaces counts as empty.
            val newName = nameText.text.toString().trim()
            if (newName.isEmpty()) {
                Utils().showAlert(adapter.mContext, "Error", "Name is empty")
                return
            }
            // While a rename is in progress further clicks return here, and the button stays
            // disabled until it ends.
            if (renaming.element) return
            renaming.element = true
            renameButton.isEnabled = false
            GlobalScope.launch(Dispatchers.IO) {
                RenameOrderTask(otherAdapter, newName)()
                // Cleared after RenameOrderTask returns; the button is then re-enabled on Main.
                renaming.element = false
                GlobalScope.launch(Dispatchers.Main) { renameButton.isEnabled = true }
            }
        }

        // Custom quantity for a line.
        fun onCustomQtyClick(qtyText: EditText, adapter: CartAdapter, item: gridItem, productRepo: ProductRepository, orderlineRepo: OrderlineRepository, orderRepo: OrderRepository, dialog: DialogInterface, which: Int) {
            val qty = qtyText.text.toString().toDoubleOrNull()
            // Blank, non-numeric or zero quantities are refused; negative ones are accepted and
            // applied.
            if (qty == null || qty == 0.0) {
                adapter.refreshViewOnErr("Wrong quantity entered")
                return
            }
            GlobalScope.launch(Dispatchers.IO) {
                adapter.applyCustomQty(item, qty, productRepo, orderlineRepo, orderRepo)
            }
        }
    }

    /**
     * One cart row: an order line, or one of its modifiers when modifier is set.
     */
    class gridItem(val orderitem: OrderlineAndModifiers, val modifier: OrderlineModifier? = null)

    class CartHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class CartItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * View types: position 0 is the header, every other position uses the item layout, the totals
     * rows included.
     */
    private val TYPE_HEADER = 0
    private val TYPE_ITEM = 1

    /**
     * Must be a MainActivity, since bindHeader casts it.
     */
    var mContext: Context = context
    /**
     * Changed only through setOrder, which also resets the kitchen-print flag when the order
     * changes.
     */
    var order: Order = Order()
        private set
    /**
     * The lines as last given to setItems; gridItems is derived from them.
     */
    var cartItems: List<OrderlineAndModifiers> = emptyList()
    /**
     * Flattened rows; adapter position p maps to gridItems[p - 1].
     */
    var gridItems = arrayListOf<gridItem>()
    private val utils = Utils()
    // Kept for the header, so the kitchen print knows whether this order was printed already.
    private val printed = Ref.BooleanRef()
    private var customersAdapter: CustomerAssignAdapter? = null
    // The header's customer block follows the order's customer; it is switched only when that changes.
    private var headerAssignState: AssignStateHandler? = null
    /**
     * Together with customerShown, lets onBindViewHolder switch the customer block once per change
     * of customer_guid instead of on every header bind.
     */
    private var shownCustomerGuid: String? = null
    private var customerShown = false

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_ITEM
    }

    // Header, the line and modifier rows, then subtotal, tax and total.
    override fun getItemCount(): Int {
        // Example: two lines, one with a single modifier, make three gridItems and seven
        // positions: header 0, rows 1 to 3, subtotal 4, tax 5, total 6.
        return gridItems.size + 4
    }

    fun setOrder(order: Order) {
        // The printed flag is kept while the same order is set again and reset when another order
        // id comes in.
        if (order.id != this.order.id) printed.element = false
        this.order = order
        notifyDataSetChanged()
    }

    fun setItems(items: List<OrderlineAndModifiers>) {
        cartItems = items
        gridItems.clear()
        // Each line is followed by one row per modifier.
        for (cartitem in items) {
            gridItems.add(gridItem(cartitem))
            // A null modifier list counts as empty.
            for (modifier in cartitem.modifierList ?: emptyList()) {
                gridItems.add(gridItem(cartitem, modifier))
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns null for the header (index -1) and for the totals rows (index size or above).
     */
    private fun gridItemAt(position: Int): gridItem? = gridItems.getOrNull(position - 1)

    /**
     * Swipe left: deletes the line (or the modifier) at the adapter position. Called on an IO thread.
     */
    fun removeItem(position: Int) {
        val gi = gridItemAt(position)
        if (gi == null) {
            // The header and totals rows are not lines: redraw so the swiped row comes back.
            GlobalScope.launch(Dispatchers.Main) { notifyDataSetChanged() }
            return
        }
        val orderRepo = OrderRepository.getExisting()
        // A locked order refuses the delete and redraws, which puts the swiped row back.
        if (orderRepo.checkLock(order.id)) {
            refreshViewOnErr("The system locks cart editing for 30 seconds after the credit card transaction is initiated. Wait for it to expire.")
            return
        }
        // Without the cart_delete permission the delete is refused and the row redrawn.
        if (!EmployeeRepository.getExisting().checkPermission("cart_delete")) {
            refreshViewOnErr("No 'cart delete' permission.")
            return
        }
        val lineRepo = OrderlineRepository.getExisting()
        if (gi.modifier != null) {
            // The modifier is deleted and its line recalculated with the list minus that modifier,
            // because gi.orderitem still holds the list from before the delete.
            OrderlineModifierRepository.getExisting().delete(gi.modifier)
            lineRepo.calcItem(order, gi.orderitem.item!!, (gi.orderitem.modifierList ?: emptyList()).filter { it.id != gi.modifier.id })
        } else {
            val line = gi.orderitem.item!!
            // The line's modifiers are deleted by its id before the line itself.
            OrderlineModifierRepository.getExisting().deleteByOrderItemId(line.id)
            lineRepo.delete(line)
            lineRepo.resetCurrentOrderline()
            // A line already sent to the kitchen gets a "do not prepare" ticket on its printers.
            if (line.print_result.isNotEmpty()) {
                // Keeps the order as it was at the delete for the ticket.
                val deletedFrom = order
                GlobalScope.launch(Dispatchers.IO) {
                    for (kitchenPrinter in DeviceRepository.getExisting().allKitchenPrinters()) {
                        val printing = Kitchen().deleteReceipt(deletedFrom, listOf(line), kitchenPrinter)
                        // Printers with no lines for this deletion get nothing.
                        if (printing.lines.isNotEmpty()) KitchenTicketPrinter(this@CartAdapter, kitchenPrinter, printing)()
                    }
                }
            }
        }
        // Totals are recalculated after either kind of delete.
        orderRepo.recalcCurrentTotals()
    }

    /**
     * Swipe right: one more of the line (or the modifier) at the adapter position. Called on an IO
     * thread.
     */
    fun addQty(position: Int) {
        val gi = gridItemAt(position)
        if (gi == null) {
            // The header and totals rows are not lines: redraw so the swiped row comes back.
            GlobalScope.launch(Dispatchers.Main) { notifyDataSetChanged() }
            return
        }
        if (OrderRepository.getExisting().checkLock(order.id)) {
            refreshViewOnErr("The system locks cart editing for 30 seconds after the credit card transaction is initiated. Wait for it to expire.")
            return
        }
        // A modifier row takes the same path as a tap on it; a line row gets one more. Example:
        // qty 2 becomes 3 through applyCustomQty.
        if (gi.modifier != null) {
            onCartItemQtyChanged(gi, gi.orderitem.item!!)
        } else {
            GlobalScope.launch(Dispatchers.IO) {
                applyCustomQty(gi, gi.orderitem.item!!.qty + 1, ProductRepository.getExisting(),
                    OrderlineRepository.getExisting(), OrderRepository.getExisting())
            }
        }
    }

    /**
     * Back closes the open header panels instead of leaving the screen.
     */
    fun onBackPressed(recyclerView: RecyclerView) {
        // Null when the header is not bound, for example when scrolled off screen; nothing is
        // closed then.
        val header = recyclerView.findViewHolderForAdapterPosition(0) ?: return
        clearActions(header.itemView)
    }

    /**
     * Closes the header's discount panel and action buttons. Views are touched: call on Main.
     */
    fun clearActions(headerView: View) {
        // Safe lookups, so views missing from the layout are skipped.
        headerView.findViewById<View>(R.id.cart_discount_container)?.visibility = View.GONE
        headerView.findViewById<View>(R.id.cart_discount_button)?.isSelected = false
        for (id in listOf(R.id.cart_clear, R.id.cart_return_item, R.id.cart_waste, R.id.cart_coupon)) {
            headerView.findViewById<View>(id)?.visibility = View.GONE
        }
    }

    /**
     * Shows the error and redraws the cart, so a swiped row comes back into place.
     */
    fun refreshViewOnErr(message: String) {
        Utils().showAlert(mContext, "Error", message)
        // Redraw on Main, since this is called from IO coroutines.
        GlobalScope.launch(Dispatchers.Main) { notifyDataSetChanged() }
    }

    /**
     * Dialog to enter the quantity of a line.
     */
    fun cartCustomQty(item: gridItem) {
        val edittext = EditText(mContext)
        // Decimal and signed, so fractional and negative quantities can be typed; the field starts
        // with the line's current quantity.
        edittext.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        edittext.setText(item.orderitem.item!!.qty.toString())
        // Ok goes to CustomQtyDialogListener with repositories taken now; Reorder opens
        // showReorderDialog on Main; Cancel redraws the cart so a swiped row goes back.
        MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
            .setMessage("Enter quantity")
            .setView(edittext)
            .setPositiveButton("Ok", CustomQtyDialogListener(edittext, this, item, ProductRepository.getExisting(),
                OrderlineRepository.getExisting(), OrderRepository.getExisting()))
            .setNeutralButton("Reorder") { _, _ ->
                GlobalScope.launch(Dispatchers.Main) { showReorderDialog(item) }
            }
            .setNegativeButton("Cancel") { _, _ -> notifyDataSetChanged() }
            .show()
    }

    /**
     * Asks to order the line's product again, with the same modifiers, as a new line.
     */
    fun reorderDialog(line: OrderlineAndModifiers): AlertDialog {
        return MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
            .setTitle("Order ${line.item!!.name} again?")
            .setPositiveButton("Yes") { _, _ ->
                GlobalScope.launch(Dispatchers.IO) {
                    // Nothing happens if the product no longer exists.
                    val product = ProductRepository.getExisting().getById(line.item!!.product_id) ?: return@launch
                    val currentOrder = OrderRepository.getExisting().getCurrentOrder()
                    // The new line gets the same quantity as the original.
                    val newLineId = OrderlineRepository.getExisting().addOrderItem(product, currentOrder, line.item!!.qty)
                    for (m in line.modifierList ?: emptyList()) {
                        // Modifiers that no longer exist are skipped; the rest are added with
                        // their original quantities.
                        val modifier = com.evvitor.mobilepos.db.repo.ModifierRepository.existing.getById(m.modifier_id).firstOrNull() ?: continue
                        OrderlineModifierRepository.getExisting().addModifier(currentOrder, newLineId, product, modifier, m.qty)
                    }
                    val newLine = OrderlineRepository.getExisting().getById(newLineId.toInt()).firstOrNull()
                    // The new line is recalculated with its modifiers, and then the order totals.
                    if (newLine != null) {
                        OrderlineRepository.getExisting().calcItem(currentOrder, newLine.item!!, newLine.modifierList ?: emptyList())
                    }
                    OrderRepository.getExisting().recalcCurrentTotals()
                }
            }
            .setNeutralButton("Cancel") { _, _ -> }
            .create()
    }

    /**
     * The order's customer must be 21 or older; a younger one is assigned only after confirmation.
     */
    fun validateCustomer(customer: Customer, onCompleted: () -> Unit) {
        // A null dob falls back to the current time, which is after the limit, so such a customer
        // always needs confirmation.
        val dob = Calendar.getInstance().apply { time = customer.dob ?: time }
        val limit = Calendar.getInstance().apply { add(Calendar.YEAR, -21) }
        // A birth date on or before the date exactly 21 years ago passes. Example: born on today's
        // date 21 years back passes; born one day later gets the prompt.
        if (!dob.after(limit)) {
            // Without a prompt onCompleted runs on the caller's thread; after Yes it runs on an IO
            // coroutine.
            onCompleted()
            return
        }
        // The prompt is built on Main because validateCustomer may be called from IO.
        GlobalScope.launch(Dispatchers.Main) {
            MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
                .setTitle("Customer ${customer.customer_name} is under 21. Assign anyway?")
                .setPositiveButton("Yes") { _, _ -> GlobalScope.launch(Dispatchers.IO) { onCompleted() } }
                .setNeutralButton("No") { _, _ -> }
                .show()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_HEADER) {
            // The header is wired once per view holder, here rather than in onBindViewHolder, so
            // binds only refresh its texts.
            val header = layoutInflater.inflate(R.layout.cart_header, parent, false)
            bindHeader(header)
            return CartHeaderViewHolder(header)
        }
        val positionView = layoutInflater.inflate(R.layout.cartlist_item, parent, false)
        // Child views are stored as tags, so bindItem and outputTotal read them without
        // findViewById.
        positionView.setTag(R.id.cart_product_name, positionView.findViewById<View>(R.id.cart_product_name))
        positionView.setTag(R.id.cart_product_qty, positionView.findViewById<View>(R.id.cart_product_qty))
        positionView.setTag(R.id.cart_product_total, positionView.findViewById<View>(R.id.cart_product_total))
        return CartItemViewHolder(positionView)
    }

    // Wires the header's buttons once, when it is inflated.
    private fun bindHeader(header: View) {
        val activity = mContext as MainActivity
        val settingRepo = SettingRepository.getExisting()

        header.findViewById<Button>(R.id.cart_prev_order).setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) { goToPreviousOrder() }
        }
        header.findViewById<Button>(R.id.cart_next_order).setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) { goToNextOrder() }
        }

        val renameButton = header.findViewById<Button>(R.id.cart_rename_order)
        // One flag per header, shared by every rename dialog it opens.
        val renaming = Ref.BooleanRef()
        renameButton.setOnClickListener {
            val edittext = EditText(mContext)
            edittext.inputType = InputType.TYPE_CLASS_TEXT
            MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
                .setMessage("Enter order name")
                .setView(edittext)
                .setPositiveButton("Rename", RenameOrderDialogListener(edittext, renameButton, renaming, this, this))
                .setNeutralButton("Cancel") { _, _ -> }
                .show()
        }

        val printButton = header.findViewById<Button>(R.id.cart_print)
        // The button is made visible only when allow_items_print is exactly "true".
        if (settingRepo.getSetting("allow_items_print") == "true") {
            printButton.visibility = View.VISIBLE
            // This adapter is passed both as adapter and as otherAdapter.
            printButton.setOnClickListener(KitchenPrintClickListener(printed, activity, settingRepo, this, this, printButton))
        }

        // actions
        val clearButton = header.findViewById<Button>(R.id.cart_clear)
        val returnButton = header.findViewById<Button>(R.id.cart_return_item)
        val wasteButton = header.findViewById<Button>(R.id.cart_waste)
        val couponButton = header.findViewById<Button>(R.id.cart_coupon)
        header.findViewById<Button>(R.id.cart_actions_button).setOnClickListener(
            ActionsToggleClickListener(this, clearButton, returnButton, wasteButton, couponButton))
        clearButton.setOnClickListener {
            MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
                .setTitle("Clear the cart?")
                .setPositiveButton("Yes") { _, _ ->
                    GlobalScope.launch(Dispatchers.IO) { ClearOrderItems(this@CartAdapter)() }
                    // Closes the action buttons right away, while clearing runs on IO.
                    clearActions(header)
                }
                .setNeutralButton("Cancel") { _, _ -> }
                .show()
        }
        // Only the explicit value "false" disables returns; a missing setting leaves the button
        // enabled.
        if (settingRepo.getSetting("allow_refunds") == "false") returnButton.isEnabled = false
        returnButton.setOnClickListener {
            // The refund flow starts first, and the action buttons are closed after it.
            ProceedWithRefundCallback(proceedOnIo(ProceedWithRefund(this)))()
            clearActions(header)
        }
        wasteButton.setOnClickListener(WasteClickListener(this, clearButton, returnButton, wasteButton, couponButton, settingRepo))
        couponButton.setOnClickListener {
            val edittext = EditText(mContext)
            edittext.inputType = InputType.TYPE_CLASS_TEXT
            MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
                .setMessage("Enter coupon code")
                .setView(edittext)
                .setPositiveButton("Apply") { _, _ ->
                    val code = edittext.text.toString().trim()
                    // The trimmed code is applied on IO, and the actions close at once.
                    GlobalScope.launch(Dispatchers.IO) { applyCouponByCode(this@CartAdapter, code, activity) }
                    clearActions(header)
                }
                .setNeutralButton("Cancel") { _, _ -> }
                .show()
        }

        // discounts
        val discountButton = header.findViewById<Button>(R.id.cart_discount_button)
        discountButton.setOnClickListener(DiscountToggleClickListener(
            header.findViewById<ViewGroup>(R.id.cart_discount_container),
            header.findViewById<Button>(R.id.discount_custom_fixed),
            header.findViewById<Button>(R.id.discount_custom_percent),
            header.findViewById<Button>(R.id.discount_custom_cart),
            settingRepo, discountButton, this, header, this))

        bindCustomer(header, activity, settingRepo)
    }

    // The customer block: assigned customer with rewards, or the list and create form to pick one.
    private fun bindCustomer(header: View, activity: MainActivity, settingRepo: SettingRepository) {
        val customerBlock = header.findViewById<View>(R.id.cart_customer_block)
        // Unless allow_customer_assign is exactly "true", the block is hidden and nothing else in
        // it is wired.
        if (settingRepo.getSetting("allow_customer_assign") != "true") {
            customerBlock.visibility = View.GONE
            return
        }
        val assignBlockInfo = header.findViewById<View>(R.id.customer_assign_info)
        val assignBlockSelect = header.findViewById<View>(R.id.customer_assign_select)
        val customerNameText = header.findViewById<TextView>(R.id.cart_customer_name)
        val customerCreateButton = header.findViewById<Button>(R.id.customer_create_button)
        val cancelCreateButton = header.findViewById<Button>(R.id.customer_cancel_create)
        val customerList = header.findViewById<ListView>(R.id.customer_list)
        val customerCreateForm = header.findViewById<RelativeLayout>(R.id.customer_create_form)
        val redeemButton = header.findViewById<Button>(R.id.cart_redeem)
        val redeemPartialButton = header.findViewById<Button>(R.id.cart_redeem_partial)

        val updateCustomer = UpdateCustomerAction(this)
        val openCreateCustomer = OpenCreateCustomerAction(cancelCreateButton, customerCreateButton, customerList, customerCreateForm, activity)
        val processRedeemBtn = ProcessRedeemAction(this, redeemButton, redeemPartialButton)
        val assignState = AssignStateHandler(activity, assignBlockInfo, assignBlockSelect, customerCreateButton, customerList,
            customerCreateForm, openCreateCustomer, customerNameText, this, processRedeemBtn)
        // Starts empty and is filled by loadCustomers on IO.
        val adapter = CustomerAssignAdapter(activity, R.layout.customer_assign_item, R.id.customer_assign_name, ArrayList())
        customersAdapter = adapter
        GlobalScope.launch(Dispatchers.IO) {
            // A customer picked from the list is passed on only when non-null.
            loadCustomers(adapter, activity, customerList, { o, c -> if (c != null) updateCustomer(o, c) }, this@CartAdapter,
                assignState, ::validateCustomer, openCreateCustomer)
        }

        // Stored so onBindViewHolder can switch the block when the order's customer changes.
        headerAssignState = assignState
        // A tap on the assigned customer's name opens the customer for editing.
        customerNameText.setOnClickListener {
            // The guid is read at tap time, so it follows the current order; a null or empty guid
            // does nothing.
            val guid = order.customer_guid
            if (!guid.isNullOrEmpty()) GlobalScope.launch(Dispatchers.IO) { AssignCustomerByGuidAction(guid, assignState).invoke() }
        }

        // Change: back to the list, with the rewards reset and the order given a new customer.
        header.findViewById<Button>(R.id.customer_change).setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                ResetRewardsAndNewCustomerAction(this@CartAdapter, RecalcWithoutUpdateAction, updateCustomer, assignState).invoke()
            }
        }
        // Opens the create form; with the form open, saves it and assigns the customer.
        customerCreateButton.setOnClickListener {
            if (customerCreateForm.visibility != View.VISIBLE) {
                openCreateCustomer(null)
            } else {
                // Attributes come from the cache on the click's thread; a null cache gives an
                // empty list.
                val attributes = CustomerattributeRepository.getExisting().attributesCache ?: listOf()
                GlobalScope.launch(Dispatchers.IO) {
                    submitCustomerForm(customerCreateForm, attributes, activity, ::validateCustomer, updateCustomer,
                        this@CartAdapter, assignState, adapter)
                }
            }
        }
        cancelCreateButton.setOnClickListener {
            // Cancel restores the list and the "Create +" label.
            cancelCreateButton.visibility = View.GONE
            customerCreateButton.text = "Create +"
            customerCreateForm.visibility = View.GONE
            customerList.visibility = View.VISIBLE
        }

        redeemButton.setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                onRedeemRewards(activity, RecalcWithoutUpdateAction, RecalcOrderAction)
            }
        }
        redeemPartialButton.setOnClickListener {
            val edittext = EditText(mContext)
            // Unsigned decimal, so negative amounts cannot be typed here.
            edittext.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
                .setMessage("Enter amount to redeem")
                .setView(edittext)
                .setPositiveButton("Redeem", PartialRedeemDialogListener(edittext, this, activity, RecalcWithoutUpdateAction, RecalcOrderAction))
                .setNeutralButton("Cancel") { _, _ -> }
                .show()
        }
        // With a customer already on the order when the header is inflated, the redeem buttons are
        // set up at once.
        if (order.customer_id != null) processRedeemBtn()
    }

    /**
     * Totals rows reuse the item layout: the label goes in the quantity column, the amount in the
     * total column, and the name is blanked.
     */
    private fun outputTotal(itemView: View, label: String, value: Double) {
        (itemView.getTag(R.id.cart_product_name) as TextView).text = ""
        val qty = itemView.getTag(R.id.cart_product_qty) as TextView
        qty.text = label
        qty.setTextColor(Color.DKGRAY)
        (itemView.getTag(R.id.cart_product_total) as TextView).text = utils.formatMoney(value)
        // Listeners and tint are cleared, so a recycled line view does not keep a line's handlers
        // or selection colour.
        itemView.setOnClickListener(null)
        itemView.setOnLongClickListener(null)
        itemView.background?.clearColorFilter()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            // The order's label wins; screen_name is shown when the label is empty.
            holder.itemView.findViewById<TextView>(R.id.cart_order_name)?.text =
                if (order.label.isNotEmpty()) order.label else order.screen_name
            holder.itemView.findViewById<TextView>(R.id.cart_customer_name)?.text = order.customer_name ?: ""
            // Runs on the first header bind and whenever customer_guid differs from the last one
            // shown; rebinding with the same customer does not call the handler again.
            if (!customerShown || order.customer_guid != shownCustomerGuid) {
                customerShown = true
                shownCustomerGuid = order.customer_guid
                // The first argument is true when the order has no customer.
                headerAssignState?.invoke(order.customer_guid.isNullOrEmpty(), order.customer_name, null)
            }
            return
        }
        // After the header and rows: size + 1 is subtotal, size + 2 tax, size + 3 total; positions
        // in between map to gridItems[position - 1].
        when (position) {
            gridItems.size + 1 -> outputTotal(holder.itemView, "Subtotal:", order.subtotal)
            gridItems.size + 2 -> outputTotal(holder.itemView, "Tax:", order.tax)
            gridItems.size + 3 -> outputTotal(holder.itemView, "Total:", order.total)
            else -> bindItem(holder.itemView, gridItems[position - 1])
        }
    }

    private fun bindItem(itemView: View, gi: gridItem) {
        val cartitem = gi.orderitem.item!!
        val name = itemView.getTag(R.id.cart_product_name) as TextView
        val qty = itemView.getTag(R.id.cart_product_qty) as TextView
        val total = itemView.getTag(R.id.cart_product_total) as TextView
        qty.setTextColor(Color.DKGRAY)
        if (gi.modifier != null) {
            // Modifier rows get a " - " prefix and are totalled as price times qty. Example: price
            // 0.5 and qty 2 give 1.0 before formatting.
            name.text = " - " + gi.modifier.name
            qty.text = gi.modifier.qty.toString()
            total.text = utils.formatMoney(gi.modifier.price * gi.modifier.qty)
        } else {
            name.text = cartitem.name
            qty.text = cartitem.qty.toString()
            // The line shows its subtotal, with a discount note only when discount is above 0.
            var text = utils.formatMoney(cartitem.subtotal)
            if (cartitem.discount > 0) {
                val totals = Totals()
                val discount = utils.formatMoney(cartitem.discount)
                // Fixed discounts show the amount; percentage ones add discount_value cut to an
                // integer, so 12.5 shows as 12; any other type adds nothing.
                text += when (cartitem.discount_type) {
                    totals.DISCOUNT_FIXED -> "(-$discount)"
                    totals.DISCOUNT_PERCENTAGE -> "(-$discount, %${cartitem.discount_value.toInt()})"
                    else -> ""
                }
            }
            total.text = text
        }
        // The selected line is tinted.
        itemView.background?.setColorFilter(
            Color.parseColor(if (cartitem.selected == true && gi.modifier == null) "#e7eecc" else "#ffffff"),
            PorterDuff.Mode.DARKEN)
        // A tap selects the line (or adds one of a modifier); a long press edits its quantity or
        // modifiers.
        itemView.setOnClickListener {
            // The lock is checked on IO at click time, not at bind time.
            GlobalScope.launch(Dispatchers.IO) {
                if (OrderRepository.getExisting().checkLock(order.id)) {
                    refreshViewOnErr("The system locks cart editing for 30 seconds after the credit card transaction is initiated. Wait for it to expire.")
                } else {
                    onCartItemQtyChanged(gi, cartitem)
                }
            }
        }
        itemView.setOnLongClickListener {
            // With disable_qty_longpress set to "true" the handler returns false, leaving the
            // press unconsumed.
            if (SettingRepository.getExisting().getSetting("disable_qty_longpress") == "true") return@setOnLongClickListener false
            GlobalScope.launch(Dispatchers.IO) {
                if (OrderRepository.getExisting().checkLock(order.id)) {
                    refreshViewOnErr("The system locks cart editing for 30 seconds after the credit card transaction is initiated. Wait for it to expire.")
                } else {
                    onCartItemClick(cartitem.product_id, gi, cartitem)
                }
            }
            // Consumed, so the long press is not also handled as a tap.
            true
        }
    }
}
