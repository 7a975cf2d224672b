/*
 * Shows products and their stock in a list with edit, delete and mass-selection controls per row.
 * setItems stores the list and redraws every row. Each bind shows the product's id, name, price
 * and the quantity held at the current location's warehouse, and wires the buttons to the product
 * now in that row. Ticked products are kept in a map keyed by product id, apart from the list, so
 * a selection survives recycling and list replacement; getSelectedProducts, markUnmarkAll and
 * unmarkProducts read or change that map. A confirmed delete calls the API on an IO coroutine and
 * removes the product locally only when the reply's result is "success".
 */
package com.evvitor.mobilepos.adapter.backend

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.backend.BackendProductFragment
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.ProductWithInventory
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The context must be a MainActivity, because the edit button casts it to push a fragment onto the
 * current tab.
 */
class BackendProductAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var items: List<ProductWithInventory>? = null

    /**
     * Ticked products keyed by product id, so each product is held at most once; entries stay even
     * after their product leaves the list, until they are unmarked.
     */
    private val massActionSelected = HashMap<Int, Product>()

    class ProductViewHolder(v: View) : RecyclerView.ViewHolder(v)


    /**
     * Reports 0 until setItems is first called, so the list shows as empty rather than reading a
     * null list.
     */
    override fun getItemCount(): Int {
        return if (items != null)
            items!!.size
        else
            0
    }


    /**
     * Uses the product's id as the item id, so the list must be set and every entry must have a
     * product.
     */
    override fun getItemId(position: Int): Long {
        return items!![position].product!!.id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.backend_list_item_product, parent, false)

        listItem.setOnClickListener { ViewHolder ->
        }

        // Stores each child view as a tag under its own id, so onBindViewHolder can get it with
        // getTag instead of searching the row on every bind.
        listItem.setTag(R.id.product_id, listItem.findViewById<View>(R.id.product_id))
        listItem.setTag(R.id.product_name, listItem.findViewById<View>(R.id.product_name))
        listItem.setTag(R.id.product_price, listItem.findViewById<View>(R.id.product_price))
        listItem.setTag(R.id.product_delete, listItem.findViewById<View>(R.id.product_delete))
        listItem.setTag(R.id.product_edit, listItem.findViewById<View>(R.id.product_edit))
        listItem.setTag(R.id.mass_action, listItem.findViewById<View>(R.id.mass_action))
        return ProductViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items!![position]
        val product = data.product!!
        val itemName = holder.itemView.getTag(R.id.product_name) as TextView
        val itemId = holder.itemView.getTag(R.id.product_id) as TextView
        val itemPrice = holder.itemView.getTag(R.id.product_price) as TextView
        val itemEdit = holder.itemView.getTag(R.id.product_edit) as Button
        val itemDelete = holder.itemView.getTag(R.id.product_delete) as Button
        val itemMassAction = holder.itemView.getTag(R.id.mass_action) as AppCompatCheckBox
        itemId.setText(product.id.toString())

        itemName.setText(product.name)

        var priceText = Utils().formatMoney(product.price)
        if (data.inventories != null) {
            val currentLocation = LocationRepository.existing.currentLocation
            // Takes the first inventory whose warehouse matches the current location's. With no
            // current location nothing matches, so only the price is shown. For example, warehouse
            // 3 and inventories for 1 and 3 (qty 5) give the price followed by "\nQty: 5".
            val currentInventory = data.inventories!!.find { current: Inventory -> (currentLocation != null) && (current.warehouse_id == currentLocation.warehouse_id) }
            if (currentInventory != null) {
                priceText += "\nQty: ${currentInventory.qty}"
            }
        }

        itemPrice.setText(priceText)

        // Listeners are set again on every bind, so a recycled row acts on the product that is
        // bound to it now.
        itemEdit.setOnClickListener {
            val frag = BackendProductFragment.newInstance(product.id)
            (context as MainActivity).pushFragments(context.mCurrentTab,
                    frag, true)
        }

        itemDelete.setOnClickListener {
            val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
            builder.setMessage("This will permanently delete this product. Are you sure?")
                    .setPositiveButton("Yes, delete it.") { _: DialogInterface, _: Int ->
                        val loaderService = Loader.existing.service


                        // The request runs off the main thread. The local row is deleted only on a
                        // "success" result; otherwise the "error" field is shown, with "Empty"
                        // passed as the fallback.
                        GlobalScope.launch(Dispatchers.IO) {
                            val json = loaderService.apiDeleteRequest("product", product.id)
                            if (json.optString("result") == "success") {
                                ProductRepository.existing.deleteById(product.id)
                            } else {
                                val errorMsg = json.optString1("error", "Empty")
                                Utils().showAlert(context, "Error", "Faild to delete, message: $errorMsg")
                            }
                        }
                    }.setNeutralButton("No") { dialog: DialogInterface, _: Int ->
                        dialog.cancel()
                    }

            builder.create().show()
        }

        // Restores the tick from the map, since a recycled row still shows its previous product's
        // state.
        itemMassAction.isChecked = massActionSelected[product.id] != null
        Log.e("ACADIA", "setting product ID ${product.id} mass action checkbox to: ${massActionSelected[product.id] != null}")
        itemMassAction.setOnCheckedChangeListener { buttonView, _ ->
            if (buttonView.isPressed) {
                if (itemMassAction.isChecked) {
                    massActionSelected[product.id] = product
                } else {
                    massActionSelected.remove(product.id)
                }
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row; the selection map is left as it is.
     */
    fun setItems(items: List<ProductWithInventory>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun getSelectedProducts(): List<Product> {
        return massActionSelected.values.toList()
    }

    /**
     * Flips each listed product separately rather than selecting or clearing them all. With A
     * ticked and B not, after the call B is ticked and A is not.
     */
    fun markUnmarkAll() {
        items?.forEach { productWithInventory ->
            val product = productWithInventory.product!!
            if (massActionSelected[product.id] == null) {
                massActionSelected[product.id] = product
            } else {
                massActionSelected.remove(product.id)
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Ids that are not selected are simply skipped; every row is then redrawn so the checkboxes
     * match.
     */
    fun unmarkProducts(productIds: List<Int>) {
        productIds.forEach { id ->
            massActionSelected.remove(id)
        }

        notifyDataSetChanged()
    }
}
