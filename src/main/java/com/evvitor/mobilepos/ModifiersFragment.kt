/*
 * Shows a product's modifier groups as tabs beside the live cart and records the user's picks into
 * the current order. onCreateView reads the arguments that newInstance packs, observes the cart
 * LiveData to refresh CartAdapter, and builds one ModifierTabFragment page per group once the
 * group data arrives. Swiping a cart row removes it (left) or adds quantity (right) on an IO
 * coroutine. The add and options buttons check every group, then replace modifiers on an existing
 * line, open the custom quantity dialog, or add a new line, and afterwards pop back on the main
 * thread. When the "sync_open_orders" setting is "true", each change to the order is followed by a
 * push of the current order.
 */
package com.evvitor.mobilepos

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evvitor.mobilepos.adapter.CartAdapter
import com.evvitor.mobilepos.adapter.ModifierOptionsAdapter
import com.evvitor.mobilepos.adapter.TabPagerAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.ModifiergroupFullData
import com.evvitor.mobilepos.db.entity.OrderAndItems
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.ModifiergroupRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.viewmodel.CartViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import java.util.Vector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ModifiersFragment: NamedFragment() {
    /**
     * Kept in a field so onCreateView can unregister cartObserver from it before registering
     * again.
     */
    private lateinit var cartLiveData: LiveData<List<OrderAndItems>>
    /**
     * Assigned in onCreateView; cartObserver and the swipe callback both use it, so touching it
     * before the view exists throws.
     */
    lateinit var cartAdapter: CartAdapter
    private lateinit var cartLayoutManager: RecyclerView.LayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewPager: ViewPager
    /**
     * Holds the dialog last built by enterCustomQtyDialog; cancel and dismiss set it back to null.
     */
    var customQtyDialog: AlertDialog? = null

    /**
     * Only the first OrderAndItems entry feeds the adapter; an empty list leaves the adapter's
     * current order and items as they are.
     */
    private val cartObserver = Observer<List<OrderAndItems>> { t ->
        if (t!!.size > 0) {
            cartAdapter.setOrder(t[0].order!!)
            cartAdapter.setItems(t[0].itemList!!)
        }
    }

    override val navName = "modifiers"

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the TabPagerAdapter from the old pager; the group observer in onCreateView
        // builds a fresh adapter for the new view.
        viewPager.adapter = null
    }

    /**
     * Builds but does not show a quantity dialog; callers call show() on the result. With an
     * existing cart line id, OK replaces that line's modifiers at the typed quantity; without one,
     * it adds the product with its modifiers at that quantity. Text that does not parse as a
     * Double, such as "abc", "" or "2,5", shows an alert and changes nothing.
     */
    fun enterCustomQtyDialog(
        productId: Int,
        orderRepo: OrderRepository,
        lineRepo: OrderlineRepository,
        existingCartItemId: Int? = null,
        existingQty: Double? = null,
    ): AlertDialog {
        val dialogBuilder = MaterialAlertDialogBuilder(context!!, R.style.MaterialDialogStyle)
        val dialogview = LayoutInflater.from(context)
        val deviceRepo = DeviceRepository.getExisting()
        deviceRepo.getCurrentScaleDevice()

        val dview = dialogview.inflate(R.layout.dialog_customqty, null)
        val qtyAmount = dview.findViewById<EditText>(R.id.qty)
        qtyAmount.setHintTextColor(Color.LTGRAY)
        // Pre-fills the current line quantity, so an existing quantity of 2.0 shows "2.0"; a new
        // line starts at "1.0".
        qtyAmount.setText(existingQty?.toString() ?: "1.0")

        // Takes the parsed quantity and picks the path: replace on the existing line, or add a new
        // line.
        var proceedWithQty = { qty: Double, playSound: Boolean ->
            if (existingCartItemId != null) {
                OrderRepository.getExisting().replaceModifiers(existingCartItemId, productId, qty)
            } else {
                orderRepo.addProductWithModifiers(productId, qty)
            }
        }

        dialogBuilder
            .setView(dview)
            .setPositiveButton("Ok") { _, _ ->
                val qty = qtyAmount.text.toString().toDoubleOrNull()
                if (qty != null) {
                    // The order update and the optional push run on an IO coroutine, off the
                    // dialog's click thread.
                    GlobalScope.launch(Dispatchers.IO) {
                        proceedWithQty(qty, false)
                        // The push only follows the order update when the setting is exactly
                        // "true".
                        if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
                            val openorderService = OpenorderService.getInstance()
                            openorderService.sendPush(orderRepo.getCurrentOrder(), context)
                        }
                    }
                } else {
                    val utils = Utils()
                    utils.showAlert(dview.context, "Wrong number", "The quantity you entered is incorrect.")
                }
            }
            .setNeutralButton("Cancel") { dialog, _ ->
                dialog.cancel()
                // Cancel also triggers dismissal, so the dismiss listener below clears the field
                // again; an OK click reaches it only through that listener.
                customQtyDialog = null
            }
            .setOnDismissListener {
                customQtyDialog = null
            }
        // Stored before returning so the fragment keeps a reference to the dialog while it is
        // open.
        customQtyDialog = dialogBuilder.create()
        return customQtyDialog!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val cartViewModel = ViewModelProviders.of(this).get(CartViewModel::class.java)
        cartLiveData = cartViewModel.getCurrentOrderLines()
        // Unregisters first so that, if the view model hands back the same LiveData, observing
        // with the new viewLifecycleOwner doesn't break LiveData's rule against one observer on
        // two lifecycles.
        cartLiveData.removeObserver(cartObserver)
        cartLiveData.observe(viewLifecycleOwner, cartObserver)

        val orientation = resources.configuration.orientation
        // The layout is picked once from the orientation at view creation; both layouts must
        // contain every view id looked up below.
        val fragmentView = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inflater.inflate(R.layout.fragment_modifiers, null)
        } else {
            // Vertical layout for portrait mode
            inflater.inflate(R.layout.fragment_modifiers_vertical, null)
        }

        var settingRepo = SettingRepository.getExisting()
        // The gradient is applied when the setting is "true" or "full" and a start colour is set;
        // a missing or empty start colour leaves the default background.
        if (settingRepo.getSetting("grid_gradient") == "true" || settingRepo.getSetting("grid_gradient") == "full") {
            if (!settingRepo.getSetting("grid_gradient_start").isNullOrEmpty()) {
                // Inserting "ff" after "#" makes a six-digit colour opaque, e.g. "#336699" becomes
                // "#ff336699" for Color.parseColor.
                val gradientStart = Color.parseColor(settingRepo.getSetting("grid_gradient_start")?.replace("#", "#ff") ?: "0")
                // A missing or empty middle or end colour becomes 0 and is passed to
                // GradientBackground as is.
                val gradientMiddle = settingRepo.getSetting("grid_gradient_middle")?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it.replace("#", "#ff")) } ?: 0
                val gradientEnd = settingRepo.getSetting("grid_gradient_end")?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it.replace("#", "#ff")) } ?: 0

                if (gradientStart != 0) {
                    // The cast requires the root view of both layouts to be a LinearLayout.
                    var gradientBackground: GradientBackground = GradientBackground(gradientStart, gradientMiddle, gradientEnd, 1, -1, 1.0F)
                    (fragmentView as LinearLayout).background = gradientBackground
                }
            }
        }

        cartLayoutManager = LinearLayoutManager(fragmentView.context)
        cartAdapter = CartAdapter(fragmentView.context)
        // Seeds the adapter with the view model's current order before the LiveData delivers its
        // first list.
        cartAdapter.setOrder(cartViewModel.currentOrder)

        val cartListView = fragmentView.findViewById<RecyclerView>(R.id.list_cart_view)
        cartListView.setHasFixedSize(false)
        cartListView.layoutManager = cartLayoutManager
        cartListView.adapter = cartAdapter
        recyclerView = cartListView

        val printersRecyclerView = fragmentView.findViewById<RecyclerView>(R.id.printitems_view)
        // View type 1 is never kept in this list's recycled pool, so each such row gets a new view
        // holder.
        printersRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0)

        // Drag is disabled (0) and only horizontal swipes are handled, as onMove always refuses
        // moves.
        val simpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Position and context are read on the main thread before the coroutine starts,
                // while the view holder is still bound to the swiped row.
                val position = viewHolder.adapterPosition
                val itemContext = viewHolder.itemView.context
                GlobalScope.launch(Dispatchers.IO) {
                    // Left removes the cart row; right adds quantity to it; the push below runs
                    // after either.
                    if (direction == ItemTouchHelper.LEFT) {
                        cartAdapter.removeItem(position)
                    }
                    if (direction == ItemTouchHelper.RIGHT) {
                        cartAdapter.addQty(position)
                    }
                    if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
                        val order = OrderRepository.getExisting().getCurrentOrder()
                        val openorderService = OpenorderService.getInstance()!!
                        openorderService.sendPush(order, itemContext)
                    }
                }
            }
        }
        val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // Set by newInstance; the !! fails if the fragment was made without it. Int keys that are
        // missing read as 0, which the code treats as "none".
        val args = arguments!!
        val productModifierIds = args.getIntArray("product_modifier_ids")!!
        val productModifierGroupIds = args.getIntArray("product_modifier_group_ids")!!
        val productId = args.getInt("product_id")
        val bundleProductId = args.getInt("bundle_product_id")
        val selectionId = args.getInt("selection_id")
        // 0 means no existing cart line is being edited.
        val existingCartItemId = args.getInt("existing_cart_item_id")
        val tabs = fragmentView.findViewById<TabLayout>(R.id.product_modifiers_tab)
        // More than five groups switches to scrollable tabs; exactly five groups plus the
        // product-modifier tab gives six tabs that still use the fixed mode.
        if (productModifierGroupIds.size > 5) {
            tabs.tabMode = TabLayout.MODE_SCROLLABLE
        }

        viewPager = fragmentView.findViewById(R.id.modifiers_pager)
        val addProductButton = fragmentView.findViewById<Button>(R.id.modifiers_add_product)
        val modifierOptionsButton = fragmentView.findViewById<Button>(R.id.modifiers_options)
        val modgroupRepo = ModifiergroupRepository.getExisting()
        val orderRepo = OrderRepository.getExisting()
        val lineRepo = OrderlineRepository.getExisting()
        // Requires the host activity to be MainActivity, otherwise the cast throws.
        val context = this.context as MainActivity
        addProductButton.setOnClickListener {
            // For a bundle selection the button only records the selection and goes back; it skips
            // group checks and adds no cart line.
            if (bundleProductId > 0) {
                orderRepo.markBundleSelection(bundleProductId, selectionId, productId)
                context.popFragments()
                return@setOnClickListener
            }
            GlobalScope.launch(Dispatchers.IO) {
                var hasErrors = false
                // Checks the groups in argument order against the product's currently selected
                // modifiers, re-read for each group; the first failing group shows its message and
                // stops the loop.
                for (modgroupId in productModifierGroupIds) {
                    var selectedModifiers = ArrayList(orderRepo.getSelectedModifiers(productId))
                    var validatedModgroup = modgroupRepo.validateGroup(modgroupId, null, selectedModifiers)
                    if (!validatedModgroup.result) {
                        var utils = Utils()
                        utils.showAlert(context, "Error", validatedModgroup.message)
                        hasErrors = true
                        break
                    }
                }

                if (!hasErrors) {
                    // The lookup runs even for id 0; the next check edits a line only when the id
                    // is positive and the row still exists.
                    var validateItem = OrderlineRepository.getExisting().getById(existingCartItemId).firstOrNull()
                    if (existingCartItemId > 0 && validateItem != null) {
                        var settingRepo = SettingRepository.getExisting()
                        // With "disable_qty_longpress" set to "true" the modifiers are replaced at
                        // once; otherwise the quantity dialog opens pre-filled with the line's
                        // current quantity.
                        if (settingRepo.getSetting("disable_qty_longpress") == "true") {
                            OrderRepository.getExisting().replaceModifiers(existingCartItemId, productId)
                        } else {
                            // The dialog builds views, so it is created and shown on the main
                            // thread.
                            GlobalScope.launch(Dispatchers.Main) {
                                enterCustomQtyDialog(productId, orderRepo, lineRepo, existingCartItemId, validateItem.item!!.qty).show()
                            }
                        }
                    } else if (arguments?.getBoolean("custom_qty") == true) {
                        GlobalScope.launch(Dispatchers.Main) {
                            enterCustomQtyDialog(productId, orderRepo, lineRepo).show()
                        }
                    } else {
                         // The plain path adds the product at the repository's default quantity
                         // and pushes the order when syncing is on.
                         orderRepo.addProductWithModifiers(productId)
                         if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
                             val openorderService = OpenorderService.getInstance()
                             openorderService.sendPush(orderRepo.getCurrentOrder(), context)
                         }
                     }

                    if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
                        val order = OrderRepository.getExisting().getCurrentOrder()
                        val openorderService = OpenorderService.getInstance()!!
                        openorderService.sendPush(order, context)
                    }

                    // Runs after every successful branch, including the ones that only queue the
                    // quantity dialog.
                    GlobalScope.launch(Dispatchers.Main) {
                        context.popFragments()
                    }
                }
            }
        }

        // One options adapter serves every opening of the options dialog; its groups come from the
        // observer below and its items are refilled on each click.
        var modgroupOptionsAdapter = ModifierOptionsAdapter(context)
        modifierOptionsButton.setOnClickListener {
            // Bundle children read their modifiers from the bundle selection; ordinary products
            // read the product's own modifiers.
            val selectedMods = if (bundleProductId > 0) {
                orderRepo.getBundleSelectionModifiers(selectionId, productId)
            } else {
                orderRepo.getProductModifiers(productId)
            }
            // A null or empty selection stops here with an alert and no dialog.
            if (selectedMods.isNullOrEmpty()) {
                Utils().showAlert(context, "Error", "Select modifiers first")
                return@setOnClickListener
            }
            val dialogBuilder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
            val dialogview = LayoutInflater.from(context)
            val dview = dialogview.inflate(R.layout.dialog_modifier_options, null)

            val optionsView = dview.findViewById<ListView>(R.id.modifier_options_list)
            // Items must be set before buildModifierOptions so the options are built from the
            // current selection.
            modgroupOptionsAdapter.setItems(selectedMods)
            modgroupOptionsAdapter.buildModifierOptions()
            modgroupOptionsAdapter.refresh()
            optionsView.adapter = modgroupOptionsAdapter

            dialogBuilder
                .setView(dview)
                .setTitle("Select options")
                .setPositiveButton("Add +") { _, _ ->
                    val selectedOptions = modgroupOptionsAdapter.getSelectedOptions()
                    // Bundle path: each option list is recorded on the bundle child, even an empty
                    // one, then the selection is marked and the screen pops without group checks.
                    if (bundleProductId > 0) {
                        for (modifierId in selectedOptions.keys) {
                            orderRepo.bundleChildMarkModifier(
                                selectionId, productId, modifierId, selectedOptions[modifierId]!!
                            )
                        }
                        orderRepo.markBundleSelection(bundleProductId, selectionId, productId)
                        context.popFragments()
                        return@setPositiveButton
                    }
                    for (modifierId in selectedOptions.keys) {
                        // Ordinary products skip modifiers whose option list is null or empty.
                        if (!selectedOptions[modifierId].isNullOrEmpty()) {
                            orderRepo.markModifier(productId, modifierId, selectedOptions[modifierId]!!)
                        }
                    }
                    // Same group checks as the add button; an existing line here always opens the
                    // quantity dialog, whatever "disable_qty_longpress" says.
                    GlobalScope.launch(Dispatchers.IO) {
                        var hasErrors = false
                        for (modgroupId in productModifierGroupIds) {
                            var selectedModifiers = ArrayList(orderRepo.getSelectedModifiers(productId))
                            var validatedModgroup = modgroupRepo.validateGroup(modgroupId, null, selectedModifiers)
                            if (!validatedModgroup.result) {
                                var utils = Utils()
                                utils.showAlert(context, "Error", validatedModgroup.message)
                                hasErrors = true
                                break
                            }
                        }

                        if (!hasErrors) {
                            var validateItem = OrderlineRepository.getExisting().getById(existingCartItemId).firstOrNull()
                            if (existingCartItemId > 0 && validateItem != null) {
                                GlobalScope.launch(Dispatchers.Main) {
                                    enterCustomQtyDialog(productId, orderRepo, lineRepo, existingCartItemId, validateItem.item!!.qty).show()
                                }
                            } else if (arguments?.getBoolean("custom_qty") == true) {
                                GlobalScope.launch(Dispatchers.Main) {
                                    enterCustomQtyDialog(productId, orderRepo, lineRepo).show()
                                }
                            } else {
                                 orderRepo.addProductWithModifiers(productId)
                                 if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
                                     val openorderService = OpenorderService.getInstance()
                                     openorderService.sendPush(orderRepo.getCurrentOrder(), context)
                                 }
                             }

                            // Navigation back happens on the main thread for every branch that
                            // passed the checks.
                            GlobalScope.launch(Dispatchers.Main) {
                                context.popFragments()
                            }
                        }
                    }
                }
                .setNeutralButton("Cancel") { dialog, _ ->
                    dialog.cancel()
                }
            dialogBuilder.create().show()
        }

        // Fires each time the group data changes; tabs and pager pages are rebuilt from scratch
        // every time.
        modgroupRepo.getGroupsObservable(productModifierGroupIds.toList()).observe(viewLifecycleOwner, androidx.lifecycle.Observer { groups ->
            var modifiergroups = ArrayList<ModifiergroupFullData>()
            // Walking the argument ids keeps the tab order equal to productModifierGroupIds; the
            // !! throws if a requested id is missing from the observed groups.
            for (groupId in productModifierGroupIds) {
                var modgroupFullData = groups.find { it.group!!.id == groupId }!!
                modifiergroups.add(modgroupFullData)
                // The options button becomes visible when any group has options; this observer
                // never hides it again.
                if (!modgroupFullData.group?.options.isNullOrEmpty()) {
                    modifierOptionsButton.visibility = View.VISIBLE
                }
            }
            modgroupOptionsAdapter.setGroups(modifiergroups)

            tabs.removeAllTabs()
            var fragments = Vector<DisplayNameFragment>()
            // The product's own modifiers get a first page with group_id 0. For modifier ids [3]
            // and groups [7, 9] the pager has three pages: "Product modifiers", then groups 7 and
            // 9.
            if (productModifierIds.isNotEmpty()) {
                tabs.addTab(tabs.newTab().setText("Product modifiers"))
                val fragment = ModifierTabFragment()
                val info = Bundle()
                info.putInt("group_id", 0)
                info.putInt("product_id", productId)
                info.putInt("bundle_selection_id", selectionId)
                fragment!!.arguments = info
                fragment!!.displayName = "Product modifiers"
                fragments.add(fragment!!)
            }
            for (group in modifiergroups) {
                tabs.addTab(tabs.newTab().setText(group.group!!.name))
                val fragment = ModifierTabFragment()
                val info = Bundle()
                info.putInt("group_id", group.group!!.id)
                info.putInt("product_id", productId)
                info.putInt("bundle_selection_id", selectionId)
                fragment!!.arguments = info
                fragment!!.displayName = group.group!!.name
                fragments.add(fragment!!)
            }

            // The adapter uses childFragmentManager so the tab pages belong to this fragment;
            // linking the tabs keeps tab taps and swipes in sync.
            viewPager.adapter = TabPagerAdapter(childFragmentManager, fragments)
            tabs.setupWithViewPager(viewPager)
        })
        return fragmentView
    }

    companion object {
        /**
         * Packs the arguments under the keys onCreateView reads; the lists become IntArrays, and
         * the defaults 0 and false mean no bundle, no selection, no existing line and no custom
         * quantity dialog.
         */
        fun newInstance(
            productId: Int,
            productModifierIds: List<Int>,
            productModifierGroupIds: List<Int>,
            bundleProductId: Int = 0,
            selectionId: Int = 0,
            existingCartItemId: Int = 0,
            enableCustomQty: Boolean = false
        ): NamedFragment {
            val fragment = ModifiersFragment()
            val args = Bundle()
            args!!.putIntArray("product_modifier_ids", productModifierIds.toIntArray())
            args!!.putIntArray("product_modifier_group_ids", productModifierGroupIds.toIntArray())
            args!!.putInt("product_id", productId)
            args!!.putInt("bundle_product_id", bundleProductId)
            args!!.putInt("selection_id", selectionId)
            args!!.putInt("existing_cart_item_id", existingCartItemId)
            // Read back as "custom_qty" to decide whether a new line asks for a quantity first.
            args!!.putBoolean("custom_qty", enableCustomQty)
            fragment!!.arguments = args
            return fragment
        }
    }
}
