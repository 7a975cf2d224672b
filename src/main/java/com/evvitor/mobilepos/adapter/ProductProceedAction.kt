/*
 * Handles a tap on a product by running through a fixed order of checks and acting on the first
 * that matches. Bundles and products with modifiers open a new fragment on the current tab.
 * Configurable products ask for a child product. Bundle selections, gift cards and custom price or
 * quantity products open a dialog or toggle a mark. Only when none of these match is the requested
 * quantity added to the current order, either by growing an existing line or by adding a new one.
 * Totals are then recalculated and, if a setting allows, the order is pushed to the open-order
 * service.
 */
package com.evvitor.mobilepos.adapter

import androidx.cardview.widget.CardView
import com.evvitor.mobilepos.BundleItemsFragment
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.ModifiersFragment
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.OrderAndItems
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.Tierprice
import com.evvitor.mobilepos.db.repo.BundleItemRepository
import com.evvitor.mobilepos.db.repo.ConfigurableItemRepository
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The inventory and quantity holders are shared mutable references, so their values are read when
 * the tap runs, not when this action is built.
 */
internal class ProductProceedAction(
    private val product: Product,
    private val adapter: ProductAdapter,
    private val orderRepo: OrderRepository,
    private val productInventory: Ref.ObjectRef<Inventory?>,
    private val lineRepo: OrderlineRepository,
    private val fullOrderData: OrderAndItems,
    private val requestedQty: Ref.DoubleRef,
    private val settingRepo: SettingRepository,
    private val productCardView: CardView?,
    private val tierPrices: List<Tierprice>
) : Function0<Unit> {
    override fun invoke() {
        // Bundles are checked first, so a bundle product never reaches the modifier or line logic
        // below. Bundle data is cleared before the bundle fragment opens.
        if (product.bundle == true) {
            OrderRepository.getExisting().clearBundleData()
            val fragment: NamedFragment = BundleItemsFragment.newInstance(product.id)
            val main = adapter.mContext as MainActivity
            main.pushFragments(main.mCurrentTab, fragment, true)
            return
        }

        // This case returns even when the product has no child links. With no links the tap does
        // nothing.
        if (product.type == "configurable") {
            val links = ConfigurableItemRepository.getExisting().getByProductId(product.id)
            if (links.isNotEmpty()) {
                val childIds = links.map { it.child_id }
                val children = ProductRepository.getExisting().getByIdsWithInventory(childIds)
                Utils().selectChildProduct(adapter.mContext, children, ProductSelectedHandler(lineRepo, orderRepo, requestedQty))
            }
            return
        }

        // Modifiers are skipped only when this setting is exactly "true". A missing setting or any
        // other value lets them be checked.
        if (SettingRepository.getExisting().getSetting("disallow_modifiers_product_click") != "true") {
            val modifierGroupIds = ProductRepository.getExisting().getModifierGroupIds(product)
            val modifierIds = ModifierRepository.getExisting().getProductModifierIds(product)
            if (modifierGroupIds.isNotEmpty() || modifierIds.isNotEmpty()) {
                OrderRepository.getExisting().clearModifierData()
                val fragment: NamedFragment = ModifiersFragment.newInstance(product.id, modifierIds, modifierGroupIds, adapter.bundleProductId, adapter.selectionId, 0, product.enable_custom_qty ?: false)
                val main = adapter.mContext as MainActivity
                main.pushFragments(main.mCurrentTab, fragment, true)
                return
            }
        }

        // A positive bundle product id on the adapter means the list is showing choices for one
        // bundle selection. The tap then edits that selection instead of the order.
        if (adapter.bundleProductId > 0) {
            val selections = BundleItemRepository.getExisting().getByProductId(adapter.bundleProductId)
            val selection = selections.firstOrNull { it.id == adapter.selectionId }
            // When no selection matches the adapter's selection id, the maximum falls back to 0.0.
            // For example, a qty of 2.0 opens the quantity dialog, while 1.0 or a missing
            // selection toggles the mark below.
            val maxQty = (selection?.qty ?: 0.0)
            if (maxQty > 1) {
                GlobalScope.launch(Dispatchers.Main) {
                    adapter.showQuickQtyDialog(orderRepo, product, productCardView!!)
                }
                return
            }
            // Single-quantity selections are toggled on each click
            if (!orderRepo.bundleSelectionMarked(adapter.bundleProductId, adapter.selectionId, product.id)) {
                orderRepo.markBundleSelection(adapter.bundleProductId, adapter.selectionId, product.id)
            } else {
                orderRepo.unmarkBundleSelection(adapter.bundleProductId, adapter.selectionId, product.id)
            }
            GlobalScope.launch(Dispatchers.Main) {
                // The card background is refreshed on the main thread so it matches the new marked
                // state.
                applyBackground(adapter, product, productCardView!!)
            }
            return
        }

        // Any SKU beginning with "giftcard" opens the load dialog instead of adding a line
        // directly.
        if (product.sku.startsWith("giftcard")) {
            GlobalScope.launch(Dispatchers.Main) {
                adapter.showGiftcardLoadDialog(product, orderRepo, lineRepo)
            }
            return
        }

        // A custom price takes precedence over a custom quantity. Its dialog also receives the
        // currently requested quantity.
        if (product.enable_custom_price == true) {
            GlobalScope.launch(Dispatchers.Main) {
                adapter.showCustomQtyOrPriceDialog(productInventory.element, product, orderRepo, lineRepo, tierPrices, requestedQty.element)
            }
            return
        } else if (productInventory.element?.qty_increment == 0.0 || product.enable_custom_qty == true) {
            GlobalScope.launch(Dispatchers.Main) {
                adapter.showCustomQtyDialog(product, orderRepo, productInventory.element, lineRepo, tierPrices)
            }
            return
        }

        // Reuse an existing top-level line without modifiers for this product, unless separate lines are forced
        var orderLine: List<OrderlineAndModifiers> = lineRepo.getCurrentLine()
        // Existing lines are searched only when no current line was returned. Candidate lines must
        // have no modifiers and no parent line.
        if (orderLine.isEmpty() && SettingRepository.getExisting().getSetting("always_add_separate_line") != "true") {
            val items: List<OrderlineAndModifiers> =
                lineRepo.getOrderLineByProductId(fullOrderData.order!!.id, product.id)
            orderLine = items.filter { item ->
                item.modifierList.isNullOrEmpty() && item.item!!.parent_id == null
            }
        }

        // The product id is checked because the current line may belong to a different product.
        // For example, a matching line at qty 2.0 with 1.0 requested becomes 3.0.
        if (orderLine.isNotEmpty() && orderLine[0].item!!.product_id == product.id) {
            orderLine[0].item!!.qty += requestedQty.element
            lineRepo.applyQtyChange(orderRepo.currentOrder, orderLine[0].item!!)
            lineRepo.calcItem(orderRepo.currentOrder, orderLine[0].item!!, orderLine[0].modifierList!!)

            // Keep the attached service charge line in step with the product quantity
            if (settingRepo.getSetting("service_charge") == "true" && !settingRepo.getSetting("charge_product_id").isNullOrEmpty()) {
                // A non-numeric charge product id makes toInt throw here.
                val feeProductID: Int = settingRepo.getSetting("charge_product_id")!!.toInt()

                val list = lineRepo.getByParentID(fullOrderData.order!!.id, orderLine[0].item!!.id)
                val item = list.firstOrNull { line -> line.product_id == feeProductID }
                if (item != null) {
                    // The fee line copies the product line's new total quantity. For example, a
                    // product line at 3.0 sets its fee child to 3.0, which is then recalculated
                    // without modifiers.
                    item.qty = orderLine[0].item!!.qty
                    lineRepo.calcItem(orderRepo.currentOrder, item, emptyList())
                }
            }
        } else {
            // A new line is added when no reusable line exists, when separate lines are forced, or
            // when the current line is for another product.
            lineRepo.addOrderItem(product, orderRepo.currentOrder, requestedQty.element)
        }
        // This runs after both the grow-line branch and the add-line branch, so totals always
        // reflect the change before any push.
        orderRepo.recalcCurrentTotals()
        if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
            OpenorderService.getInstance()
                .sendPush(OrderRepository.getExisting().currentOrder, adapter.mContext)
        }
    }
}
