/*
 * Handles a tap on a cart line. Bundles and products with no modifier groups or modifiers go to a
 * permission check and then the custom quantity editor. Other products first load the line's saved
 * modifiers into OrderRepository's modifier data. The modifier screen is then pushed onto the home
 * tab.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.ModifiersFragment
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun CartAdapter.onCartItemClick(productId: Int, gridItem: CartAdapter.gridItem, cartItem: Orderline) {
    val productRepo = ProductRepository.existing

    // An unknown productId makes this throw a NullPointerException.
    val product = productRepo.getById(productId)!!
    val productModifierGroupIds = productRepo.getModifierGroupIds(product)
    val productModifierIds = ModifierRepository.existing.getProductModifierIds(product)

    // A bundle always takes the quantity path, even if it has modifiers; any other product with at
    // least one group id or modifier id opens the modifier screen.
    if (product.bundle == true || (productModifierGroupIds.isEmpty() && productModifierIds.isEmpty())) {
        GlobalScope.launch(Dispatchers.Main) {
            val hasPermission = EmployeeRepository.existing.checkPermission("cart_delete")
            if (!hasPermission)
                refreshViewOnErr("No 'cart delete' permission.")
            else
                cartCustomQty(gridItem)
        }
    } else {

        val orderRepo = OrderRepository.existing

        // Reload the line's current modifiers into the repository's modifier data, starting from a clean state
        orderRepo.clearModifierData()

        // The null check stays even though the compiler treats the list as non-null; a null list
        // counts as no modifiers.
        @Suppress("SENSELESS_COMPARISON")
        (if (gridItem.orderitem.modifierList == null) emptyList()
        else gridItem.orderitem.modifierList!!)
            .forEach { preloadedModifier ->

                val modifier = ModifierRepository.existing
                        .getById(preloadedModifier.modifier_id)
                        .first()

                OrderRepository.existing.markModifier(product.id, modifier, preloadedModifier.name)
            }

        // The fragment launch is queued only after every saved modifier has been marked, so the
        // modifier data is complete by then.
        GlobalScope.launch(Dispatchers.Main) {
            val modifiersFragment = ModifiersFragment.newInstance(product.id, productModifierIds, productModifierGroupIds, 0, 0, cartItem.id)
            (mContext as MainActivity).pushFragments(MainActivity.TAB_HOME, modifiersFragment, true)
        }
    }
}
