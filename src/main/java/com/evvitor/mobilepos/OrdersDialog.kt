/*
 * When a user taps a row's load button and confirms, loadOrder receives the current order and the
 * chosen saved order on an IO coroutine. The outer dialog is built from the caller's builder and
 * is exposed through the shared reference once shown.
 */
package com.evvitor.mobilepos

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Fills one row per saved order (container, info text, load button ids in elements) and shows the dialog
suspend fun showOrdersDialog(
    orders: List<SavedorderFullData>,
    elements: Map<Int,List<Int>>,
    ordersView: View,
    builder: MaterialAlertDialogBuilder,
    dialog: Ref.ObjectRef<AlertDialog?>,
    orderRepo: OrderRepository,
    self: MainActivity,
    loadOrder: (Order, SavedorderFullData) -> Unit
) {
    orders.forEachIndexed { p, order ->
        val element = elements[p]!!
        val orderLayout = ordersView.findViewById<View>(element[0])
        orderLayout.visibility = View.VISIBLE
        val orderInfo = ordersView.findViewById<TextView>(element[1])
        var itemsTxt = ""
        order.itemList?.forEach {
            itemsTxt += "${it.item!!.qty} x ${it.item!!.name}" + "\n"
            it.modifierList!!.forEach { m ->
                itemsTxt += " ${m.qty} x ${m.name}" + "\n"
            }
            itemsTxt += "-----\n"
        }
        orderInfo.text = "Order #${order.order!!.id}(${Utils().formatMoney(order.order!!.total)})\n${itemsTxt}"
        val loadCartButton = ordersView.findViewById<Button>(element[2])
        loadCartButton.setOnClickListener {
            // The current order is read when the button is tapped, not when the dialog is built,
            // off the main thread (where Room refuses a query); the confirmation shows on Main.
            GlobalScope.launch(Dispatchers.IO) {
            val currentOrder = orderRepo.currentOrder
            GlobalScope.launch(Dispatchers.Main) {
            val loadDialog = self.let { MaterialAlertDialogBuilder(it, R.style.MaterialDialogStyle) }
            // currentOrder must be non-null here, and its screen name tells the user which order
            // receives the items.
            loadDialog.setTitle("Loading ${order.itemList!!.size} items from this order into the order(${currentOrder!!.screen_name})")
                .setPositiveButton("Yes, do it") { _, _ ->
                    GlobalScope.launch(Dispatchers.IO) {
                        // The callback runs on an IO thread, so any view work inside it has to
                        // return to the main thread.
                        loadOrder(currentOrder, order)
                    }
                }
                .setNeutralButton("Cancel") { _, _ ->
                }
                .show()
            }
            }
        }
    }
    // Rows beyond the number of orders keep the visibility the layout gives them, because only
    // used rows are made visible.
    builder.setView(ordersView)
        .setTitle("View Last 5 Orders")
        .setPositiveButton("Close") { _, _ ->
        }
        .setOnDismissListener {
        }

    dialog.element = builder.create()
    dialog.element!!.show()
}
